/*
 * Runs the camera screen: it binds views, builds the camera session and its GL renderer, and wires
 * each control to listener objects that call back into its fields and static helpers. Camera work
 * goes to cameraHandler on a dedicated HandlerThread, while main-looper handlers drive timed UI:
 * sleep, control fading, the photo countdown and the recording clock. The current mode lives in
 * IndicatorState and changes through pickMode. A static instance lets code without a reference
 * reach the screen. onResume opens the camera through a posted task, and onPause stops recording
 * and closes the session.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.function.main.controller.EffectController;
import com.camera.function.main.effect.EffectAdapter;
import com.camera.function.main.effect.PrimeEffectAdapter;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.ui.adapter.ModeAdapter;
import com.camera.function.main.ui.adapter.ProValueAdapter;
import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.ui.module.BubbleSeekBar;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.StickerView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.AppConstants;
import com.camera.function.main.util.BitmapBlurHelper;
import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.image.singleselector.ShowProductionImageActivity;
import com.image.singleselector.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The camera screen. Its parts are the listener and task classes of this package.
 */
public class CameraMainActivity extends AppCompatActivity {
    /**
     * Message codes for mHideHandler: MSG_SLEEP shows the power-save overlay and MSG_HIDE_CONTROLS
     * folds the brightness controls away.
     */
    static final int MSG_SLEEP = 0x111, MSG_HIDE_CONTROLS = 0x112;
    /**
     * Three minutes without interaction before sleep, three seconds before the brightness controls
     * hide.
     */
    private static final long SLEEP_DELAY = 3 * 60 * 1000, CONTROLS_HIDE_DELAY = 3000;

    /**
     * Set in onResume and cleared in onPause; openCamera and the sleep message check it, so
     * neither acts while the screen is in the background.
     */
    static boolean isActive;
    /**
     * Long side over short side of the display, e.g. 2340x1080 gives about 2.17, so the value does
     * not depend on orientation.
     */
    static double screenAspectRatio;
    /**
     * Cleared in onDestroy only while it still points at that activity, so a newer screen created
     * before the old one is destroyed keeps its reference.
     */
    private static CameraMainActivity instance;
    // The box of the shoot icon in the focus ring (left, top, right, bottom), set by FocusOverlay.
    static float shootIconLeft, shootIconTop, shootIconRight, shootIconBottom;

    CameraRenderer cameraSession;
    GLRender glRender;
    CameraRenderer.MediaSaver mediaSaver;
    FocusOverlay focusOverlay;
    CameraThreadHandler cameraHandler;
    Handler mainHandler, mHideHandler;
    private HandlerThread cameraThread;
    private final ReceiverOfBroadcasts receiver = new ReceiverOfBroadcasts();
    private Toast exitToast;
    /**
     * Time of the previous back press, for the two-second double-press exit.
     */
    private long lastBackTime;
    /**
     * switchPending remembers a switch asked for while another was running; facingChanged makes
     * setPreviewCovered show the facing label once.
     */
    private boolean switchPending, facingChanged;
    /**
     * A single Runnable instance, so showMessage can cancel the previous hide before it schedules
     * a new one.
     */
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
            maskView, modeButton, settingsButton, afSquare, indicatorContainer, primeButton, collageButton;
    CollageIndicatorView collageIndicator;
    View videoSizePanel, horizontalScrollLayout, leftBar, gridImage, modeBarView, sceneBar;
    LinearLayout sceneList;
    View whiteBalanceBar;
    LinearLayout whiteBalanceList;
    View colorBar;
    LinearLayout colorList;
    View isoBar;
    LinearLayout isoList;
    View focusBar;
    LinearLayout focusList;
    View exposureBar, bubbleExposureLayout;
    TextView hintView, countdownText, messageView, facingLabel, sceneLabel, whiteBalanceLabel, colorLabel, isoLabel,
            focusLabel, exposureLabel;
    SeekBar exposureSeekBar;

    String appDirPath;
    String flashMode, frontFlashMode;
    Bitmap blurredBitmap;
    final RectF shootIconRect = new RectF();
    final List<String> downloadPaths = new ArrayList<>();
    final List<String> filterTypeNames = new ArrayList<>();
    final ArrayList<String> filterFavoriteNames = new ArrayList<>();
    // Mode-menu states by menu position: [0] HDR, [2] touch to shoot, [10] night.
    final List<String> modeMenuStates = new ArrayList<>(Arrays.asList(
            "hdr_off", "", "touch_off", "", "", "", "", "", "", "", "night_off", ""));
    long lastWakeupTime;
    /**
     * isExitPending picks the half of setupCameraState that runs; isCollageMode makes startCapture
     * take collage frames; isRecording decides whether a record press starts or ends.
     */
    boolean isVideoShutter, isRecording, isBusy, isFoodMode, isExitPending, isHdrPending, isRecordPending, isCollageMode,
            isLongPressRecording, effectApplied, proBarCollapsed, tiltShiftOn;
    /**
     * Zoom-step flags for each camera; onCameraOpened resets them to 1x every time a camera opens.
     */
    boolean frontZoom1x = true, frontZoom2x, rearZoom1x = true, rearZoom2x, rearZoom3x;

    // Filters, beauty, stickers and effects. The bottom panel (effectLayout) shows one of the filter strip, the beauty
    // tabs and the sticker panel.
    View beautyButton, stickerButton, effectLayout, effectTopBar, effectBottomBar, stickerPanel, mListView1, effectPanel,
            toolPanel, mMonkeyRecycler, beautifyLayout, effectScroll, effectBar;
    FilterListView filterList;
    RecyclerView effectRecycler, onlineStickerList;
    TextView effectContainer;
    TextView[] beautyTabs;
    ImageView beautyIndicator;
    ViewPager beautyPager;
    FilterAdapter filterAdapter;
    PrimeEffectAdapter effectAdapter;
    EffectAdapter onlineEffectAdapter;
    String appliedFilterName;
    FilterType currentFilterType;
    /**
     * beautySmoothSelected starts true so the first tab shows selected; updateBeautyTabs reads the
     * four beauty flags together.
     */
    boolean isMenuShowing, isFilterPanelShowing, effectTopBarEnabled, filterActive, effectActive, randomFilterPending,
            needDefaultBeauty = true, beautySmoothSelected = true, beautyToneSelected, beautyFaceliftSelected,
            beautyBigEyesSelected;

    /**
     * Returns null after the screen is destroyed and before another one is created.
     */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so static helpers that read instance work during the rest of set-up.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenAspectRatio = (double) Math.max(metrics.heightPixels, metrics.widthPixels)
                / Math.min(metrics.heightPixels, metrics.widthPixels);
        setContentView(R.layout.activity_camera_main);
        // Views are bound before the session is built, because the session takes glRootView.
        bindViews();

        // The session owns the renderer and the media saver; both are pulled out here for direct
        // use.
        cameraSession = new CameraRenderer(this, glRootView);
        glRender = cameraSession.renderer;
        // The camera that the screen opens with (openCamera opens the side that glRender holds).
        glRender.isFrontCamera = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_front_camera");
        mediaSaver = cameraSession.mediaSaver;
        mediaSaver.thumbnailView = thumbnailView;
        // Called back each time a camera opens; see onCameraOpened.
        cameraSession.onOpened = this::onCameraOpened;
        appDirPath = getFilesDir().getAbsolutePath();
        focusOverlay = new FocusOverlay(this);
        glRootView.session = cameraSession;
        glRootView.focusOverlay = focusOverlay;
        mainHandler = new Handler(Looper.getMainLooper());
        // Dispatches both MSG_SLEEP and MSG_HIDE_CONTROLS to onHideMessage on the main thread.
        mHideHandler = new Handler(Looper.getMainLooper(), this::onHideMessage);
        // Camera work posted to cameraHandler runs on this thread, which onDestroy quits.
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new CameraThreadHandler(this, cameraThread.getLooper());
        // attachListeners uses cameraSession and glRootView, so it comes after both are set.
        attachListeners();
        bindFilterViews();
        setupModes();

