package com.camera.function.main.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.module.StickerView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.BitmapBlurHelper;
import com.goodcam.filter.aiface.R;
import com.image.singleselector.ShowProductionImageActivity;
import com.image.singleselector.util.SelectorLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The camera screen. Its parts are the listener and task classes of this package; javac's names of anonymous
 * classes here would collide with the CameraMainActivity$N files, so this class has none.
 */
public class CameraMainActivity extends AppCompatActivity {
    private static final int MSG_SLEEP = 0x111, MSG_HIDE_CONTROLS = 0x112;
    private static final long SLEEP_DELAY = 3 * 60 * 1000, CONTROLS_HIDE_DELAY = 3000;

    static boolean isActive;
    static double screenAspectRatio;
    static Context activityContext;
    private static CameraMainActivity instance;
    // The box of the shoot icon in the focus ring (left, top, right, bottom), set by FocusOverlay.
    static float exposureLevel, exposureMax, touchLastX, previewScale;

    CameraRenderer cameraSession;
    GLRender glRender;
    CameraRenderer.MediaSaver cameraConfig;
    FocusOverlay focusOverlay;
    Handler uiHandler, mainHandler, mHideHandler;
    private HandlerThread cameraThread;
    private final ReceiverOfBroadcasts receiver = new ReceiverOfBroadcasts();
    private Toast exitToast;
    private long lastBackTime;
    private boolean switchPending;
    private final Runnable hideMessage = () -> this.messageView.setVisibility(View.GONE);

    GLRootView glRootView;
    TakePhotoButton takePhotoButton;
    FloatingCameraButton floatingCameraButton;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    ImageView thumbnailView, flashButton, flashButton2, exposureLockButton, rearZoomView, frontZoomView, filterButton,
            ratioButton, colorTempButton, sceneButton, whiteBalanceButton, colorButton, isoButton, focusButton,
            exposureButton2;
    View switchCameraButton, bottomBar, brightnessIcon, brightnessHint, hdrButton2, previewContainer, mSleepSaveLayout,
            maskView, modeButton, settingsButton, afSquare, indicatorContainer, primeButton, collageButton,
            collageIndicator, settingsPanel, horizontalScrollLayout, leftBar, gridImage, modeBarView, sceneBar, sceneList,
            whiteBalanceBar, whiteBalanceList, colorBar, colorList, isoBar, isoList, focusBar, focusList, exposureBar,
            bubbleExposureLayout;
    TextView hintView, countdownText, messageView, facingLabel, sceneLabel, whiteBalanceLabel, colorLabel, isoLabel,
            focusLabel, exposureLabel;
    SeekBar exposureSeekBar;

    String appDirPath;
    String flashMode, frontFlashMode;
    Bitmap blurredBitmap;
    final RectF previewRect = new RectF();
    final List<String> downloadPaths = new ArrayList<>();
    final List<String> filterTypeNames = new ArrayList<>();
    final List<String> filterFavoriteNames = new ArrayList<>();
    // Mode-menu states by menu position: [0] HDR, [2] touch to shoot, [10] night.
    final List<String> filterStateList = new ArrayList<>(Arrays.asList(
            "hdr_off", "", "touch_off", "", "", "", "", "", "", "", "night_off", ""));
    long lastWakeupTime;
    boolean isPaused, gridOn, isBusy, isFoodMode, isExitPending, isHdrPending, isRecordPending, isCollageMode,
            isLongPressRecording, effectApplied, collageMode, tiltShiftOn;
    // Zoom presets: front 1x/2x, rear 1x/2x/3x.
    boolean soundEnabled = true, timerEnabled, autoFocusEnabled = true, gridEnabled, mirrorEnabled;

    static Activity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activityContext = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenAspectRatio = (double) Math.max(metrics.heightPixels, metrics.widthPixels)
                / Math.min(metrics.heightPixels, metrics.widthPixels);
        setContentView(R.layout.activity_camera_main);
        bindViews();

        cameraSession = new CameraRenderer(this, glRootView);
        glRender = cameraSession.renderer;
        cameraConfig = cameraSession.mediaSaver;
        cameraConfig.thumbnailView = thumbnailView;
        cameraSession.onOpened = this::onCameraOpened;
        appDirPath = getFilesDir().getAbsolutePath();
        focusOverlay = new FocusOverlay(this);
        glRootView.session = cameraSession;
        glRootView.focusOverlay = focusOverlay;
        mainHandler = new Handler(Looper.getMainLooper());
        mHideHandler = new Handler(Looper.getMainLooper(), this::onHideMessage);
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        uiHandler = new CameraMainActivity$82(this, cameraThread.getLooper());
        attachListeners();

        flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
        frontFlashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_front_flash", "front_flash_off");
        flashButton.setImageResource(buildFlashIconMap().get(flashMode));
        flashButton2.setImageResource(frontFlashMode.equals("front_led_on") ? R.drawable.ic_led_on
                : frontFlashMode.equals("front_flash_on") ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        IntentFilter filter = new IntentFilter("show_prime_view");
        filter.addAction("show_review_picture");
        filter.addAction("restart_main_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        if (hasCameraPermission()) {
            new Thread(new CameraMainActivity$8(this), "init-data").start();
        } else {
            showPermissionDialog();
        }
    }

    private void bindViews() {
        glRootView = findViewById(R.id.glRootView);
        previewContainer = findViewById(R.id.previewContainer);
        maskView = findViewById(R.id.maskView);
        takePhotoButton = findViewById(R.id.tpb);
        switchCameraButton = findViewById(R.id.switch_camera);
        thumbnailView = findViewById(R.id.thumbnailView);
        bottomBar = findViewById(R.id.bottomBar);
        indicatorContainer = findViewById(R.id.indicator_layout);
        indicatorView = findViewById(R.id.indicatorView);
        indicatorScroller = findViewById(R.id.indicatorScroller);
        rearZoomView = findViewById(R.id.rearZoomView);
        frontZoomView = findViewById(R.id.frontZoomView);
        flashButton = findViewById(R.id.flashButton);
        flashButton2 = findViewById(R.id.flashButton2);
        hdrButton2 = findViewById(R.id.hdrButton2);
        settingsButton = findViewById(R.id.settingsButton);
        modeButton = findViewById(R.id.modeButton);
        primeButton = findViewById(R.id.primeButton);
        afSquare = findViewById(R.id.afSquare);
        exposureSeekBar = findViewById(R.id.exposureSeekBar);
        brightnessIcon = findViewById(R.id.brightnessIcon);
        brightnessHint = findViewById(R.id.brightnessHint);
        exposureLockButton = findViewById(R.id.exposureLockButton);
        floatingCameraButton = findViewById(R.id.floatingCameraButton);
        mSleepSaveLayout = findViewById(R.id.mSleepSaveLayout);
        countdownText = findViewById(R.id.countdownText);
        messageView = findViewById(R.id.messageView);
        facingLabel = findViewById(R.id.facingLabel);
        bindVideoViews();
    }

    private void attachListeners() {
        takePhotoButton.setOnShutterListener(new ShutterListener(this));
        takePhotoButton.setOnPressStateListener(new PressStateListener(this));
        takePhotoButton.setOnZoomListener(new ZoomTouchListener(this));
        floatingCameraButton.setOnCaptureListener(new FloatingButtonListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
        cameraSession.setOnPreviewGestureListener(new CameraGestureListener(this));
        cameraSession.setOnPreviewTouchListener(new TouchListener(this));
        glRootView.setOnScrollListener(new ScrollListener(this));
        flashButton.setOnClickListener(new FlashToggleListener(this));
        flashButton2.setOnClickListener(new FrontFlashListener(this));
        exposureLockButton.setOnClickListener(new ExposureLockListener(this));
        rearZoomView.setOnClickListener(new RearCameraListener(this));
        frontZoomView.setOnClickListener(new CameraMainActivity$24(this));
        hdrButton2.setOnClickListener(new HdrToggleListener(this));
        mSleepSaveLayout.setOnClickListener(new WakeupClickListener(this));
        primeButton.setOnClickListener(new PrimeClickListener(this));
        attachVideoListeners();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(false);
        TextView button = dialog.findViewById(R.id.permission_ok);
        button.setOnTouchListener(new ButtonTouchListener(this, button));
        button.setOnClickListener(new CameraMainActivity$88(this, dialog));
        dialog.show();
    }

    void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasCameraPermission()) {
            new Thread(new CameraMainActivity$8(this), "init-data").start();
            mainHandler.post(new CameraMainActivity$9(this));
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (hasCameraPermission()) {
            mainHandler.post(new CameraMainActivity$9(this));
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_floating_camera_button", false)) {
            floatingCameraButton.setVisibility(View.VISIBLE);
        }
        mHideHandler.sendEmptyMessageDelayed(MSG_SLEEP, SLEEP_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        mHideHandler.removeCallbacksAndMessages(null);
        stopVideoRecording();
        cameraSession.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        cameraThread.quitSafely();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mHideHandler.removeMessages(MSG_SLEEP);
        mHideHandler.sendEmptyMessageDelayed(MSG_SLEEP, SLEEP_DELAY);
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            dismissExitToast();
            super.onBackPressed();
            return;
        }
        lastBackTime = System.currentTimeMillis();
        exitToast = Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
        exitToast.show();
    }

