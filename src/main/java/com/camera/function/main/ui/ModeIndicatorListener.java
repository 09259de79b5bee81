/*
 * Turns mode-indicator callbacks into camera UI changes on the main activity. Both callbacks act
 * only while IndicatorState.isSwitching is true. onIndicatorSelected does light work as a position
 * is picked: it hides the collage, tries the square ratio, or posts message 1 to cameraHandler.
 * onIndicatorModeChanged does the full switch for a mode from 0 to 6. That switch resets overlays,
 * sets each toolbar button's visibility, turns the video shutter on or off, picks a preview ratio
 * string, marks the mode on the activity, and sets the two global video flags in
 * CameraApplication.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.goodcam.filter.aiface.R;

/**
 * Holds no state of its own; every read and write goes through the activity and the static
 * IndicatorState and CameraApplication fields.
 */
final class ModeIndicatorListener implements IndicatorView.OnIndicatorListener {
	final CameraMainActivity activity;

	ModeIndicatorListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles the selection of an indicator position. Positions 0, 1, 3 and 6 hide the collage, 2
	 * first tries the square ratio, and 4 and 5 post message 1 to cameraHandler. Any other position
	 * does nothing.
	 */
	@Override
	public final void onIndicatorSelected(int pos) {
		// Outside a switch the call is dropped. ModeScrollListener clears isSwitching 350 ms after
		// the scroll settles, so later selections are ignored until the next switch sets it again.
		if (IndicatorState.isSwitching) {
			switch (pos) {
			case 0:
				activity.hideCollage();
				break;
			case 1:
				activity.hideCollage();
				break;
			case 2:
				// The boolean result of applyRatio is kept in squareRatioApplied. Case 2 has no
				// break, so it runs on into case 6 and hides the collage as well.
				if (!activity.cameraSession.applyRatio("1x1")) {
					CameraApplication.squareRatioApplied = false;
				}
				else{
					CameraApplication.squareRatioApplied = true;
				}
			case 6:
				activity.hideCollage();
				break;
			case 5:
				// Message.obtain takes a pooled message. Once sendMessage hands it to cameraHandler,
				// it must not be touched again. Positions 4 and 5 send the same what value.
				Message shortVideoMessage = Message.obtain();
				shortVideoMessage.what = 1;
				activity.cameraHandler.sendMessage(shortVideoMessage);
				break;

			case 4:
				Message message = Message.obtain();
				message.what = 1;
				activity.cameraHandler.sendMessage(message);
				break;

			case 3:
				if (!CameraMainActivity.isFullRatio) {
					activity.hideCollage();
					return;
				}
				activity.hideCollage();
				break;
			}
		}

	}