        // Rear flash mode from the preferences, default off; the front camera keeps a separate
        // mode with an LED option.
        flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
        frontFlashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_front_flash", "front_flash_off");
        // Only front_flash_on counts as the front flash; front_led_on does not.
        CameraApplication.frontFlashEnabled = frontFlashMode.equals("front_flash_on");
        // The icon comes from the four rear modes in buildFlashIconMap.
        flashButton.setImageResource(buildFlashIconMap().get(flashMode));
        // Front icon is LED or flash, and any other stored value shows off.
        flashButton2.setImageResource(frontFlashMode.equals("front_led_on") ? R.drawable.ic_led_on
                : frontFlashMode.equals("front_flash_on") ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app arrive;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("show_prime_view");
        filter.addAction("show_review_picture");
        filter.addAction("restart_main_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Start-up data loads on a background thread only once the camera permission is held;
        // otherwise the dialog asks first and onRequestPermissionsResult starts the load.
        if (hasCameraPermission()) {
            new Thread(new InitDataRunnable(this), "init-data").start();
        } else {
            showPermissionDialog();
        }
        // The preview takes the ratio that the ratio button shows; on a mode other than photo, the screen shows that
        // mode's controls, as a switch to it does.
        ratioButton.setImageResource(isFullRatio ? R.drawable.ic_ratio_fs : R.drawable.ic_ratio_4x3);
        setPreviewRatio(this, isFullRatio ? "fs" : "4x3");
        // IndicatorState may still hold a mode from an earlier screen; the state is reset to photo
        // (3) first so pickMode sees a real change and runs the full switch.
        int mode = IndicatorState.getState();
        if (mode != 3) {
            IndicatorState.setState(3);
            pickMode(mode, true);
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
        frontZoomView.setOnClickListener(new FrontCameraListener(this));
        hdrButton2.setOnClickListener(new HdrToggleListener(this));
        mSleepSaveLayout.setOnClickListener(new WakeupClickListener(this));
        primeButton.setOnClickListener(new PrimeClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        // Also registers onVideoSaved on the session and shows the stored video size.
        attachVideoListeners();
    }

    /**
     * Only CAMERA is checked; storage is requested alongside it but is not needed to go on.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionDialog() {
        // Not cancelable, so it stays until its button is used.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(false);
        TextView button = dialog.findViewById(R.id.permission_ok);
        button.setOnTouchListener(new ButtonTouchListener(this, button));
        button.setOnClickListener(new PermissionDialogListener(this, dialog));
        dialog.show();
    }

    void requestCameraPermissions() {
        // The request code is not inspected in onRequestPermissionsResult, so a result for request
        // 2 (microphone) also reruns the start-up load and the camera open when the camera
        // permission is held.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasCameraPermission()) {
            new Thread(new InitDataRunnable(this), "init-data").start();
            // Posted, so the camera opens after this callback returns.
            mainHandler.post(new OpenCameraRunnable(this));
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (hasCameraPermission()) {
            // Posted, so the open runs after onResume returns; openCamera checks isActive again at
            // that point.
            mainHandler.post(new OpenCameraRunnable(this));
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_floating_camera_button", false)) {
            floatingCameraButton.setVisibility(View.VISIBLE);
        }
        // Starts the three-minute sleep timer; onUserInteraction restarts it on every touch or
        // key.
        mHideHandler.sendEmptyMessageDelayed(MSG_SLEEP, SLEEP_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Removes every pending message, sleep and hide-controls alike, so neither fires while
        // paused.
        mHideHandler.removeCallbacksAndMessages(null);
        // Recording stops before the camera closes.
        stopVideoRecording();
        cameraSession.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // quitSafely lets messages already due run before the camera looper ends and drops later
        // ones.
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
        // A second press within 2000 ms exits; otherwise the press only records its time and shows
        // the hint. E.g. presses at 0 and 1.5 s exit, while presses at 0 and 2.5 s only show the
        // toast twice.
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            dismissExitToast();
            super.onBackPressed();
            return;
        }
        lastBackTime = System.currentTimeMillis();
        exitToast = Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
        exitToast.show();
    }

    /** The volume keys do what the settings' volume-key setting names: the shutter, a recording in the video modes
     *  (one press starts it, the next ends it), the zoom (up in, down out), or the system volume. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than volume always map to the system action, so they get default handling.
        String action = volumeKeyAction(keyCode);
        EffectController controller = cameraSession.effectController;
        if (action.equals("volume_system_volume")) {
            return super.onKeyDown(keyCode, event);
        } else if (action.equals("volume_zoom")) {
            if (controller != null) {
                // Steps the zoom index by one, up for volume up and down for volume down.
                controller.setZoomLevel(controller.getParameters().getZoom() + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
                showMessage("x " + LabelUtil.formatZoom(cameraSession.getZoom()));
            }
        } else if (event.getRepeatCount() > 0) {
            return true;
        } else if (action.equals("volume_take_pictures")) {
            if (takePhotoButton.isEnabled()) {
                takePhotoButton.performClick();
            }
        } else if (isVideoShutter) {
            // A new RecordListener for each press; isRecording decides between start and end.
            RecordListener recorder = new RecordListener(this);
            if (isRecording) {
                recorder.onRecordEnd();
            } else {
                recorder.onRecordStart();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up is consumed for every remapped volume key, as key-down was.
        return !volumeKeyAction(keyCode).equals("volume_system_volume") || super.onKeyUp(keyCode, event);
    }

    private String volumeKeyAction(int keyCode) {
        // Only the two volume keys read the preference, which defaults to the system volume.
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                ? PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_system_volume")
                : "volume_system_volume";
    }

    /** Sleep: the power-save overlay covers the screen and the preview stops. Hide controls: the brightness
     *  controls fold into the exposure-lock button. */
    private boolean onHideMessage(Message msg) {
        // Sleep takes effect only while the screen is in front and the sleep-mode preference,
        // default on, is set.
        if (msg.what == MSG_SLEEP && isActive
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_sleep_mode", true)) {
            mSleepSaveLayout.setVisibility(View.VISIBLE);
            cameraSession.stopPreview();
        } else if (msg.what == MSG_HIDE_CONTROLS) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
            brightnessIcon.setVisibility(View.INVISIBLE);
            brightnessHint.setVisibility(View.INVISIBLE);
            exposureLockButton.setVisibility(View.VISIBLE);
        }
        // True marks the message handled for the Handler's callback.
        return true;
    }

    /** The deferred opening of the camera, on the side last used. */
    static void openCamera(CameraMainActivity a) {
        // Skipped when a camera is already open (effectController set) or the screen is no longer
        // active, e.g. when the posted task runs after onPause.
        if (isActive && a.cameraSession.effectController == null) {
            a.cameraSession.open(a.glRender.isFrontCamera);
        }
    }

    /** Runs on the main thread each time a camera has opened. */
    private void onCameraOpened() {
        boolean front = glRender.isFrontCamera;
        flashButton.setVisibility(front ? View.GONE : View.VISIBLE);
        flashButton2.setVisibility(front ? View.VISIBLE : View.GONE);
        rearZoomView.setVisibility(front ? View.GONE : View.VISIBLE);
        frontZoomView.setVisibility(front ? View.VISIBLE : View.GONE);
        // Each open starts both cameras at 1x, so the zoom icons are reset with the flags.
        rearZoom1x = frontZoom1x = true;
        rearZoom2x = rearZoom3x = frontZoom2x = false;
        rearZoomView.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        frontZoomView.setImageResource(R.drawable.ic_front_camera_faous_1x);
        if (front) {
            // The front camera has no flash of its own: it stays off, the LED mode lights the screen instead.
            mainHandler.post(new FlashOffRunnable(this));
            if (frontFlashMode.equals("front_led_on")) {
                enableFrontLed(this);
            }
        } else {
            // On the rear camera the LED-mode brightness controls are hidden.
            hideBrightnessControls();
            mainHandler.post(new FlashModeRunnable(this));
        }
        // In pro mode the panel is rebuilt, because its lists depend on what the newly opened
        // camera supports.
        if (IndicatorState.getState() == 1) {
            showProModeLayout(this);
        }
    }

    /**
     * A new map on each call; its keys are the rear flash preference values.
     */
    static Map<String, Integer> buildFlashIconMap() {
        Map<String, Integer> icons = new HashMap<>();
        icons.put("flash_off", R.drawable.ic_flash_off);
        icons.put("flash_auto", R.drawable.ic_flash_auto);
        icons.put("flash_on", R.drawable.ic_flash_on);
        icons.put("flash_torch", R.drawable.ic_flash_torch);
        return icons;
    }

    void startCapture() {
        // No capture while the camera is closed.
        if (cameraSession.effectController == null) {
            return;
        }
        if (isCollageMode) {
            // A collage: one frame a tap (manual), or all its frames at the chosen interval from one tap.
            if (collageIntervalIndex == 0 || collageController.timerTask == null) {
                collageController.startTimer(COLLAGE_INTERVALS[collageIntervalIndex]);
            }
            return;
        }
        // The settings' timer counts its seconds down first; a tap while a countdown runs takes nothing more.
        if (isCountdownRunning()) {
            return;
        }
        // The preference holds seconds as a string, default "0"; e.g. "3" starts a three-second
        // countdown.
        int timer = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0"));
        if (timer > 0) {
            startCountdown(timer);
        } else {
            takePhoto();
        }
    }

    /** One photo now, at the end of a countdown or of a tap without the timer. */
    private void takePhoto() {
        // The front flash fires while its button still shows it on (a mode switch turns the button off).
        boolean frontFlash = glRender.isFrontCamera && CameraApplication.frontFlashEnabled
                && frontFlashMode.equals("front_flash_on");
        // The cover goes up before the capture, so the screen lights the face while the picture is
        // taken.
        showFrontFlash(frontFlash);
        // The callback lowers the cover and, with no error and review-pictures on, opens the saved
        // file.
        cameraSession.takePicture(e -> {
            showFrontFlash(false);
            if (e == null && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)) {
                openSavedPicture(mediaSaver.lastPath);
            }
        });
        if (frontFlash && !mediaSaver.saving) {
            // No photo was taken.
            showFrontFlash(false);
        }
    }

    /** The shot of the focus-shoot icon: a photo, then continuous focus again. */
    void shootAndResumeFocus() {
        startCapture();
        // Focus resumes as soon as startCapture returns, even when it only started a countdown.
        cameraSession.resumeContinuousFocus();
    }

    void openSavedPicture(String path) {
        Intent intent = new Intent(this, CameraShowPictureActivity.class);
        // The review screen reads the path from the saved_image_file extra.
        intent.putExtra("saved_image_file", path);
        startActivity(intent);
    }

    View frontFlashCover;

    /** The front flash: the screen lights the face, a white cover over the whole window at full brightness. */
    void showFrontFlash(boolean on) {
        // The cover is created on first use only; turning it off before it exists does nothing.
        if (frontFlashCover == null) {
            if (!on) {
                return;
            }
            frontFlashCover = new View(this);
            frontFlashCover.setBackgroundColor(Color.WHITE);
            // addContentView lays it over the whole window, above the existing layout.
            addContentView(frontFlashCover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frontFlashCover.setVisibility(on ? View.VISIBLE : View.GONE);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Full brightness while the cover shows; BRIGHTNESS_OVERRIDE_NONE hands brightness back to
        // the user's setting.
        attributes.screenBrightness = on ? android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attributes);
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
        // Each message restarts the one-second hide, so rapid messages stay until one second after
        // the last.
        messageView.removeCallbacks(hideMessage);
        messageView.postDelayed(hideMessage, 1000);
    }

    void showControls() {
        // isBusy clears at once; the views return through the posted task.
        isBusy = false;
        mainHandler.post(new RestoreViewsRunnable(this));
    }

    // ---- Front and rear camera switch

    /** Switches front and rear; trigger 0 is the button, 1 and 2 a swipe up or down. A switch asked for while
     *  one runs follows it. */
    static void switchCamera(CameraMainActivity a, int trigger) {
        // While a switch is not idle, or the camera thread still has message 1 queued, the request
        // is only remembered, and executePendingCameraSwitch replays it.
        if (!IndicatorState.cameraSwitchIdle || a.cameraHandler.hasMessages(1)) {
            a.switchPending = true;
            return;
        }
        // Locks the shutter and the switch button for the length of the switch.
        setControlsLocked(a, true);
        ((ImageView) a.findViewById(R.id.iv_blur_mask)).setImageBitmap(
                BitmapBlurHelper.blur(a, a.glRender.captureFrame(), 20, 0.25f));
        // false shows the mask, which covers the preview while the camera reopens.
        setPreviewCovered(a, false);
        // The target side goes into the controller, and message 1 then reopens the camera on the
        // camera thread.
        a.cameraSession.cameraController.front = !a.glRender.isFrontCamera;
        // Makes setPreviewCovered show the facing label once the new preview covers the screen.
        a.facingChanged = true;
        a.cameraHandler.sendEmptyMessage(1);
    }

    void executePendingCameraSwitch() {
        // Cleared before the call, so a still-busy camera makes switchCamera set it again and the
        // switch waits for the next call.
        if (switchPending) {
            switchPending = false;
            switchCamera(this, 0);
        }
    }

    static void setControlsLocked(CameraMainActivity a, boolean locked) {
        // A static flag on the renderer class, so it is shared by every session.
        CameraRenderer.isLocked = locked;
        a.switchCameraButton.setEnabled(!locked);
        a.takePhotoButton.setEnabled(!locked);
    }

    /** Covered: the new camera's preview fills the screen, so the mask goes and, after a switch of the facing
     *  (the video modes reopen the same camera), the facing label shows. */
    static void setPreviewCovered(CameraMainActivity a, boolean covered) {
        a.maskView.setVisibility(covered ? View.GONE : View.VISIBLE);
        // The label shows only when a facing change is pending, and the flag clears so it shows
        // once.
        if (covered && a.facingChanged) {
            a.facingChanged = false;
            a.mainHandler.post(new FacingLabelRunnable(a, a.facingLabel));
        }
    }

    /** A page swipe begins (isExitPending false): the blurred frame covers the preview; it ends: the preview starts
     *  again with the current settings and the cover fades. */
    void setupCameraState() {
        // The first phase runs with isExitPending false: it captures the frame for the cover and
        // checks the ratio, and showPreviewAgain later sets the flag and calls back for the second
        // phase.
        if (!isExitPending) {
            blurredBitmap = glRender.captureFrame();
            if (blurredBitmap != null) {
                // Message 2 goes to the camera thread only when a frame was captured, as in
                // pickMode.
                cameraHandler.sendEmptyMessage(2);
            }
            String ratio = isFullRatio ? "fs" : "4x3";
            // Only photo mode compares ratios: e.g. with isFullRatio set and the session on "4x3",
            // the preview takes "fs" and comes back 300 ms later.
            if (IndicatorState.getState() == 3 && !ratio.equals(cameraSession.ratio)) {
                // A new ratio of photo mode: the preview takes it, then shows again.
                setPreviewRatio(this, ratio);
                maskView.postDelayed(this::showPreviewAgain, 300);
            } else if (IndicatorState.getState() == 4 || IndicatorState.getState() == 5) {
                // A new video size: the recorder takes it from the preferences, the preview shows again.
                maskView.postDelayed(this::showPreviewAgain, 300);
            }
            // Every other mode, or an unchanged photo ratio, ends here without a second phase.
            return;
        }
        // Second phase: the preview restarts and the mask fades out over 100 ms.
        cameraSession.restartPreview();
        maskView.animate().alpha(0).setDuration(100).withEndAction(this::hideMask).start();
    }

    private void hideMask() {
        // Alpha goes back to 1 while the view is gone, so the mask is opaque the next time it
        // shows.
        maskView.setVisibility(View.GONE);
        maskView.setAlpha(1);
    }

    // ---- Flash, LED, exposure, HDR

    static void enableFrontLed(CameraMainActivity a) {
        // Also starts the three-second hide timer of the brightness controls.
        a.mainHandler.post(new FrontLedRunnable(a, 0));
        a.resetControlsTimer();
    }

    boolean isBrightnessVisible() {
        // The exposure bar's visibility stands for all the brightness controls.
        return exposureSeekBar.getVisibility() == View.VISIBLE;
    }

    void hideBrightnessControls() {
        // A pending hide is cancelled, because MSG_HIDE_CONTROLS would show the exposure-lock
        // button again over the hidden controls.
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
            // reset is called only while a camera is open.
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
        // Restarting rather than adding keeps at most one hide message pending.
        mHideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_HIDE_DELAY);
    }

    static void enableHdr() {
        // Works through the static instance, so it needs a live screen.
        CameraMainActivity a = instance;
        a.hdrButton2.setSelected(true);
        a.modeMenuStates.set(0, "hdr_on");
        if (a.cameraSession.effectController != null) {
            a.cameraSession.effectController.setHdr(true);
        }
        // Marks HDR as asked for; disableHdr clears it.
        a.isHdrPending = true;
        a.mainHandler.post(new HdrLevelRunnable(a, 0));
    }

    static void disableHdr() {
        CameraMainActivity a = instance;
        a.hdrButton2.setSelected(false);
        a.modeMenuStates.set(0, "hdr_off");
        a.isHdrPending = false;
        EffectController controller = a.cameraSession.effectController;
        if (controller != null) {
            controller.setHdr(false);
            // Turning HDR off also returns the exposure level to 0.
            controller.applyLevel(0);
        }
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
    static void toggleVideoShutter(CameraMainActivity a) {
        a.isVideoShutter = !a.isVideoShutter;
        new PressStateListener(a).onRelease();
    }

    static void startRecordingAnimation(CameraMainActivity a) {
        a.isRecordPending = false;
        // Shrinks to 80 percent, then springs back to full size over 200 ms.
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

    static void clearRecordingFlag(CameraMainActivity a) {
        a.isRecording = false;
    }

    static void restartPreview(CameraMainActivity a) {
        a.cameraSession.restartPreview();
    }

    void resetColorTemperatureButton() {
        if (colorTempButton != null) {
            // Also hides the colour temperature seek bar of food mode.
            colorTempButton.setSelected(false);
            colorTempButton.setImageResource(R.drawable.ic_color_temperature);
            findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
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

    // ---- Filters, beauty, stickers and effects

    private void bindFilterViews() {
        filterButton = findViewById(R.id.filterButton);
        beautyButton = findViewById(R.id.beautyButton);
        stickerButton = findViewById(R.id.stickerButton);
        effectContainer = findViewById(R.id.effectContainer);
        effectBar = findViewById(R.id.effectBar);
        beautyIndicator = findViewById(R.id.beautyIndicator);
        effectLayout = findViewById(R.id.effect_layout);
        effectTopBar = findViewById(R.id.effectTopBar);
        effectBottomBar = findViewById(R.id.effectBottomBar);
        filterList = findViewById(R.id.filterList);
        beautifyLayout = findViewById(R.id.beautifyLayout);
        beautyPager = findViewById(R.id.beautyPager);
        // Tab order fixes the page order, index 0 smooth to 3 big eyes, as the beauty flags and
        // BeautyPagerAdapter use.
        beautyTabs = new TextView[]{findViewById(R.id.beauty_tab_smooth), findViewById(R.id.beauty_tab_tone),
                findViewById(R.id.beauty_tab_facelift), findViewById(R.id.beauty_tab_big_eyes)};
        stickerPanel = findViewById(R.id.stickerPanel);
        effectScroll = findViewById(R.id.effectScroll);
        effectRecycler = findViewById(R.id.effectRecycler);
        onlineStickerList = findViewById(R.id.onlineStickerList);
        effectPanel = findViewById(R.id.effectPanel);
        mListView1 = findViewById(R.id.mListView1);
        toolPanel = findViewById(R.id.toolPanel);
        mMonkeyRecycler = findViewById(R.id.mMonkeyRecycler);

        // Filter taps reach FilterChangeListener below.
        filterAdapter = new FilterAdapter(this, AppConstants.filterList);
        filterAdapter.setOnFilterChangeListener(new FilterChangeListener());
        filterList.setAdapter(filterAdapter);
        effectAdapter = new PrimeEffectAdapter(this, AppConstants.effectList);
        // Built-in effects apply by thumbnail name and downloaded ones by item name; both go
        // through applyEffect.
        effectAdapter.setOnEffectChangeListener(effect -> applyEffect(effect.thumbName));
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setAdapter(effectAdapter);
        // A copy, so later changes to downloadPaths reach the adapter only through
        // updateDownloadPaths.
        onlineEffectAdapter = new EffectAdapter(this, new ArrayList<>(downloadPaths));
        onlineEffectAdapter.setOnEffectChangeListener(item -> applyEffect(item.name));
        onlineStickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        onlineStickerList.setAdapter(onlineEffectAdapter);
        beautyPager.setAdapter(new BeautyPagerAdapter());

        filterButton.setOnClickListener(new FilterClickListener(this));
        beautyButton.setOnClickListener(new BeautyClickListener(this));
        stickerButton.setOnClickListener(new StickerListener(this));
        findViewById(R.id.randomFilterButton).setOnClickListener(new RandomFilterListener(this));
        effectContainer.setOnClickListener(new FilterCloseListener(this));
        effectBar.setOnClickListener(new ToggleBarListener(this));
        beautyIndicator.setOnTouchListener(new CompareTouchListener(this));
        effectLayout.setOnTouchListener(new HidePanelTouchListener(this));
        beautyTabs[0].setOnClickListener(new SmoothTabListener(this));
        beautyTabs[1].setOnClickListener(new ToneTabListener(this));
        beautyTabs[2].setOnClickListener(new FaceliftTabListener(this));
        beautyTabs[3].setOnClickListener(new BigEyesTabListener(this));
        beautyPager.addOnPageChangeListener(new BeautyPageListener(this));
        // The two tabs swap which list is visible; INVISIBLE keeps each list's layout space.
        findViewById(R.id.effect_tab).setOnClickListener(v -> showOnlineEffects(false));
        findViewById(R.id.online_effect_tab).setOnClickListener(v -> showOnlineEffects(true));
        // Paints the tabs once so the initial smooth selection shows.
        updateBeautyTabs();
    }

    // ---- Video: recording, the countdown, the thumbnail, the video-size panel

    static final int MSG_RECORD_START = 275, MSG_RECORD_TICK = 276;
    /**
     * VIDEO_SIZES and VIDEO_DIMENSIONS are parallel: the index of a stored size name picks its
     * width and height, e.g. "video_size_hd" at 3 gives 1280x720.
     */
    static final String[] VIDEO_SIZES = {"video_size_uhd", "video_size_fhd", "video_size_1_1", "video_size_hd", "video_size_vga"};
    private static final int[][] VIDEO_DIMENSIONS = {{3840, 2160}, {1920, 1080}, {1080, 1080}, {1280, 720}, {640, 480}};
    /** A video records; the recording is paused. */
    static boolean recordingFileOpen, isRecordingPaused;
    View progressBar;
    TextView recordTimeText;
    StickerView stickerView;
    ImageView videoSizeButton, videoUhdItem, videoFhdItem, video11Item, videoHdItem, videoVgaItem;
    TextView videoUhdText, videoFhdText, video11Text, videoHdText, videoVgaText;
    ObjectAnimator blinkAnimator;
    /**
     * countdownRunning is true from startCountdown until the last tick or cancelCountdown.
     */
    boolean countdownRunning, isMediaReady = true;
    long recordStartTime;
    /**
     * Seconds still to show plus one, 0 when idle; see onCountdownMessage.
     */
    private int countdownLeft;
    /**
     * The thumbnail shown before recording began, which resetTimerProgress puts back.
     */
    private Drawable thumbnailBeforeRecording;
    /**
     * Both handlers run on the main looper and route their messages to the methods named.
     */
    final Handler countdownHandler = new Handler(Looper.getMainLooper(), this::onCountdownMessage);
    final Handler progressHandler = new Handler(Looper.getMainLooper(), this::onProgressMessage);

    private void bindVideoViews() {
        progressBar = findViewById(R.id.record_progress);
        recordTimeText = findViewById(R.id.tv_video_time);
        stickerView = findViewById(R.id.stickerView);
        videoSizePanel = findViewById(R.id.video_size_layout);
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
        findViewById(R.id.video_uhd).setOnClickListener(new VideoSizeUhdListener(this));
        findViewById(R.id.video_fhd).setOnClickListener(new VideoSizeFhdListener(this));
        findViewById(R.id.video_1_1).setOnClickListener(new VideoSize11Listener(this));
        findViewById(R.id.video_hd).setOnClickListener(new VideoSizeHdListener(this));
        findViewById(R.id.video_vga).setOnClickListener(new VideoSizeVgaListener(this));
        cameraSession.onVideoSaved = this::onVideoSaved;
        // Static flags may hold values from an earlier screen, so they are cleared for this one.
        recordingFileOpen = isRecordingPaused = false;
        showStoredVideoSize(this);
    }

    /** The size stored for the camera in use, one of VIDEO_SIZES. */
    String storedVideoSize() {
        // A separate key for each camera, default full HD.
        return PreferenceManager.getDefaultSharedPreferences(this).getString(
                glRender.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size", "video_size_fhd");
    }

    /** MSG_RECORD_START: the record ring has grown, the recording starts. MSG_RECORD_TICK: each second, the recorded time. */
    private boolean onProgressMessage(Message msg) {
        if (msg.what == MSG_RECORD_START) {
            // A stored name matching none gives index -1, clamped to 0 (UHD, 3840x2160); e.g.
            // "video_size_1_1" gives 1080x1080.
            int[] size = VIDEO_DIMENSIONS[Math.max(0, Arrays.asList(VIDEO_SIZES).indexOf(storedVideoSize()))];
            // A failed start only resets the ring and leaves every recording flag as it was.
            if (!cameraSession.startRecording(size[0], size[1], true)) {
                resetRecordProgress();
                return true;
            }
            // The chained assignment sets the three flags true together.
            CameraApplication.recordingStarted = isRecording = recordingFileOpen = true;
            isRecordingPaused = false;
            recordStartTime = System.currentTimeMillis();
            // The mode button stays locked while recording.
            modeButton.setEnabled(false);
            new PressStateListener(this).onRelease();
            // The current thumbnail is kept for restoring, and the thumbnail turns into a play
            // control meanwhile.
            thumbnailBeforeRecording = thumbnailView.getDrawable();
            thumbnailView.setImageResource(R.drawable.ic_video_play);
            findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
            // First tick at once, then one every second.
            progressHandler.sendEmptyMessage(MSG_RECORD_TICK);
        } else if (msg.what == MSG_RECORD_TICK) {
            long now = System.currentTimeMillis();
            // Paused time so far is the session's total plus, while a pause is under way, the time
            // since it began.
            long paused = cameraSession.totalPausedTime + (isRecordingPaused ? now - cameraSession.pauseTime : 0);
            // E.g. 95 s since start with 5 s paused gives 90 s, shown as 01:30.
            long seconds = (now - recordStartTime - paused) / 1000;
            recordTimeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // Re-arms itself every second until stopRecordTimer removes it.
            progressHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
        }
        return true;
    }

    /** The recording's file is closed: the video shutter is back and the review opens on the file. */
    private void onVideoSaved() {
        // The three recording flags clear together, mirroring the start.
        isRecording = recordingFileOpen = isRecordingPaused = false;
        new PressStateListener(this).onRelease();
        // The review is posted with the path the session recorded to.
        mainHandler.post(new ShowVideoRunnable(this, cameraSession.videoPath));
    }

    void stopVideoRecording() {
        if (isRecording) {
            // Runs inline, not posted, so the stop is under way before onPause closes the camera.
            new StopRecordRunnable(this).run();
        }
    }

    void stopRecordTimer() {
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
        // The thumbnail is restored only while a recording file is open, the case in which
        // MSG_RECORD_START replaced it.
        if (recordingFileOpen) {
            thumbnailView.setImageDrawable(thumbnailBeforeRecording);
        }
    }

    static void resetRecordProgress() {
        // Static, so it works through instance and does nothing while no screen exists.
        CameraMainActivity a = instance;
        if (a != null) {
            // The running animation is cancelled first, so it cannot overwrite the reset scale.
            a.progressBar.animate().cancel();
            a.progressBar.setScaleX(1);
            a.progressBar.setScaleY(1);
            a.progressBar.setVisibility(View.GONE);
        }
    }

    void requestMicrophonePermission() {
        // Request code 2; the result comes back through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
    }

    boolean hasStickers() {
        return stickerView.getChildCount() > 0;
    }

    boolean isHdrSelected() {
        return hdrButton2.isSelected();
    }

    /** The strip takes the filter list as loaded at start, and the shop packs enabled since. */
    void prepareFilterPanel() {
        isFilterPanelShowing = true;
        filterAdapter.loadFilters();
        filterAdapter.notifyDataSetChanged();
    }

    /** The bottom panel shows, with its bottom bar (the random filter) and without its top bar. */
    void refreshEffectBars() {
        effectLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the top bar's space in the layout.
        effectTopBar.setVisibility(View.INVISIBLE);
        effectBottomBar.setVisibility(View.VISIBLE);
    }

    void hideRecyclerPanel() {
        effectLayout.setVisibility(View.GONE);
    }

    static void updateStickerViews(CameraMainActivity a) {
        a.refreshEffectBars();
        // The sticker panel uses the same layout as the filter strip, with its bottom bar hidden
        // too.
        a.effectBottomBar.setVisibility(View.INVISIBLE);
        a.stickerPanel.setVisibility(View.VISIBLE);
    }

    static void updateEffectViews(CameraMainActivity a) {
        a.effectAdapter.notifyDataSetChanged();
    }

    private void showOnlineEffects(boolean online) {
        effectRecycler.setVisibility(online ? View.INVISIBLE : View.VISIBLE);
        onlineStickerList.setVisibility(online ? View.VISIBLE : View.INVISIBLE);
    }

    void clearFilter() {
        // Clears every filter field together, so the chip and indicator logic see no filter.
        glRender.setFilterType(FilterType.ORIGINAL);
        filterActive = false;
        appliedFilterName = null;
        currentFilterType = null;
        filterButton.setImageResource(R.drawable.ic_filter);
        filterAdapter.setSelectedPosition(1);
    }

    void applyEffect(String name) {
        glRender.setEffect(name);
        effectApplied = true;
        // An effect and a filter name share the chip area: the effect bar shows and the name chip
        // hides.
        effectBar.setVisibility(View.VISIBLE);
        effectContainer.setVisibility(View.INVISIBLE);
        beautyIndicator.setVisibility(View.VISIBLE);
    }

    void clearStickerEffect() {
        glRender.setEffect(null);
        effectApplied = false;
        effectAdapter.resetSelection();
        onlineEffectAdapter.resetSelection();
    }

    void selectBeautyLevel(int level) {
        glRender.setBeautyLevel(level);
        // Level 0 means no beauty; the compare indicator shows while any of beauty, filter or
        // effect is active.
        effectActive = level != 0;
        beautyIndicator.setVisibility(effectActive || filterActive || effectApplied ? View.VISIBLE : View.INVISIBLE);
    }

    void updateBeautyTabs() {
        // Index order matches beautyTabs: smooth, tone, facelift, big eyes.
        boolean[] selected = {beautySmoothSelected, beautyToneSelected, beautyFaceliftSelected, beautyBigEyesSelected};
        for (int i = 0; i < beautyTabs.length; i++) {
            beautyTabs[i].setSelected(selected[i]);
            beautyTabs[i].setTextColor(selected[i] ? ContextCompat.getColor(this, R.color.primary_color) : Color.WHITE);
        }
    }

    static void showOriginalPreview(CameraMainActivity a) {
        a.glRender.showOriginal = true;
    }

    static void restoreEffectPreview(CameraMainActivity a) {
        a.glRender.showOriginal = false;
    }

    /** A tap on the filter strip: the store tile opens the prime page; a filter goes to the renderer and its name to
     *  the chip, Original takes the chip away. */
    private class FilterChangeListener implements FilterAdapter.OnFilterChangeListener {
        @Override
        public void onFilterChanged(int position, FilterType type) {
            // The store tile acts exactly as a tap on the prime button and changes no filter.
            if (type == FilterType.STORE) {
                new PrimeClickListener(CameraMainActivity.this).onClick(primeButton);
                return;
            }
            boolean on = type != FilterType.ORIGINAL;
            glRender.setFilterType(type);
            appliedFilterName = FilterHelper.getFilterName(type);
            currentFilterType = type;
            filterActive = on;
            effectContainer.setText(appliedFilterName);
            effectContainer.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
            if (on) {
                // A filter name hides the effect bar, while Original leaves the bar as it is.
                effectBar.setVisibility(View.INVISIBLE);
            }
            filterButton.setImageResource(on ? R.drawable.selector_filter_slt : R.drawable.ic_filter);
            beautyIndicator.setVisibility(on || effectApplied || effectActive ? View.VISIBLE : View.INVISIBLE);
            updateHdrState();
        }

        @Override
        public void onPositionChanged(int position) {
            // Static, so the selection outlives this adapter instance.
            FilterAdapter.lastSelected = position;
        }
    }

    /** The beauty pages, one per tab, in the tabs' order. */
    private class BeautyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return beautyTabs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a centred label copying its tab's text.
            TextView page = new TextView(CameraMainActivity.this);
            page.setText(beautyTabs[position].getText());
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // ---- Modes, the mode menu, pro mode, ratio, food and night, collage

    private static final long[] COLLAGE_INTERVALS = {0, 125, 500, 2000};
    /**
     * Photo mode's ratio: full screen when set, else 4:3; static, so it lasts across screens in
     * the process.
     */
    static boolean isFullRatio;
    View cancelProModeLayout;
    ImageView autoCollageButton;
    HorizontalScrollView horizontalScrollView;
    BubbleSeekBar bubbleSeekBar;
    HintOverlay hintOverlay;
    ModeAdapter modeAdapter;
    SceneAdapter sceneAdapter;
    WhiteBalanceAdapter whiteBalanceAdapter;
    ColorAdapter colorAdapter;
    IsoAdapter isoAdapter;
    FocusAdapter focusAdapter;
    List<String> sceneItems = new ArrayList<>(), whiteBalanceItems = new ArrayList<>(), colorItems = new ArrayList<>(),
            isoItems = new ArrayList<>(), focusItems = new ArrayList<>();
    CollageBuilder collageController;
    /**
     * Index into COLLAGE_INTERVALS: 0 is manual, one frame a tap, and 1 to 3 pass 125, 500 or 2000
     * to the collage timer.
     */
    int collageIntervalIndex;
    /**
     * The mode to go back to when the menu of mode 6 closes; photo by default.
     */
    private int previousMode = 3;
    boolean cameraBusy, nightModeAllowed = true, nightRestorePending, nightModeWanted, foodModeActive, dualCameraEnabled,
            isHdrOn, whiteBalanceScrolled, exposureScrolled;
    // Skips of the ratio change of a tapped mode switch (ApplyModeRunnable); none is set here.
    boolean isFilterChanging, isAdjusting, isSceneChanging, isFocusLocked, isSwitchingMode, isVideoRecording,
            isCapturingPhoto;

    private void setupModes() {
        ratioButton = findViewById(R.id.ratioButton);
        colorTempButton = findViewById(R.id.colorTempButton);
        collageButton = findViewById(R.id.collageButton);
        autoCollageButton = findViewById(R.id.autoCollageButton);
        collageIndicator = findViewById(R.id.collageIndicator);
        cancelProModeLayout = findViewById(R.id.cancelProModeLayout);
        hintView = findViewById(R.id.hintView);
        modeBarView = findViewById(R.id.modeBarView);
        horizontalScrollLayout = findViewById(R.id.horizontalScrollLayout);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        leftBar = findViewById(R.id.leftBar);
        gridImage = findViewById(R.id.gridImage);
        sceneBar = findViewById(R.id.sceneBar);
        sceneButton = findViewById(R.id.sceneButton);
        sceneLabel = findViewById(R.id.sceneLabel);
        sceneList = findViewById(R.id.sceneList);
        whiteBalanceBar = findViewById(R.id.whiteBalanceBar);
        whiteBalanceButton = findViewById(R.id.whiteBalanceButton);
        whiteBalanceLabel = findViewById(R.id.whiteBalanceLabel);
        whiteBalanceList = findViewById(R.id.whiteBalanceList);
        colorBar = findViewById(R.id.colorBar);
        colorButton = findViewById(R.id.colorButton);
        colorLabel = findViewById(R.id.colorLabel);
        colorList = findViewById(R.id.colorList);
        isoBar = findViewById(R.id.isoBar);
        isoButton = findViewById(R.id.isoButton);
        isoLabel = findViewById(R.id.isoLabel);
        isoList = findViewById(R.id.isoList);
        focusBar = findViewById(R.id.focusBar);
        focusButton = findViewById(R.id.focusButton);
        focusLabel = findViewById(R.id.focusLabel);
        focusList = findViewById(R.id.focusList);
        exposureBar = findViewById(R.id.exposureBar);
        exposureButton2 = findViewById(R.id.exposureButton2);
        exposureLabel = findViewById(R.id.exposureLabel);
        bubbleExposureLayout = findViewById(R.id.bubbleExposureLayout);
        bubbleSeekBar = findViewById(R.id.bubbleSeekBar);
        hintOverlay = new HintOverlay();
        collageController = new CollageBuilder(this, collageIndicator);
        // The menu reads modeMenuStates itself, so each change is followed by a refresh.
        modeAdapter = new ModeAdapter(findViewById(R.id.modeMenuGrid), modeMenuStates, new ModeMenuListener(this));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each pro list writes its choice through its own preferences editor.
        sceneAdapter = new SceneAdapter(sceneList, new ProSceneListener(this, prefs.edit()));
        whiteBalanceAdapter = new WhiteBalanceAdapter(whiteBalanceList, new ProWhiteBalanceListener(this, prefs.edit()));
        colorAdapter = new ColorAdapter(colorList, new ProColorListener(this, prefs.edit()));
        isoAdapter = new IsoAdapter(isoList, new ProIsoListener(this, prefs.edit()));
        focusAdapter = new FocusAdapter(focusList, new ProFocusListener(this, prefs.edit()));
        indicatorView.setOnIndicatorListener(new ModeIndicatorListener(this));
        indicatorScroller.setOnScrollSettledListener(new ModeScrollListener(this));
        // A pick on the scroller arrives as pickMode(mode, tapped).
        indicatorScroller.setOnModePickedListener(this::pickMode);
        findViewById(R.id.menuCloseButton).setOnClickListener(new MenuCloseListener(this));
        modeButton.setOnClickListener(v -> showModeMenu());
        cancelProModeLayout.setOnClickListener(new ProModeListener(this));
        sceneBar.setOnClickListener(new SceneBarListener(this, prefs));
        whiteBalanceBar.setOnClickListener(new WhiteBalanceBarListener(this, prefs));
        colorBar.setOnClickListener(new ColorBarListener(this, prefs));
        isoBar.setOnClickListener(new IsoBarListener(this, prefs));
        exposureBar.setOnClickListener(new ExposureBarListener(this));
        focusBar.setOnClickListener(new FocusBarListener(this, prefs));
        gridImage.setOnClickListener(new ExitCollageListener(this));
        leftBar.setOnClickListener(new ExitCollageListener(this));
        ratioButton.setOnClickListener(new RatioClickListener(this));
        colorTempButton.setOnClickListener(new ColorTempClickListener(this));
        autoCollageButton.setOnClickListener(new CollageModeListener(this));
        collageButton.setOnClickListener(v -> {
            View panel = findViewById(R.id.fragment_collage);
            panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        // One listener serves both seek bars and tells them apart by identity.
        SeekBarChange change = new SeekBarChange();
        bubbleSeekBar.setOnSeekBarChangeListener(change);
        ((SeekBar) findViewById(R.id.sb_color_temperature)).setOnSeekBarChangeListener(change);
        // The collage fragment is added once, into the panel that hideCollage hides.
        getFragmentManager().beginTransaction().add(R.id.fragment_collage, new CollageFragment()).commit();
    }

    /** A mode picked on the indicator. The switch starts with the blurred frame over the preview and the mode's
     *  controls (ModeIndicatorListener); the camera takes a tapped mode through the camera thread
     *  (ModeSwitchRunnable, ended by FinishModeSwitchRunnable), a dragged one through the indicator's listener
     *  (ModeIndicatorListener), and that switch ends when the scroll has settled (ModeScrollListener). */
    void pickMode(int mode, boolean tapped) {
        // Ignored when the mode is already current, a switch is under way or a video is recording;
        // the scroller snaps back to the current mode.
        if (mode == IndicatorState.getState() || IndicatorState.isSwitching || isRecording) {
            indicatorScroller.showMode(IndicatorState.getState());
            return;
        }
        // Entering more remembers where it came from, for closeMenus.
        if (mode == 6) {
            previousMode = IndicatorState.getState();
        }
        // Read before setState overwrites the old mode.
        boolean leavingPro = IndicatorState.getState() == 1;
        // isSwitching blocks further picks until the switch ends; isTransitioning marks a dragged
        // switch.
        IndicatorState.isSwitching = IndicatorState.settlePending = true;
        IndicatorState.isTransitioning = !tapped;
        IndicatorState.setState(mode);
        if (leavingPro) {
            // Pro's panel, chip and values go before the controls of the new mode come.
            disableProMode();
        }
        takePhotoButton.setEnabled(false);
        // The mask turns opaque at once, cancelling any fade left from an earlier switch.
        maskView.animate().cancel();
        maskView.setAlpha(1);
        // The current frame is captured for the cover before message 2 goes to the camera thread.
        blurredBitmap = glRender.captureFrame();
        cameraHandler.sendEmptyMessage(2);
        if (!tapped) {
            indicatorView.select(mode);
        }
        indicatorView.changeMode(mode);
        if (tapped) {
            // A tapped pick continues on the camera thread; a dragged one is driven by the
            // indicator's listener.
            cameraHandler.post(new ModeSwitchRunnable(cameraHandler));
        }
    }

    /** The end of a new ratio of photo mode. */
    private void showPreviewAgain() {
        // Moves setupCameraState on to its second phase.
        isExitPending = true;
        setupCameraState();
    }

    /** The preview ratio, "4x3", "1x1" or "fs": the preview takes that shape across the screen. */
    static void setPreviewRatio(CameraMainActivity a, String ratio) {
        // The session takes the ratio first, then the view's height follows the screen width: e.g.
        // width 1080 gives 1080 for 1x1, 1440 for 4x3 and the full height for fs.
        a.cameraSession.applyRatio(ratio);
        ViewGroup.LayoutParams params = a.glRootView.getLayoutParams();
        int width = a.getResources().getDisplayMetrics().widthPixels;
        params.height = ratio.equals("1x1") ? width : ratio.equals("4x3") ? width * 4 / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        a.glRootView.setLayoutParams(params);
    }

    /** The ratio of the video modes: square for the 1:1 video size, else full screen. */
    static String videoRatio(CameraMainActivity a) {
        String key = a.glRender.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size";
        // A missing preference compares unequal, so the default is full screen.
        return "video_size_1_1".equals(PreferenceManager.getDefaultSharedPreferences(a).getString(key, "")) ? "1x1" : "fs";
    }

    static void applyVideoRatio(CameraMainActivity a) {
        setPreviewRatio(a, videoRatio(a));
    }

    /** The last step of entering a mode: its name marked; the menu and the hidden top bar of "more" go when another
     *  mode comes. */
    private static void enterMode(CameraMainActivity a, int mode) {
        a.indicatorScroller.showMode(mode);
        // isMenuShowing follows whether the mode is more.
        a.isMenuShowing = mode == 6;
        // Any other mode closes the menu and brings back the flash row and the settings button.
        if (mode != 6) {
            a.findViewById(R.id.rl_more).setVisibility(View.GONE);
            a.findViewById(R.id.flash_layout).setVisibility(View.VISIBLE);
            a.settingsButton.setVisibility(View.VISIBLE);
        }
    }

    static void markFoodMode(CameraMainActivity a) {
        enterMode(a, 0);
    }

    static void markProMode(CameraMainActivity a) {
        enterMode(a, 1);
    }

    static void markSquareMode(CameraMainActivity a) {
        enterMode(a, 2);
    }

    static void markPhotoMode(CameraMainActivity a) {
        enterMode(a, 3);
    }

    static void markVideoMode(CameraMainActivity a) {
        enterMode(a, 4);
    }

    static void markShortVideoMode(CameraMainActivity a) {
        enterMode(a, 5);
    }

    static void markMoreMode(CameraMainActivity a) {
        enterMode(a, 6);
    }

    /** Entering "more": the menu shows the states in force. */
    static void refreshModeMenu(CameraMainActivity a) {
        a.modeAdapter.listAdapter.refresh();
    }

    /** The switch ends: the indicator no longer moves. */
    static void endTransition(CameraMainActivity a) {
        IndicatorState.isTransitioning = false;
    }

    void cancelAnimations() {
        maskView.animate().cancel();
    }

    void enableShutterAfterDelay() {
        // The shutter comes back 200 ms after the switch.
        takePhotoButton.postDelayed(() -> takePhotoButton.setEnabled(true), 200);
    }

    void enterFoodMode() {
        isFoodMode = true;
        // The flash button shows the food icon for off: the camera's flash goes off with it, so taps toggle the torch.
        flashMode = "flash_off";
        // Runs inline, not posted, so the flash is off by the time this returns.
        new FlashOffRunnable(this).run();
    }

    void exitFoodMode() {
        // Does nothing when food mode is off, so other modes can call it unconditionally.
        if (isFoodMode) {
            isFoodMode = false;
            resetColorTemperatureButton();
            if (cameraSession.effectController != null) {
                // Food mode's colour temperature is undone by going back to auto white balance.
                cameraSession.effectController.setWhiteBalance("auto");
            }
            // The rear flash mode stored before food mode comes back.
            flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
            flashButton.setImageResource(buildFlashIconMap().get(flashMode));
            new FlashModeRunnable(this).run();
        }
    }

    void enableTiltShift() {
        tiltShiftOn = true;
        // Position 6 of the menu is tilt-shift blur.
        modeMenuStates.set(6, "blur_on");
        modeAdapter.listAdapter.refresh();
    }

    void enableNoiseReduction() {
        modeMenuStates.set(7, "reduction_on");
        // Turning reduction on also shows dual camera off.
        modeMenuStates.set(8, "dual_off");
        modeAdapter.listAdapter.refresh();
    }

    /** HDR does not go with food and the video modes: it goes off there and comes back in the others. */
    void updateHdrState() {
        int mode = IndicatorState.getState();
        // Going to mode 0, 4 or 5 with HDR on stores the wish in isHdrOn: e.g. HDR on in photo,
        // then video sets isHdrOn and turns HDR off, and back in photo enterHdrMode turns it on
        // again.
        if ((mode == 0 || mode == 4 || mode == 5) && hdrButton2.isSelected()) {
            isHdrOn = true;
            disableHdr();
        } else if (mode != 0 && mode != 4 && mode != 5 && isHdrOn) {
            enterHdrMode();
        }
    }

    void enterHdrMode() {
        // Cleared first so the stored wish is used once.
        isHdrOn = false;
        enableHdr();
    }

    void hideCollage() {
        findViewById(R.id.fragment_collage).setVisibility(View.GONE);
    }

    /** A layout of the collage panel: 0 is none, 1 to 6 the layouts of CollageBuilder. */
    void setCollageLayout(int layout) {
        // Layout 0 leaves collage mode; the controller and the session both get the same index.
        isCollageMode = layout != 0;
        collageController.setLayout(layout);
        cameraSession.setCollageIndex(layout);
        collageIndicator.setVisibility(isCollageMode ? View.VISIBLE : View.GONE);
        autoCollageButton.setVisibility(isCollageMode ? View.VISIBLE : View.GONE);
    }

    void setGalleryLoading(boolean loading) {
        thumbnailView.setAlpha(loading ? 0.5f : 1f);
    }

    /** A frame of a timed collage was taken. */
    void showCaptureFlash() {
        // Dims the preview to 30 percent and fades it back in over 100 ms, as a shutter flash.
        glRootView.setAlpha(0.3f);
        glRootView.animate().alpha(1).setDuration(100).start();
    }

    // The mode menu by position (R.array.mode_menu_items).

    static void toggleHdr(CameraMainActivity a) {
        if (a.hdrButton2.isSelected()) {
            disableHdr();
        } else {
            enableHdr();
        }
        // isHdrOn mirrors the button after the toggle, so updateHdrState restores what the user
        // chose.
        a.isHdrOn = a.hdrButton2.isSelected();
        a.modeAdapter.listAdapter.refresh();
    }

    static void toggleTouchShot(CameraMainActivity a) {
        // Any value other than touch_on turns it on.
        a.modeMenuStates.set(2, a.modeMenuStates.get(2).equals("touch_on") ? "touch_off" : "touch_on");
        a.modeAdapter.listAdapter.refresh();
    }

    static void toggleTiltShift(CameraMainActivity a) {
        a.tiltShiftOn = !a.tiltShiftOn;
        a.modeMenuStates.set(6, a.tiltShiftOn ? "blur_on" : "blur_off");
        a.modeAdapter.listAdapter.refresh();
    }

    /** Noise reduction and the dual camera exclude each other. */
    static void toggleNoiseReduction(CameraMainActivity a) {
        if (a.modeMenuStates.get(7).equals("reduction_on")) {
            a.modeMenuStates.set(7, "reduction_off");
            a.modeAdapter.listAdapter.refresh();
        } else {
            // Turning reduction on clears the dual flag, and enableNoiseReduction shows dual off.
            a.dualCameraEnabled = false;
            a.enableNoiseReduction();
        }
    }

    static void toggleDualCamera(CameraMainActivity a) {
        a.dualCameraEnabled = !a.dualCameraEnabled;
        a.modeMenuStates.set(8, a.dualCameraEnabled ? "dual_on" : "dual_off");
        if (a.dualCameraEnabled) {
            // Dual on forces reduction off, while dual off leaves reduction as it was.
            a.modeMenuStates.set(7, "reduction_off");
        }
        a.modeAdapter.listAdapter.refresh();
    }

    /** Night on and off; pro mode makes it "night_useless", and leaving pro brings back a night that was wanted. */
    static void toggleNight(CameraMainActivity a) {
        String night = a.modeMenuStates.get(10);
        // While night is useless, in pro mode, a tap does nothing.
        if (night.equals("night_useless")) {
            return;
        }
        boolean on = !night.equals("night_on");
        a.modeMenuStates.set(10, on ? "night_on" : "night_off");
        // Turning night off in pro mode keeps the wish, so leaving pro can bring it back;
        // elsewhere the wish follows the toggle.
        if (on || IndicatorState.getState() != 1) {
            a.nightModeWanted = on;
        }
        if (a.cameraSession.effectController != null) {
            a.cameraSession.effectController.setNight(on);
        }
        // The cancel chip follows night; see showCancelChip.
        a.showCancelChip();
        a.modeAdapter.listAdapter.refresh();
    }

    /** The top bar's More: the mode menu shows, with the states in force, as in the mode "more". */
    void showModeMenu() {
        findViewById(R.id.rl_more).setVisibility(View.VISIBLE);
        isMenuShowing = true;
        refreshModeMenu(this);
    }

    /** Closing the menu of "more" goes back to the mode before it. */
    static void closeMenus(CameraMainActivity a) {
        a.findViewById(R.id.rl_more).setVisibility(View.GONE);
        a.isMenuShowing = false;
        // Only in mode more does closing the menu switch modes; from the top-bar button it only
        // hides.
        if (IndicatorState.getState() == 6) {
            // Passed as tapped, so the switch runs through the camera thread.
            a.pickMode(a.previousMode, true);
        }
    }

    static void disableNightMode(CameraMainActivity a) {
        // Goes through toggleNight so the camera, chip and menu update; the explicit clear below
        // covers pro mode, where toggleNight keeps the wish.
        if (a.modeMenuStates.get(10).equals("night_on")) {
            toggleNight(a);
        }
        a.nightModeWanted = false;
    }

    static void refreshNightUi(CameraMainActivity a) {
        a.showCancelChip();
        a.modeAdapter.listAdapter.refresh();
    }

    /** The cancel chip shows in pro mode and while night is on. */
    void showCancelChip() {
        boolean shown = IndicatorState.getState() == 1 || modeMenuStates.get(10).equals("night_on");
        cancelProModeLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    // ---- Pro mode

    /** The pro panel: its lists filled with what the camera offers, the stored values in force and on the bars. */
    static void showProModeLayout(CameraMainActivity a) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // Without an open camera the lists keep their earlier items, and only the stored values
        // and labels are shown.
        if (a.cameraSession.effectController != null) {
            Camera.Parameters params = a.cameraSession.effectController.getParameters();
            a.sceneItems = values(params.getSupportedSceneModes(), "auto");
            a.whiteBalanceItems = values(params.getSupportedWhiteBalance(), "auto");
            a.colorItems = values(params.getSupportedColorEffects(), "none");
            // ISO values come from the raw "iso-values" parameter, a comma-separated list, since
            // Camera.Parameters has no getter for them; e.g. "auto,100,200" gives three items.
            a.isoItems = values(params.get("iso-values") == null ? null : Arrays.asList(params.get("iso-values").split(",")), "auto");
            a.focusItems = new ArrayList<>();
            for (String focusMode : values(params.getSupportedFocusModes(), "auto")) {
                // Focus modes take the focus_mode_ prefix that the preference values use.
                a.focusItems.add("focus_mode_" + focusMode);
            }
            a.cameraSession.effectController.refresh();
            float step = params.getExposureCompensationStep();
            // The bar holds EV, and the level is EV divided by the step, rounded: e.g. 1.0 EV with
            // a step of 0.5 gives level 2. A zero step gives 0.
            a.cameraSession.effectController.applyLevel(step > 0 ? Math.round(a.bubbleSeekBar.getProgressFloat() / step) : 0);
            if (a.cameraSession.focusType != 2) {
                a.cameraSession.setFocus(prefs.getString("preference_focus_mode", "focus_mode_auto"), false, true);
            }
        }
        showProValue(a.sceneAdapter, a.sceneItems, a.sceneLabel, prefs.getString("preference_scene", "auto"));
        showProValue(a.whiteBalanceAdapter, a.whiteBalanceItems, a.whiteBalanceLabel, prefs.getString("preference_white_balance", "auto"));
        String color = prefs.getString("preference_color", "none");
        showProValue(a.colorAdapter, a.colorItems, a.colorLabel, color);
        // Overrides the label that showProValue set, so "none" shows as standard.
        a.colorLabel.setText(LabelUtil.getLabel(color.equals("none") ? "standard" : color));
        showProValue(a.isoAdapter, a.isoItems, a.isoLabel, prefs.getString("preference_iso", "auto"));
        String focusMode = prefs.getString("preference_focus_mode", "focus_mode_auto");
        showProValue(a.focusAdapter, a.focusItems, a.focusLabel, focusMode);
        // substring(11) strips the 11-character "focus_mode_" prefix, e.g. "focus_mode_auto" gives
        // "auto".
        a.focusLabel.setText(LabelUtil.getLabel(focusMode.substring(11)));
        a.showCancelChip();
    }

    private static List<String> values(List<String> supported, String only) {
        // A null list, an unsupported setting, becomes a one-item list of the default, so each
        // panel has at least one entry.
        return supported != null ? supported : new ArrayList<>(Arrays.asList(only));
    }

    private static void showProValue(ProValueAdapter adapter, List<String> items, TextView label, String value) {
        adapter.setItems(items, value);
        label.setText(LabelUtil.getLabel(value));
    }

    void resetAllModeButtons() {
        resetSceneButton();
        resetWhiteBalanceButton();
        resetColorButton();
        resetIsoButton();
        resetExposureButton();
        resetFocusButton();
        hintView.setVisibility(View.INVISIBLE);
        modeBarView.setVisibility(View.INVISIBLE);
    }

    void disableProMode() {
        findViewById(R.id.pro_mode).setVisibility(View.GONE);
        resetAllModeButtons();
        hintOverlay.hide();
        beautyButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        showCancelChip();
        // On the front camera the flash resets to off and becomes clickable again.
        if (glRender.isFrontCamera) {
            flashButton2.setClickable(true);
            flashButton2.setImageResource(R.drawable.ic_flash_off);
            frontFlashMode = "front_flash_off";
        }
        // The pro values stop applying: the camera goes back to auto for them (HDR, where it is on, stays).
        EffectController controller = cameraSession.effectController;
        if (controller != null) {
            controller.clearProValues();
            if (hdrButton2.isSelected()) {
                controller.setHdr(true);
            }
        }
    }

    /** Runs the task of a pro setting (it shows the hint), then hides the hint two seconds later. */
    void scheduleOverlayHide(Runnable task) {
        // The previous hide is removed first, so the hint stays up two seconds after the latest
        // change.
        hintView.removeCallbacks(hintOverlay);
        task.run();
        hintView.postDelayed(hintOverlay, 2000);
    }

    /** The hint of pro mode over the preview. */
    class HintOverlay implements Runnable {
        @Override
        public void run() {
            hide();
        }

        void hide() {
            // Removes itself too, so a direct call cancels a pending timed hide.
            hintView.removeCallbacks(this);
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /** The task of a pro setting: the hint shows, the stored value is marked in the setting's list. */
    class ProHint implements Runnable {
        private final ProValueAdapter adapter;
        private final String key, defaultValue;

        ProHint(ProValueAdapter adapter, String key, String defaultValue) {
            this.adapter = adapter;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public void run() {
            // ExposureListener passes a null adapter; it only shows the hint, whose text the seek
            // bar set.
            if (adapter != null) {
                adapter.select(PreferenceManager.getDefaultSharedPreferences(CameraMainActivity.this).getString(key, defaultValue));
            }
            hintView.setVisibility(View.VISIBLE);
        }
    }

    class SceneRefreshTask extends ProHint {
        SceneRefreshTask() {
            super(sceneAdapter, "preference_scene", "auto");
        }
    }

    class WhiteBalanceRefreshTask extends ProHint {
        WhiteBalanceRefreshTask() {
            super(whiteBalanceAdapter, "preference_white_balance", "auto");
        }
    }

    class ColorRefreshTask extends ProHint {
        ColorRefreshTask() {
            super(colorAdapter, "preference_color", "none");
        }
    }

    class IsoRefreshTask extends ProHint {
        IsoRefreshTask() {
            super(isoAdapter, "preference_iso", "auto");
        }
    }

    class FocusRefreshTask extends ProHint {
        FocusRefreshTask() {
            super(focusAdapter, "preference_focus_mode", "focus_mode_auto");
        }
    }

    class ExposureListener extends ProHint {
        ExposureListener() {
            super(null, null, null);
        }
    }

    /** The exposure bar of pro mode (its value in the hint) and the colour temperature of food mode. */
    private class SeekBarChange implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            EffectController controller = cameraSession.effectController;
            if (bar == bubbleSeekBar) {
                float ev = bubbleSeekBar.getProgressFloat();
                // Zero shows as "0" rather than "0.0".
                hintView.setText(ev == 0 ? "0" : String.valueOf(ev));
                scheduleOverlayHide(new ExposureListener());
                if (controller != null) {
                    float step = controller.getParameters().getExposureCompensationStep();
                    // The same EV-over-step rounding as in showProModeLayout.
                    controller.applyLevel(step > 0 ? Math.round(ev / step) : 0);
                }
            } else if (controller != null) {
                // Any other bar is the colour temperature bar, whose position maps to a white
                // balance.
                controller.setWhiteBalance(((ColorTemperatureSeekBar) bar).getWhiteBalance());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    /** Message 0: a second of the hold-to-countdown, 3, 2, 1 (or of the timer's seconds); then the photo. */
    private boolean onCountdownMessage(Message msg) {
        // Messages arriving after a cancel are ignored.
        if (!countdownRunning) {
            return true;
        }
        if (countdownLeft == 0) {
            // A start from 0 is the hold-to-countdown, which did not go through startCountdown: 4
            // then counts 3, 2, 1.
            countdownLeft = 4;
        }
        // Each tick shows the decremented value and posts again in one second; reaching 0 takes
        // the photo.
        if (--countdownLeft > 0) {
            countdownText.setText(String.valueOf(countdownLeft));
            countdownText.setVisibility(View.VISIBLE);
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            countdownRunning = false;
            hideCountdownText();
            if (cameraSession.effectController != null) {
                // Skipped if the camera closed during the countdown.
                takePhoto();
            }
        }
        return true;
    }

    /** The settings' timer: a single photo's seconds counted down in the countdown text, then the photo. */
    void startCountdown(int seconds) {
        countdownRunning = true;
        // One more than the seconds, because the first message decrements before it shows: 3
        // becomes 4, shows 3, 2, 1, and the fourth message, three seconds after the start, shoots.
        countdownLeft = seconds + 1;
        countdownHandler.sendEmptyMessage(0);
    }

    boolean isCountdownRunning() {
        return countdownRunning;
    }

    void cancelCountdown() {
        countdownRunning = false;
        cancelCountdownUi(this);
        hideCountdownText();
    }

    static void cancelCountdownUi(CameraMainActivity a) {
        a.countdownHandler.removeMessages(0);
        // countdownLeft 0 makes the next hold-to-countdown start again at 3.
        a.countdownLeft = 0;
    }

    /** The gallery preview on the newest picture or video, or the album when the device holds none. */
    static void openGallery(CameraMainActivity a) {
        // Each entry pairs a date_added with the index of its path, so sorting the pairs reorders
        // the paths.
        List<long[]> order = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        // Images and videos on external storage are merged into one list.
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = a.getContentResolver().query(uri, new String[]{"_data", "date_added"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Rows without a file path are skipped.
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
            ActivityLauncher.startAlbum(a, null);
            return;
        }
        // Newest first by date_added; e.g. dates 100, 300 and 200 come out as 300, 200, 100.
        Collections.sort(order, (x, y) -> Long.compare(y[0], x[0]));
        ArrayList<String> newestFirst = new ArrayList<>();
        for (long[] item : order) {
            newestFirst.add(paths.get((int) item[1]));
        }
        // Position 0 opens the viewer on the newest item.
        a.startActivity(new Intent(a, ShowProductionImageActivity.class)
                .putStringArrayListExtra(ShowProductionImageActivity.EXTRA_MEDIA_PATHS, newestFirst)
                .putExtra(ShowProductionImageActivity.EXTRA_POSITION, 0));
    }

    /** The video-size panel and button show the size stored for the camera in use. */
    static void showStoredVideoSize(CameraMainActivity a) {
        ImageView[] items = {a.videoUhdItem, a.videoFhdItem, a.video11Item, a.videoHdItem, a.videoVgaItem};
        TextView[] labels = {a.videoUhdText, a.videoFhdText, a.video11Text, a.videoHdText, a.videoVgaText};
        int[] icons = {R.drawable.ic_video_item_uhd, R.drawable.ic_video_item_fhd, R.drawable.ic_video_item_1_1,
                R.drawable.ic_video_item_hd, R.drawable.ic_video_item_vga};
        int[] selected = {R.drawable.ic_video_item_uhd_sel, R.drawable.ic_video_item_fhd_sel,
                R.drawable.ic_video_item_1_1_sel, R.drawable.ic_video_item_hd_sel, R.drawable.ic_video_item_vga_sel};
        int[] buttons = {R.drawable.ic_video_uhd, R.drawable.ic_video_fhd, R.drawable.ic_video_1_1, R.drawable.ic_video_hd,
                R.drawable.ic_video_vga};
        String size = a.storedVideoSize();
        // Five parallel arrays indexed as VIDEO_SIZES; only the stored size is highlighted and
        // sets the button icon, and a stored value matching none leaves the button icon as it was.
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

    /** The effect list shows the downloaded names. */
    static void updateDownloadPaths(CameraMainActivity a) {
        // Copied on the calling thread, then handed to the adapter on the UI thread.
        ArrayList<String> names = new ArrayList<>(a.downloadPaths);
        a.runOnUiThread(() -> a.onlineEffectAdapter.setEffects(names));
    }

    /** The filter list marks the favourite filters: it reads the list that InitDataRunnable fills. */
    static void updateFavoriteList(CameraMainActivity a) {
        // The adapter's static field takes this same list object, not a copy.
        FilterAdapter.favoriteNames = a.filterFavoriteNames;
    }

    /** The local broadcasts that this screen answers. */
    private class ReceiverOfBroadcasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_prime_view".equals(action)) {
                // Sent from the gallery and the editor too, while this screen is behind them: the prime button's
                // listener answers only while this screen is in front, so the prime screen is started here.
                startActivity(new Intent(CameraMainActivity.this, com.camera.function.main.billing.PrimeActivity.class));
                // The prime screen slides in with activity_in and no exit animation.
                overridePendingTransition(R.anim.activity_in, 0);
            } else if ("show_review_picture".equals(action) && mediaSaver.lastPath != null) {
                openSavedPicture(mediaSaver.lastPath);
            } else if ("restart_main_activity".equals(action)) {
                // Restart: this screen finishes and a fresh one starts, so onCreate runs again
                // with the current preferences.
                finish();
                startActivity(new Intent(CameraMainActivity.this, CameraMainActivity.class));
            }
        }
    }
}