    /** Sleep: the power-save overlay covers the screen and the preview stops. Hide controls: the brightness
     *  controls fold into the exposure-lock button. */
    private boolean onHideMessage(Message msg) {
        if (msg.what == MSG_SLEEP && isActive) {
            mSleepSaveLayout.setVisibility(View.VISIBLE);
            cameraSession.stopPreview();
        } else if (msg.what == MSG_HIDE_CONTROLS) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
            brightnessIcon.setVisibility(View.INVISIBLE);
            brightnessHint.setVisibility(View.INVISIBLE);
            exposureLockButton.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /** The deferred opening of the camera, on the side last used. */
    static void access$26700(CameraMainActivity a) {
        if (isActive && a.cameraSession.effectController == null) {
            a.cameraSession.open(a.glRender.isFrontCamera);
        }
    }

    /** The start-up data (InitDataRunnable). */
    static void access$37000(CameraMainActivity a) {
        new InitDataRunnable(a).run();
    }

    /** Runs on the main thread each time a camera has opened. */
    private void onCameraOpened() {
        boolean front = glRender.isFrontCamera;
        flashButton.setVisibility(front ? View.GONE : View.VISIBLE);
        flashButton2.setVisibility(front ? View.VISIBLE : View.GONE);
        rearZoomView.setVisibility(front ? View.GONE : View.VISIBLE);
        frontZoomView.setVisibility(front ? View.VISIBLE : View.GONE);
        autoFocusEnabled = soundEnabled = true;
        gridEnabled = mirrorEnabled = timerEnabled = false;
        rearZoomView.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        frontZoomView.setImageResource(R.drawable.ic_front_camera_faous_1x);
        if (front) {
            // The front camera has no flash of its own: it stays off, the LED mode lights the screen instead.
            mainHandler.post(new CameraMainActivity$46(this));
            if (frontFlashMode.equals("front_led_on")) {
                enableFrontLed(this);
            }
        } else {
            hideBrightnessControls();
            mainHandler.post(new CameraMainActivity$6(this));
        }
    }

    static Map<String, Integer> buildFlashIconMap() {
        Map<String, Integer> icons = new HashMap<>();
        icons.put("flash_off", R.drawable.ic_flash_off);
        icons.put("flash_auto", R.drawable.ic_flash_auto);
        icons.put("flash_on", R.drawable.ic_flash_on);
        icons.put("flash_torch", R.drawable.ic_flash_torch);
        return icons;
    }

    void startCapture() {
        if (cameraSession.effectController == null) {
            return;
        }
        cameraSession.takePicture(e -> {
            if (e == null && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)) {
                openSavedPicture(cameraConfig.lastPath);
            }
        });
    }

    /** The shot of the focus-shoot icon: a photo, then continuous focus again. */
    void resetCameraState() {
        startCapture();
        cameraSession.resumeContinuousFocus();
    }

    void openSavedPicture(String path) {
        Intent intent = new Intent(this, CameraShowPictureActivity.class);
        intent.putExtra("saved_image_file", path);
        startActivity(intent);
    }

    static void resumeFocus(CameraMainActivity a) {
        a.cameraSession.resumeContinuousFocus();
    }

    void dismissExitToast() {
        if (exitToast != null) {
            exitToast.cancel();
        }
    }

    void hideCountdownText() {
        countdownText.setVisibility(View.GONE);
    }

    void showMessage(String text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        messageView.removeCallbacks(hideMessage);
        messageView.postDelayed(hideMessage, 1000);
    }

    void showControls() {
        isBusy = false;
        mainHandler.post(new RestoreViewsRunnable(this));
    }

    // ---- Front and rear camera switch