	/**
	 * Applies the UI for the chosen mode, 0 to 6. Every case ends by passing a ratio string to
	 * setPreviewRatio and setting the two CameraApplication video flags. videoModeActive is true only
	 * in mode 4, shortVideoModeActive only in mode 5, and both are false elsewhere.
	 */
	@Override
	public final void onIndicatorModeChanged(int mode) {
		// As in onIndicatorSelected, a mode change that arrives while no switch is in progress
		// changes nothing.
		if (IndicatorState.isSwitching) {
			switch (mode) {
			case 0:
				// Each camera mode from 0 to 5 starts by clearing overlays, so nothing left from
				// the previous mode stays on top of the new preview.
				CameraMainActivity.clearOverlays(activity);
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.VISIBLE);
				}
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				if (activity.indicatorContainer != null) {
					activity.indicatorContainer.setVisibility(View.INVISIBLE);
				}
				// Leaving pro mode undoes its layout. The cancel layout and hint are hidden and
				// the beauty, filter and sticker buttons come back. On the front camera,
				// flashButton2 is made clickable again and frontFlashMode is reset to
				// "front_flash_off".
				if (activity.isProModeVisible()) {
					activity.cancelProModeLayout.setVisibility(View.GONE);
					activity.hintOverlay.hide();
					activity.beautyButton.setVisibility(View.VISIBLE);
					activity.filterButton.setVisibility(View.VISIBLE);
					activity.stickerButton.setVisibility(View.VISIBLE);
					if ((activity.glRender != null) && activity.glRender.isFrontCamera) {
						activity.flashButton2.setClickable(true);
						activity.flashButton2
								.setImageResource(R.drawable.ic_flash_off);
						activity.frontFlashMode = "front_flash_off";
					}
					activity.resetAllModeButtons();
				}
				// These lines run after the pro-mode block, so beauty and sticker end INVISIBLE in
				// mode 0 even when that block has just made them VISIBLE.
				activity.colorTempButton.setVisibility(View.VISIBLE);
				activity.beautyButton.setVisibility(View.INVISIBLE);
				activity.stickerButton.setVisibility(View.INVISIBLE);
				activity.flashButton
						.setImageResource(R.drawable.ic_food_flash_off);

				// The floating shutter appears only when the preference is true (false when unset)
				// and the view exists. Modes 0 to 5 show it; mode 6 hides it.
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				// Photo modes switch the video shutter off only when it is on. Modes 4 and 5 do
				// the reverse, switching it on only when it is off.
				if (activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}

				// Modes 0, 1 and 6 always use "4x3". Mode 2 uses "1x1", mode 3 uses "fs" or "4x3",
				// and modes 4 and 5 ask videoRatio.
				CameraMainActivity.setPreviewRatio(activity, "4x3");
				CameraMainActivity.markFoodMode(activity);
				CameraApplication.videoModeActive = false;
				CameraApplication.shortVideoModeActive = false;
				break;

			case 1:
				CameraMainActivity.clearOverlays(activity);
				// Modes 1, 2, 4 and 5 reset the colour temperature button. Mode 0 shows that
				// button instead, and modes 1, 2 and 3 hide it.
				activity.resetColorTemperatureButton();
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				if (activity.indicatorContainer != null) {
					activity.indicatorContainer.setVisibility(View.INVISIBLE);
				}
				if (activity.colorTempButton != null) {
					activity.colorTempButton.setVisibility(View.INVISIBLE);
				}
				// getState reads IndicatorState, which can differ from the mode argument.
				// Beauty and sticker stay hidden only when it reports 1.
				if (IndicatorState.getState() != 1) {
					activity.beautyButton.setVisibility(View.VISIBLE);
					activity.stickerButton.setVisibility(View.VISIBLE);
				} else {
					activity.beautyButton.setVisibility(View.INVISIBLE);
					activity.stickerButton.setVisibility(View.INVISIBLE);
				}
				// Slot 10 of modeMenuStates (night) decides the cancel-pro layout.
				if (activity.modeMenuStates.get(10).equals("night_on")) {
					activity.cancelProModeLayout.setVisibility(View.VISIBLE);
				} else {
					activity.cancelProModeLayout.setVisibility(View.GONE);
				}
				if (activity.flashButton != null) {
					activity.flashButton.setImageResource(R.drawable.ic_flash_off);
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.GONE);
				}
				// Mode 1 makes three views fully opaque with a duration of 0. This undoes any fade
				// left from the switch animation, so pro_mode, the scroll layout and the left bar
				// appear at once.
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				if (activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				activity.findViewById(R.id.pro_mode)
						.animate().alpha(1.0F).setDuration(0L).start();
				activity.horizontalScrollLayout.animate().alpha(1.0F)
						.setDuration(0L).start();
				activity.leftBar.animate().alpha(1.0F)
						.setDuration(0L).start();
				CameraMainActivity.setPreviewRatio(activity, "4x3");
				CameraMainActivity.markProMode(activity);
				CameraApplication.videoModeActive = false;
				CameraApplication.shortVideoModeActive = false;
				break;
			//1:1
			case 2:
				CameraMainActivity.clearOverlays(activity);
				activity.resetColorTemperatureButton();
				// The brightness controls are closed in modes 2 to 6 when they are showing.
				if (activity.isBrightnessVisible()) {
					activity.hideBrightnessControls();
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.VISIBLE);
				}
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				// The indicator container is shown only when it exists, the activity is not busy
				// and flashButton2 is not selected. If any of these fails, its visibility is left
				// as it was. Modes 3, 4 and 5 use the same test.
				if ((activity.indicatorContainer != null)
						&& (!activity.isBusy)
						&& (!activity.flashButton2.isSelected())) {
					activity.indicatorContainer
							.setVisibility(View.VISIBLE);
				}
				if (activity.colorTempButton != null) {
					activity.colorTempButton.setVisibility(View.INVISIBLE);
				}
				if (IndicatorState.getState() != 1) {
					activity.beautyButton.setVisibility(View.VISIBLE);
					activity.stickerButton.setVisibility(View.VISIBLE);
				} else {
					activity.beautyButton.setVisibility(View.INVISIBLE);
					activity.stickerButton.setVisibility(View.INVISIBLE);
				}
				if (activity.modeMenuStates.get(10).equals("night_on")) {
					activity.cancelProModeLayout.setVisibility(View.VISIBLE);
				} else {
					activity.cancelProModeLayout.setVisibility(View.GONE);
				}
				// This runs after the night check above. While the pro layout is open,
				// cancelProModeLayout therefore ends GONE whatever slot 10 holds.
				if (activity.isProModeVisible()) {
					activity.cancelProModeLayout.setVisibility(View.GONE);
					activity.hintOverlay.hide();
					activity.beautyButton.setVisibility(View.VISIBLE);
					activity.filterButton.setVisibility(View.VISIBLE);
					activity.stickerButton.setVisibility(View.VISIBLE);
					if ((activity.glRender != null) && activity.glRender.isFrontCamera) {
						activity.flashButton2.setClickable(true);
						activity.flashButton2
								.setImageResource(R.drawable.ic_flash_off); 
						activity.frontFlashMode = "front_flash_off";
					}
					activity.resetAllModeButtons();
				}
				if (activity.flashButton != null) {
					activity.flashButton.setImageResource(R.drawable.ic_flash_off);
				}
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				if (activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				// Here the result of applyRatio("1x1") is ignored; only onIndicatorSelected
				// records it in squareRatioApplied.
				activity.cameraSession.applyRatio("1x1");
				CameraMainActivity.setPreviewRatio(activity, "1x1");
				CameraMainActivity.markSquareMode(activity);
				CameraApplication.videoModeActive = false;
				CameraApplication.shortVideoModeActive = false;
				break;
			case 3:
				CameraMainActivity.clearOverlays(activity);
				CameraMainActivity.hideIndicators(activity);
				if (activity.isBrightnessVisible()) {
					activity.hideBrightnessControls();
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.VISIBLE);
				}
				// Mode 3 is the only mode that shows the collage and ratio buttons; every other
				// mode sets them GONE.
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.VISIBLE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.VISIBLE);
				}
				if ((activity.indicatorContainer != null)
						&& (!activity.isBusy)
						&& (!activity.flashButton2.isSelected())) {
					activity.indicatorContainer.setVisibility(View.VISIBLE);
				}
				if (activity.colorTempButton != null) {
					activity.colorTempButton.setVisibility(View.INVISIBLE);
				}
				if (IndicatorState.getState() != 1) {
					activity.beautyButton.setVisibility(View.VISIBLE);
					activity.stickerButton.setVisibility(View.VISIBLE);
				} else {
					activity.beautyButton.setVisibility(View.INVISIBLE);
					activity.stickerButton.setVisibility(View.INVISIBLE);
				}
				if (activity.modeMenuStates.get(10).equals("night_on")) {
					activity.cancelProModeLayout.setVisibility(View.VISIBLE);
				} else {
					activity.cancelProModeLayout.setVisibility(View.GONE);
				}
				if (activity.flashButton != null) {
					activity.flashButton.setImageResource(R.drawable.ic_flash_off);
				}
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				if (activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				// Modes 3, 4 and 6 start the recording animation when isRecordPending is set.
				if (activity.isRecordPending) {
					CameraMainActivity.startRecordingAnimation(activity);
				}
				// isFullRatio picks the photo preview: "fs" when true and "4x3" when false.
				if (CameraMainActivity.isFullRatio) {
					CameraMainActivity.setPreviewRatio(activity, "fs");
				} else {
					CameraMainActivity.setPreviewRatio(activity, "4x3");
				}
				CameraMainActivity.markPhotoMode(activity);
				CameraApplication.videoModeActive = false;
				CameraApplication.shortVideoModeActive = false;
				break;
			case 4:
				CameraMainActivity.clearOverlays(activity);
				activity.resetColorTemperatureButton();
				CameraMainActivity.hideIndicators(activity);
				if (activity.isBrightnessVisible()) {
					activity.hideBrightnessControls();
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.VISIBLE);
				}
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				if ((activity.indicatorContainer != null)
						&& (!activity.isBusy)
						&& (!activity.flashButton2.isSelected())) {
					activity.indicatorContainer
							.setVisibility(View.VISIBLE);
				}
				if (activity.flashButton != null) {
					activity.flashButton.setImageResource(R.drawable.ic_flash_off);
				}
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				if (!activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				// When collage mode is on, switching to a video mode hides the collage indicator,
				// resets the collage and puts the session back on collage index 0. Mode 5 does the
				// same.
				if (activity.isCollageMode) {
					activity.collageIndicator.setVisibility(View.GONE);
					CameraMainActivity.resetCollage(activity);
					activity.cameraSession.setCollageIndex(0);
				}
				if (activity.isRecordPending) {
					CameraMainActivity.startRecordingAnimation(activity);
				}
				// The video modes take their ratio string from videoRatio instead of a fixed
				// value.
				CameraMainActivity.setPreviewRatio(activity, CameraMainActivity
						.videoRatio(activity));
				CameraMainActivity.markVideoMode(activity);
				// The two flags are set last, after the ratio and the mode mark, so mode 4 ends
				// with videoModeActive true and shortVideoModeActive false.
				CameraApplication.videoModeActive = true;
				CameraApplication.shortVideoModeActive = false;
				break;
			case 5:
				CameraMainActivity.clearOverlays(activity);
				activity.resetColorTemperatureButton();
				CameraMainActivity.hideIndicators(activity);
				if (activity.isBrightnessVisible()) {
					activity.hideBrightnessControls();
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.VISIBLE);
				}
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				if ((activity.indicatorContainer != null)
						&& (!activity.isBusy) 
						&& (!activity.flashButton2.isSelected())) {
					activity.indicatorContainer
							.setVisibility(View.VISIBLE);
				}
				if (activity.flashButton != null) {
					activity.flashButton.setImageResource(R.drawable.ic_flash_off);
				}
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.VISIBLE);
				}
				if (!activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				if (activity.isCollageMode) {
					activity.collageIndicator.setVisibility(View.GONE);
					CameraMainActivity.resetCollage(activity);
					activity.cameraSession.setCollageIndex(0);
				}
				// If a recording is running when mode 5 is entered, the renderer is paused, the
				// more button is enabled, the recording flag is cleared, the preview is restarted
				// and toggleVideoShutter is called once more, in that order.
				if (activity.isRecording) {
					if (activity.isRecording) {
						activity.glRender.pause();
						activity.enableMoreButton();
					}
					CameraMainActivity.clearRecordingFlag(activity);
					CameraMainActivity.restartPreview(activity);
					CameraMainActivity.toggleVideoShutter(activity);
				}
				CameraMainActivity.setPreviewRatio(activity,
						CameraMainActivity.videoRatio(activity));
				CameraMainActivity.markShortVideoMode(activity);
				CameraApplication.shortVideoModeActive = true;
				CameraApplication.videoModeActive = false;
				break;
			case 6:// 更多
				// Mode 6 is no camera mode. It opens the rl_more panel, hides the flash layout and
				// sets the filter, beauty, sticker, settings, collage and ratio buttons GONE. The
				// floating shutter is hidden when the preference is on.
				activity.findViewById(R.id.rl_more).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.flash_layout).setVisibility(View.GONE);
				if (activity.isBrightnessVisible()) {
					activity.hideBrightnessControls();
				}
				if (activity.settingsButton != null) {
					activity.settingsButton.setVisibility(View.GONE);
				}
				if (activity.filterButton != null) {
					activity.filterButton.setVisibility(View.GONE);
				}
				if (activity.beautyButton != null) {
					activity.beautyButton.setVisibility(View.GONE);
				}
				if (activity.stickerButton != null) {
					activity.stickerButton.setVisibility(View.GONE);
				}
				if (activity.collageButton != null) {
					activity.collageButton.setVisibility(View.GONE);
				}
				if (activity.ratioButton != null) {
					activity.ratioButton.setVisibility(View.GONE);
				}
				if (activity.indicatorContainer != null) {
					activity.indicatorContainer.setVisibility(View.INVISIBLE);
				}
				if ((PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("preference_floating_camera_button", false))
						&& (activity.floatingCameraButton != null)) {
					activity.floatingCameraButton.setVisibility(View.GONE);
				}
				// Slot 10 is forced to "night_off", and the adapter is refreshed so the mode
				// menu shows it.
				activity.modeMenuStates.set(10, "night_off");
				activity.modeAdapter.listAdapter.refresh();
				// The video shutter is turned off here, as in the photo modes, so the more panel
				// never opens with it on.
				if (activity.isVideoShutter) {
					CameraMainActivity.toggleVideoShutter(activity);
				}
				if (activity.isRecordPending) {
					CameraMainActivity.startRecordingAnimation(activity);
				}
				CameraMainActivity.setPreviewRatio(activity, "4x3");
				CameraMainActivity.markMoreMode(activity);
				CameraApplication.videoModeActive = false;
				CameraApplication.shortVideoModeActive = false;
				break;
			// Any mode outside 0 to 6 leaves the UI and the two CameraApplication flags unchanged.
			default:
			}
		}

	}
}
