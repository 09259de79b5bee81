/*
 * Handles two messages on the looper it is given. Message 1 switches the camera through
 * cameraSession.cameraController on that looper, restores the controls through runOnUiThread and,
 * unless an indicator transition is running, posts a second step on the decor view 350 ms later.
 * Message 2 blurs the activity's blurredBitmap on that looper, then posts a task to mainHandler
 * that shows the blur mask, sets the buttons for the mode IndicatorState holds and writes that
 * mode back through indicatorScroller. Both messages read IndicatorState.isTransitioning, and
 * message 1 also writes cameraSwitchIdle.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.BitmapBlurHelper;
import com.goodcam.filter.aiface.R;

final class CameraThreadHandler extends Handler
{
  /**
   * Activity whose views, flags and camera session both messages act on.
   */
  final CameraMainActivity activity;

  /**
   * The looper decides which thread runs switchCamera and the blur; view work is handed to
   * runOnUiThread, the decor view or mainHandler rather than done directly.
   */
  CameraThreadHandler(CameraMainActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  /**
   * Message codes other than 1 and 2 are ignored.
   */
  public final void handleMessage(Message message) {
    switch (message.what) {
    default:
      return;
    case 1:
      // Camera switch: refresh the camera, then restore the UI
      IndicatorState.cameraSwitchIdle = false;
      activity.cameraSession.cameraController.switchCamera();
      // executePendingCameraSwitch is called only after the preview cover and the control lock are
      // cleared and the buttons are restored.
      activity.runOnUiThread(() -> {
          CameraMainActivity.setPreviewCovered(activity, false);
          CameraMainActivity.setControlsLocked(activity, false);
          activity.modeButton.setVisibility(View.VISIBLE);
          activity.settingsButton.setVisibility(View.VISIBLE);
          activity.afSquare.setVisibility(View.GONE);
          activity.executePendingCameraSwitch();
      });
      // Set back to true as soon as runOnUiThread returns, which may be before the restore task
      // has run, so the idle flag covers only the switchCamera call.
      IndicatorState.cameraSwitchIdle = true;
      // The delayed step, which takes the mask away and leaves the controls unlocked, is scheduled
      // only when no indicator transition is running. During a transition the message ends after
      // the immediate restore.
      if (!IndicatorState.isTransitioning)
      {
        // 350 ms after posting, this calls setPreviewCovered with true, keeps the controls
        // unlocked, hides the status bar and lays the content out behind the status and navigation
        // bars.
        activity.getWindow().getDecorView().postDelayed(() -> {
            CameraMainActivity.setPreviewCovered(activity, true);
            CameraMainActivity.setControlsLocked(activity, false);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        , 350L);
        return;
      }
      break;
    case 2:
    {
      // Show a blurred mask of the preview and update the controls for the current mode
      final ImageView imageView = (ImageView)activity.findViewById(R.id.iv_blur_mask);
      // The blur runs on this handler's thread with the fixed arguments 20 and 0.25F, and its
      // result is captured as final for the task posted below.
      final Bitmap bitmap = BitmapBlurHelper.blur(CameraApplication.getAppContext(), activity.blurredBitmap, 20, 0.25F);
      Runnable updateTask = new Runnable() 
      {
        public final void run() 
        {
          // The mask image is set and maskView shown before the transition check, so the mask
          // appears even when a transition skips the rest.
          imageView.setImageBitmap(bitmap);
          activity.maskView.setVisibility(View.VISIBLE);
          // The state is read once and kept in state. Both the branch below and the later setState use
          // this value.
          final int state = IndicatorState.getState();
          // While an indicator transition runs, only the mask is shown: no control changes and no
          // write-back of the state.
          if (!IndicatorState.isTransitioning) {
            // States outside 0 to 6 change no controls but are still written back below.
            switch (state) {

              default:
                break;
              // Food: filter button on, collage and ratio off, indicator row invisible, and the
              // flash icon set to the food variant.
              case 0:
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
                // The floating camera button is shown only when the
                // preference_floating_camera_button setting is true (false by default) and the
                // view exists; mode 6 uses the same test to hide it.
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.VISIBLE);
                }
                if (activity.flashButton != null) {
                  activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                }
                // Modes 0 to 3 and 6 call toggleVideoShutter only while isVideoShutter is set, and
                // modes 4 and 5 only while it is clear.
                if (activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                break;
              // Pro: like food, but it also resets the colour temperature button, hides the filter
              // button and uses the plain flash-off icon.
              case 1:
                CameraMainActivity.clearOverlays(activity);
                activity.resetColorTemperatureButton();
                if (activity.filterButton != null) {
                  activity.filterButton.setVisibility(View.GONE);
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
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.VISIBLE);
                }
                if (activity.flashButton != null) {
                  activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                }
                if (activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                break;
              // Square: brightness controls are hidden if visible, and unlike modes 0, 1 and 6 the
              // indicator row can become visible.
              case 2:
                CameraMainActivity.clearOverlays(activity);
                if ((activity.isBrightnessVisible())) {
                  activity.hideBrightnessControls();
                }
                activity.resetColorTemperatureButton();
                if (activity.filterButton != null) {
                  activity.filterButton.setVisibility(View.VISIBLE);
                }
                if (activity.collageButton != null) {
                  activity.collageButton.setVisibility(View.GONE);
                }
                if (activity.ratioButton != null) {
                  activity.ratioButton.setVisibility(View.GONE);
                }
                // The row is shown only if it exists, isBusy is clear and flashButton2 is not
                // selected; otherwise its visibility is left unchanged. Modes 3, 4 and 5 use the
                // same test.
                if ((activity.indicatorContainer != null) && (!activity.isBusy) && (!activity.flashButton2.isSelected())) {
                  activity.indicatorContainer.setVisibility(View.VISIBLE);
                }
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.VISIBLE);
                }
                if (activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                break;
              // Photo is the only mode here that shows both the collage and ratio buttons.
              case 3:
                CameraMainActivity.clearOverlays(activity);
                CameraMainActivity.hideIndicators(activity);
                if ((activity.isBrightnessVisible())) {
                  activity.hideBrightnessControls();
                }
                if (activity.filterButton != null) {
                  activity.filterButton.setVisibility(View.VISIBLE);
                }
                if (activity.collageButton != null) {
                  activity.collageButton.setVisibility(View.VISIBLE);
                }
                if (activity.ratioButton != null) {
                  activity.ratioButton.setVisibility(View.VISIBLE);
                }
                if ((activity.indicatorContainer != null) && (!activity.isBusy) && (!activity.flashButton2.isSelected())) {
                  activity.indicatorContainer.setVisibility(View.VISIBLE);
                }
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.VISIBLE);
                }
                if (activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                // startRecordingAnimation is called for a pending recording only in modes 3, 4 and
                // 6.
                if (activity.isRecordPending)
                  CameraMainActivity.startRecordingAnimation(activity);
                break;
              case 4:
                CameraMainActivity.clearOverlays(activity);
                CameraMainActivity.hideIndicators(activity);
                if ((activity.isBrightnessVisible())) {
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
                if ((activity.indicatorContainer != null) && (!activity.isBusy) && (!activity.flashButton2.isSelected())) {
                  activity.indicatorContainer.setVisibility(View.VISIBLE);
                }
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.VISIBLE);
                }
                if (!activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                // When collage mode is on, its indicator is hidden, resetCollage runs and the
                // session's collage index goes back to 0; mode 5 does the same.
                if (activity.isCollageMode) {
                  activity.collageIndicator.setVisibility(View.GONE);
                  CameraMainActivity.resetCollage(activity);
                  activity.cameraSession.setCollageIndex(0);
                }
                if (activity.isRecordPending)
                  CameraMainActivity.startRecordingAnimation(activity);
                break;
              case 5:
                CameraMainActivity.clearOverlays(activity);
                CameraMainActivity.hideIndicators(activity);
                if ((activity.isBrightnessVisible())) {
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
                if ((activity.indicatorContainer != null) && (!activity.isBusy) && (!activity.flashButton2.isSelected())) {
                  activity.indicatorContainer.setVisibility(View.VISIBLE);
                }
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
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
                // During a short-video recording, glRender is paused and enableMoreButton called
                // before the recording flag is cleared.
                if (activity.isRecording) {
                  if (activity.isRecording) {
                    activity.glRender.pause();
                    activity.enableMoreButton();
                  }
                  // While recording, the recording flag is cleared and the preview restarted before the
                  // video shutter is toggled.
                  CameraMainActivity.clearRecordingFlag(activity);
                  CameraMainActivity.restartPreview(activity);
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                break;
              // More: hides flash_layout, settings, filter, collage, ratio and the floating
              // button, but skips clearOverlays, which modes 0 to 5 call.
              case 6:
                if ((activity.isBrightnessVisible())) {
                  activity.hideBrightnessControls();
                }
                activity.findViewById(R.id.flash_layout).setVisibility(View.GONE);
                if (activity.settingsButton != null) {
                  activity.settingsButton.setVisibility(View.GONE);
                }
                if (activity.filterButton != null) {
                  activity.filterButton.setVisibility(View.GONE);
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
                if ((PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_floating_camera_button", false)) && 
                  (activity.floatingCameraButton != null)) {
                  activity.floatingCameraButton.setVisibility(View.GONE);
                }
                if (activity.isVideoShutter) {
                  CameraMainActivity.toggleVideoShutter(activity);
                }
                if (activity.isRecordPending)
                  CameraMainActivity.startRecordingAnimation(activity);
                break;
            }

            // This reads the state again instead of using state. A value of 1 delays the update by 50
            // ms. Otherwise it is posted with no delay but still runs after messages already
            // queued on the scroller.
            long postDelay = IndicatorState.getState() == 1 ? 50:0;
            // The write-back stores the value read before the switch; if setState runs between
            // that read and this task, that later value is replaced, e.g. 3 read here, setState(4)
            // elsewhere, then this task sets 3 again.
            activity.indicatorScroller.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  IndicatorState.setState(state);
                }
              }, postDelay
            );
          }
        }
      };
      // The control updates run on mainHandler's looper, after the blur above has finished.
      activity.mainHandler.post(updateTask);
      break;
    }
    }
  }
}