    /** Switches front and rear; trigger 0 is the button, 1 and 2 a swipe up or down. A switch asked for while
     *  one runs follows it. */
    static void setCameraMode(CameraMainActivity a, int trigger) {
        if (!IndicatorState.isActive || a.uiHandler.hasMessages(1)) {
            a.switchPending = true;
            return;
        }
        setControlsLocked(a, true);
        ((ImageView) a.findViewById(R.id.iv_blur_mask)).setImageBitmap(
                BitmapBlurHelper.blur(a, a.glRender.captureFrame(), 20, 0.25f));
        setPreviewCovered(a, false);
        a.uiHandler.sendEmptyMessage(1);
    }

    void executePendingCameraSwitch() {
        if (switchPending) {
            switchPending = false;
            setCameraMode(this, 0);
        }
    }

    static void setControlsLocked(CameraMainActivity a, boolean locked) {
        CameraRenderer.isLocked = locked;
        a.switchCameraButton.setEnabled(!locked);
        a.takePhotoButton.setEnabled(!locked);
    }

    /** Covered: the new camera's preview fills the screen, so the mask goes and the facing label shows. */
    static void setPreviewCovered(CameraMainActivity a, boolean covered) {
        a.maskView.setVisibility(covered ? View.GONE : View.VISIBLE);
        if (covered) {
            a.mainHandler.post(new CameraMainActivity$27(a, a.facingLabel));
        }
    }

    /** A page swipe begins (isExitPending false): the blurred frame covers the preview; it ends: the preview starts
     *  again with the current settings and the cover fades. */
    void setupCameraState() {
        if (!isExitPending) {
            blurredBitmap = glRender.captureFrame();
            if (blurredBitmap != null) {
                uiHandler.sendEmptyMessage(2);
            }
            return;
        }
        cameraSession.restartPreview();
        maskView.animate().alpha(0).setDuration(100).withEndAction(this::hideMask).start();
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
        maskView.setAlpha(1);
    }

    // ---- Flash, LED, exposure, HDR

    static void enableFrontLed(CameraMainActivity a) {
        a.mainHandler.post(new CameraMainActivity$4(a, 0));
        a.resetControlsTimer();
    }

    boolean isBrightnessVisible() {
        return exposureSeekBar.getVisibility() == View.VISIBLE;
    }

    void hideBrightnessControls() {
        cancelControlsHide();
        exposureSeekBar.setVisibility(View.GONE);
        brightnessIcon.setVisibility(View.GONE);
        brightnessHint.setVisibility(View.GONE);
        exposureLockButton.setVisibility(View.GONE);
        flashButton2.setSelected(false);
    }

    /** Leaving the LED mode: controls away, exposure back to level 0 and unlocked. */
    void resetExposureUi() {
        hideBrightnessControls();
        exposureLockButton.setSelected(false);
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        if (cameraSession.effectController != null) {
            cameraSession.effectController.reset();
        }
    }

    void showExposureControls() {
        exposureSeekBar.setVisibility(View.VISIBLE);
        brightnessIcon.setVisibility(View.VISIBLE);
        brightnessHint.setVisibility(View.VISIBLE);
        resetControlsTimer();
    }

    boolean isControlsHideScheduled() {
        return mHideHandler.hasMessages(MSG_HIDE_CONTROLS);
    }

    void cancelControlsHide() {
        mHideHandler.removeMessages(MSG_HIDE_CONTROLS);
    }

    void resetControlsTimer() {
        cancelControlsHide();
        mHideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_HIDE_DELAY);
    }

    static void enableHdr() {
        CameraMainActivity a = instance;
        a.hdrButton2.setSelected(true);
        a.filterStateList.set(0, "hdr_on");
        if (a.cameraSession.effectController != null) {
            a.cameraSession.effectController.setHdr(true);
        }
        a.isHdrPending = true;
        a.mainHandler.post(new CameraMainActivity$5(a, 0));
    }

    static void disableHdr() {
        CameraMainActivity a = instance;
        a.hdrButton2.setSelected(false);
        a.filterStateList.set(0, "hdr_off");
        a.isHdrPending = false;
        EffectController controller = a.cameraSession.effectController;
        if (controller != null) {
            controller.setHdr(false);
            controller.applyLevel(0);
        }
    }

    static void clearSelection() {
        disableHdr();
    }

    // ---- Modes

    boolean isProModeVisible() {
        return findViewById(R.id.pro_mode).getVisibility() == View.VISIBLE;
    }

    static boolean isIndicatorIdle() {
        return !IndicatorState.isSwitching;
    }

    boolean isFoodModeOn() {
        return isFoodMode;
    }

    boolean isTiltShiftOn() {
        return tiltShiftOn;
    }

    static void clearOverlays(CameraMainActivity a) {
        a.messageView.setVisibility(View.GONE);
        a.hideCountdownText();
    }

    static void hideIndicators(CameraMainActivity a) {
        a.indicatorView.setNextVisible(false);
        a.indicatorView.setPrevVisible(false);
    }

    /** Photo shutter and video shutter swap; the icon follows. */
    static void updatePauseState(CameraMainActivity a) {
        a.isPaused = !a.isPaused;
        CameraApplication.m = a.isPaused;
        new PressStateListener(a).onRelease();
    }

    static void startRecordingAnimation(CameraMainActivity a) {
        a.isRecordPending = false;
        a.takePhotoButton.setScaleX(0.8f);
        a.takePhotoButton.setScaleY(0.8f);
        a.takePhotoButton.animate().scaleX(1).scaleY(1).setDuration(200).start();
    }

    static void resetCollage(CameraMainActivity a) {
        a.isCollageMode = false;
    }

    void enableMoreButton() {
        modeButton.setEnabled(true);
    }

    static void stopGlRender(CameraMainActivity a) {
        a.gridOn = false;
    }

    static void releaseGlRender(CameraMainActivity a) {
        a.cameraSession.restartPreview();
    }

    void resetColorTemperatureButton() {
        if (colorTempButton != null) {
            colorTempButton.setSelected(false);
        }
    }

    // The pro panels close: bar unselected, plain icon, white label, list hidden.
    private void closeProPanel(View bar, ImageView button, int icon, TextView label, View list) {
        bar.setSelected(false);
        button.setImageResource(icon);
        label.setTextColor(Color.WHITE);
        list.setVisibility(View.GONE);
    }

    void resetSceneButton() {
        closeProPanel(sceneBar, sceneButton, R.drawable.ic_scene, sceneLabel, sceneList);
    }

    void resetWhiteBalanceButton() {
        closeProPanel(whiteBalanceBar, whiteBalanceButton, R.drawable.ic_white_balance, whiteBalanceLabel, whiteBalanceList);
    }

    void resetColorButton() {
        closeProPanel(colorBar, colorButton, R.drawable.ic_color, colorLabel, colorList);
    }

    void resetIsoButton() {
        closeProPanel(isoBar, isoButton, R.drawable.ic_iso, isoLabel, isoList);
    }

    void resetFocusButton() {
        closeProPanel(focusBar, focusButton, R.drawable.ic_focus, focusLabel, focusList);
    }

    void resetExposureButton() {
        closeProPanel(exposureBar, exposureButton2, R.drawable.ic_exposure_btn, exposureLabel, bubbleExposureLayout);
    }

    // ---- Video: recording, the countdown, the thumbnail, the video-size panel

    private static final int MSG_RECORD_START = 275, MSG_RECORD_TICK = 276;
    static final String[] VIDEO_SIZES = {"video_size_uhd", "video_size_fhd", "video_size_1_1", "video_size_hd", "video_size_vga"};
    private static final int[][] VIDEO_DIMENSIONS = {{3840, 2160}, {1920, 1080}, {1080, 1080}, {1280, 720}, {640, 480}};
    /** A video records; the recording is paused. */
    static boolean isCameraReady, isSaving;
    View progressBar;
    TextView recordTimeText;
    StickerView stickerView;
    ImageView videoSizeButton, videoUhdItem, videoFhdItem, video11Item, videoHdItem, videoVgaItem;
    TextView videoUhdText, videoFhdText, video11Text, videoHdText, videoVgaText;
    ObjectAnimator blinkAnimator;
    boolean countdownRunning, isMediaReady = true;
    long recordStartTime;
    private int countdownLeft;
    private Drawable thumbnailBeforeRecording;
    final Handler countdownHandler = new Handler(Looper.getMainLooper(), this::onCountdownMessage);
    final Handler progressHandler = new Handler(Looper.getMainLooper(), this::onProgressMessage);

    private void bindVideoViews() {
        progressBar = findViewById(R.id.record_progress);
        recordTimeText = findViewById(R.id.tv_video_time);
        stickerView = findViewById(R.id.stickerView);
        settingsPanel = findViewById(R.id.video_size_layout);
        videoSizeButton = findViewById(R.id.video_size_button);
        videoUhdItem = findViewById(R.id.video_uhd_item);
        videoFhdItem = findViewById(R.id.video_fhd_item);
        video11Item = findViewById(R.id.video_1_1_item);
        videoHdItem = findViewById(R.id.video_hd_item);
        videoVgaItem = findViewById(R.id.video_vga_item);
        videoUhdText = findViewById(R.id.video_uhd_text);
        videoFhdText = findViewById(R.id.video_fhd_text);
        video11Text = findViewById(R.id.video_1_1_text);
        videoHdText = findViewById(R.id.video_hd_text);
        videoVgaText = findViewById(R.id.video_vga_text);
    }

    private void attachVideoListeners() {
        takePhotoButton.setOnRecordListener(new RecordListener(this));
        thumbnailView.setOnClickListener(new VideoControlListener(this));
        videoSizeButton.setOnClickListener(new SettingsToggleListener(this));
        findViewById(R.id.video_uhd).setOnClickListener(new CameraMainActivity$89(this));
        findViewById(R.id.video_fhd).setOnClickListener(new CameraMainActivity$90(this));
        findViewById(R.id.video_1_1).setOnClickListener(new VideoSize11Listener(this));
        findViewById(R.id.video_hd).setOnClickListener(new VideoSizeHdListener(this));
        findViewById(R.id.video_vga).setOnClickListener(new VideoSizeVgaListener(this));
        cameraSession.onVideoSaved = this::onVideoSaved;
        CameraApplication.m = isPaused;
        isCameraReady = isSaving = false;
        openSettingsPanel(this);
    }

    /** The size stored for the camera in use, one of VIDEO_SIZES. */
    String storedVideoSize() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(
                glRender.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size", "video_size_fhd");
    }

    /** Message 275: the record ring has grown, the recording starts. 276: each second, the recorded time. */
    private boolean onProgressMessage(Message msg) {
        if (msg.what == MSG_RECORD_START) {
            int[] size = VIDEO_DIMENSIONS[Math.max(0, Arrays.asList(VIDEO_SIZES).indexOf(storedVideoSize()))];
            if (!cameraSession.startRecording(size[0], size[1], true)) {
                resetRecordProgress();
                return true;
            }
            CameraApplication.i = gridOn = isCameraReady = true;
            isSaving = false;
            recordStartTime = System.currentTimeMillis();
            modeButton.setEnabled(false);
            new PressStateListener(this).onRelease();
            thumbnailBeforeRecording = thumbnailView.getDrawable();
            thumbnailView.setImageResource(R.drawable.ic_video_play);
            findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
            progressHandler.sendEmptyMessage(MSG_RECORD_TICK);
        } else if (msg.what == MSG_RECORD_TICK) {
            long now = System.currentTimeMillis();
            long paused = cameraSession.totalPausedTime + (isSaving ? now - cameraSession.pauseTime : 0);
            long seconds = (now - recordStartTime - paused) / 1000;
            recordTimeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            progressHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
        }
        return true;
    }

    /** The recording's file is closed: the video shutter is back and the review opens on the file. */
    private void onVideoSaved() {
        gridOn = isCameraReady = isSaving = false;
        new PressStateListener(this).onRelease();
        mainHandler.post(new CameraMainActivity$60(this, cameraSession.videoPath));
    }

    void stopVideoRecording() {
        if (gridOn) {
            new CameraMainActivity$61(this).run();
        }
    }

    void cancelHideTimer() {
        progressHandler.removeMessages(MSG_RECORD_TICK);
    }

    void resetTimerProgress() {
        View row = findViewById(R.id.ll_video_time);
        row.setVisibility(View.GONE);
        row.setAlpha(1);
        recordTimeText.setText("00:00");
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        if (isCameraReady) {
            thumbnailView.setImageDrawable(thumbnailBeforeRecording);
        }
    }

    static void resetRecordProgress() {
        CameraMainActivity a = instance;
        if (a != null) {
            a.progressBar.animate().cancel();
            a.progressBar.setScaleX(1);
            a.progressBar.setScaleY(1);
            a.progressBar.setVisibility(View.GONE);
        }
    }

    void requestMicrophonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
    }

    boolean hasStickers() {
        return stickerView.getChildCount() > 0;
    }

    boolean isFlashSelected() {
        return hdrButton2.isSelected();
    }

    /** Message 0: a second of the hold-to-countdown, 3, 2, 1; then the photo. */
    private boolean onCountdownMessage(Message msg) {
        if (!countdownRunning) {
            return true;
        }
        if (countdownLeft == 0) {
            countdownLeft = 4;
        }
        if (--countdownLeft > 0) {
            countdownText.setText(String.valueOf(countdownLeft));
            countdownText.setVisibility(View.VISIBLE);
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            countdownRunning = CameraApplication.c = false;
            hideCountdownText();
            startCapture();
        }
        return true;
    }

    boolean isCountdownRunning() {
        return countdownRunning;
    }

    void cancelCountdown() {
        countdownRunning = CameraApplication.c = false;
        cancelCountdownUi(this);
        hideCountdownText();
    }

    static void cancelCountdownUi(CameraMainActivity a) {
        a.countdownHandler.removeMessages(0);
        a.countdownLeft = 0;
    }

    /** The gallery preview on the newest picture or video, or the album when the device holds none. */
    static void openGallery(CameraMainActivity a) {
        List<long[]> order = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = a.getContentResolver().query(uri, new String[]{"_data", "date_added"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    order.add(new long[]{cursor.getLong(1), paths.size()});
                    paths.add(cursor.getString(0));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (paths.isEmpty()) {
            SelectorLauncher.startAlbum(a, null);
            return;
        }
        Collections.sort(order, (x, y) -> Long.compare(y[0], x[0]));
        ArrayList<String> newestFirst = new ArrayList<>();
        for (long[] item : order) {
            newestFirst.add(paths.get((int) item[1]));
        }
        a.startActivity(new Intent(a, ShowProductionImageActivity.class)
                .putStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS, newestFirst)
                .putExtra(ShowProductionImageActivity.EXTRA_POSITION, 0));
    }

    /** The video-size panel and button show the size stored for the camera in use. */
    static void openSettingsPanel(CameraMainActivity a) {
        ImageView[] items = {a.videoUhdItem, a.videoFhdItem, a.video11Item, a.videoHdItem, a.videoVgaItem};
        TextView[] labels = {a.videoUhdText, a.videoFhdText, a.video11Text, a.videoHdText, a.videoVgaText};
        int[] icons = {R.drawable.ic_video_item_uhd, R.drawable.ic_video_item_fhd, R.drawable.ic_video_item_1_1,
                R.drawable.ic_video_item_hd, R.drawable.ic_video_item_vga};
        int[] selected = {R.drawable.ic_video_item_uhd_sel, R.drawable.ic_video_item_fhd_sel,
                R.drawable.ic_video_item_1_1_sel, R.drawable.ic_video_item_hd_sel, R.drawable.ic_video_item_vga_sel};
        int[] buttons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_1_1, R.drawable.ic_video_hd,
                R.drawable.ic_video_vga};
        String size = a.storedVideoSize();
        for (int i = 0; i < VIDEO_SIZES.length; i++) {
            boolean chosen = VIDEO_SIZES[i].equals(size);
            items[i].setImageResource(chosen ? selected[i] : icons[i]);
            labels[i].setTextColor(chosen ? Color.YELLOW : Color.WHITE);
            if (chosen) {
                a.videoSizeButton.setImageResource(buttons[i]);
            }
        }
    }

    // ---- Start-up data

    /** The effect list shows the downloaded names; later parts of the screen hold that list. */
    static void updateDownloadPaths(CameraMainActivity a) {
    }

    /** The filter list marks the favourites; later parts of the screen hold that list. */
    static void updateFavoriteList(CameraMainActivity a) {
    }

    /** The local broadcasts that this screen answers. */
    private class ReceiverOfBroadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_prime_view".equals(action)) {
                new PrimeClickListener(CameraMainActivity.this).onClick(primeButton);
            } else if ("show_review_picture".equals(action) && cameraConfig.lastPath != null) {
                openSavedPicture(cameraConfig.lastPath);
            } else if ("restart_main_activity".equals(action)) {
                finish();
                startActivity(new Intent(CameraMainActivity.this, CameraMainActivity.class));
            }
        }
    }
}
