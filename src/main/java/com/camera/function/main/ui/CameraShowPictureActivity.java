/*
 * Shows a just-captured photo taken from the intent's "saved_image_file" path and lets the user
 * keep it, edit it, share it or discard it. onCreate decodes the file, sizes the ImageView by the
 * photo's aspect ratio, rotates the pixels per EXIF, and wires the click targets, the share panel
 * and an orientation listener that turns the labels. Tapping save waits 500 ms through
 * messageHandler, then hands the path to ShareActivity and finishes. Cancel or back, unless save
 * was tapped, runs an AsyncTask that removes the MediaStore row and the file before finishing. The
 * fields savedImagePath, isSaving and bitmap tie these paths together, and onDestroy undoes the
 * receiver registration and pending messages made earlier.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.ShareAppInfo;
import com.base.common.widget.CustomToast;
import com.base.common.utils.ShareUtils;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.ScreenUtil;
import com.camera.function.main.util.ViewUtils;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles clicks for the layouts registered in onCreate itself, dispatching on view id in onClick.
 */
public class CameraShowPictureActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView saveButton;
    private LinearLayout cancelLayout;
    private FrameLayout saveLayout;
    private FrameLayout bottomLayout;
    private ImageView editButton;

    private LinearLayout buttonLayout;
    private LinearLayout editLayout;
    private FrameLayout rootLayout;

    private TextView backText;
    private TextView saveText;
    private TextView editText;

    private ImageView imageView;
    private ImageView cancelButton;

    private RotateLoading progressBar;
    private boolean isFullscreen = false;
    /**
     * Used only on the UI thread in onClick to build output names for the edit screen.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Rotated copy of the decoded photo shown in imageView; recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * Shown by the discard task while the file is being removed.
     */
    private ProgressDialog progressDialog;

    private OrientationEventListener orientationListener;
    /**
     * Set true once save is tapped and never cleared here, so later cancel or back only closes the
     * screen and keeps the file.
     */
    private boolean isSaving;
    /**
     * Absolute path of the captured photo; shared by display, edit, share, download, save and
     * delete.
     */
    String savedImagePath;
    int imageIndex;

    float rotationAngle;
    float originalRotation;

    /**
     * Slide-up share panel; it is shown by translating from its height to 0 and hidden by the
     * reverse, ending in GONE.
     */
    LinearLayout snackbarLayout;
    LinearLayout shareInstagramLayout;
    private LinearLayout shareTwitterLayout;
    private LinearLayout shareWhatsappLayout;
    private LinearLayout shareFacebookLayout;
    private LinearLayout shareLinkedinLayout;
    private LinearLayout shareMoreLayout;
    private LinearLayout downloadButtonLayout;


    /**
     * Any Exception or OutOfMemoryError during setup closes the screen instead of leaving it
     * half-built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_picture);

            // Lets other screens in the same process close this one with a local "receiver_finish"
            // broadcast; unregistered in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);

            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Exiting...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            savedImagePath = getIntent().getStringExtra("saved_image_file");

            // Both 90 and 270 are folded to 0 in rotationAngle, while originalRotation keeps the
            // value as received.
            rotationAngle = getIntent().getIntExtra("saved_image_rotation", 0);
            originalRotation = rotationAngle;

            if (rotationAngle == 270) {
                rotationAngle = 0;
            } else if (rotationAngle == 90) {
                rotationAngle = 0;
            }

            rootLayout = (FrameLayout) findViewById(R.id.root_view);
            bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
            imageView = (ImageView) findViewById(R.id.image);
            buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);

            cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);
            saveLayout = (FrameLayout) findViewById(R.id.save_layout);
            editLayout = (LinearLayout) findViewById(R.id.edit_layout);

            cancelButton = (ImageView) findViewById(R.id.btn_cancel);
            saveButton = (ImageView) findViewById(R.id.btn_save);
            editButton = (ImageView) findViewById(R.id.btn_edit);

            progressBar = (RotateLoading) findViewById(R.id.progress_bar);

            backText = (TextView) findViewById(R.id.back_text);
            saveText = (TextView) findViewById(R.id.save_text);
            editText = (TextView) findViewById(R.id.edit_text);

            rootLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);

            ViewUtils.setOnClickListeners(buttonLayout, this);

            // Without a path, or if decoding fails, the image stays empty but the rest of the
            // screen is still set up.
            if (savedImagePath != null) {
                final Bitmap decodedBitmap = BitmapFactory.decodeFile(savedImagePath);

                if (decodedBitmap != null) {
                    // Ratio comes from the decoded size before EXIF rotation, so a photo and its
                    // rotated form pick the same branch; for example 3000x4000 gives 0.75.
                    float ratio = (float) decodedBitmap.getWidth() / decodedBitmap.getHeight();

                    // A square photo gets a screen-width square view with dark icons and black
                    // labels on a plain white background.
                    if (ratio == 1) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth();
                        layoutParams.height = ScreenUtil.getScreenWidth();
                        imageView.setLayoutParams(layoutParams);

                        cancelButton.setImageResource(R.drawable.bg_exit_video);
                        saveButton.setImageResource(R.drawable.bg_showpic_download);
                        editButton.setImageResource(R.drawable.bg_edit_picture);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);
                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);
                        isFullscreen = false;
                    } else if (ratio == 1.33333337f || ratio == 0.75f){
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth();
                        // Height is width scaled by 4/3, e.g. a 1080-pixel-wide screen gives
                        // round(1080 / 3 * 4) = 1440.
                        layoutParams.height = Math.round((float) ScreenUtil.getScreenWidth() / 3.0f * 4.0f);
                        imageView.setLayoutParams(layoutParams);

                        cancelButton.setImageResource(R.drawable.bg_exit_video);
                        saveButton.setImageResource(R.drawable.bg_showpic_download);
                        editButton.setImageResource(R.drawable.bg_edit_picture);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);
                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);
                        isFullscreen = false;
                    } else{
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth();
                        layoutParams.height = ScreenUtil.getScreenHeight();
                        imageView.setLayoutParams(layoutParams);

                        cancelButton.setImageResource(R.drawable.bg_exit_video_fs);
                        saveButton.setImageResource(R.drawable.bg_showpic_download);
                        editButton.setImageResource(R.drawable.bg_edit_picture_fs);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);

                        backText.setTextColor(Color.WHITE);
                        saveText.setTextColor(Color.WHITE);
                        editText.setTextColor(Color.WHITE);
                        isFullscreen = true;
                    }

                    // Only the three plain rotation tags are mapped; normal, flipped or unreadable
                    // orientations, and an IOException, leave 0.
                    int rotationDegree = 0;
                    try {
                        ExifInterface exif = new ExifInterface(savedImagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationDegree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationDegree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationDegree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        rotationDegree = 0;
                    }

                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegree);

                    // Rotating here bakes the EXIF turn into the pixels, e.g. a 4000x3000 bitmap
                    // tagged ROTATE_90 becomes 3000x4000; the filter flag smooths the resampled
                    // result.
                    bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            snackbarLayout = (LinearLayout)findViewById(R.id.my_snackbar);
            shareInstagramLayout = (LinearLayout)findViewById(R.id.share_instagram);
            shareTwitterLayout = (LinearLayout)findViewById(R.id.share_twitter);
            shareWhatsappLayout = (LinearLayout)findViewById(R.id.share_whatsapp);
            shareFacebookLayout = (LinearLayout)findViewById(R.id.share_facebook);
            shareLinkedinLayout = (LinearLayout)findViewById(R.id.share_linkedin);
            shareMoreLayout = (LinearLayout)findViewById(R.id.share_more);

            downloadButtonLayout = (LinearLayout) findViewById(R.id.down_btn);

            // The panel is made visible only so the 20 ms animation can run; its end listener sets
            // it GONE, leaving it hidden at start.
            snackbarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0.0F, snackbarLayout.getHeight());
            objectAnimator.setDuration(20L);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    snackbarLayout.setVisibility(View.GONE);
                }
            });

            new Thread(new LoadShareAppsRunnable(this)).start();

            shareFacebookLayout.setOnClickListener(new FacebookShareListener(this));
            shareInstagramLayout.setOnClickListener(new InstagramShareListener(this));
            shareTwitterLayout.setOnClickListener(new TwitterShareListener(this));
            shareWhatsappLayout.setOnClickListener(new WhatsappShareListener(this));
            shareLinkedinLayout.setOnClickListener(new LinkedinShareListener(this));
            shareMoreLayout.setOnClickListener(new MoreShareListener(this));

            // Copies the photo through ShareUtils, then opens a gallery chooser on it; any
            // exception in either step shows "Failed" instead of "Success".
            downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShareUtils.saveImageToDownloads(CameraShowPictureActivity.this, savedImagePath, "");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Build.VERSION.SDK_INT >= 24 ? getImageUri(new File(savedImagePath)) : Uri.fromFile(new File(savedImagePath)));
                        startActivity(Intent.createChooser(intent, "Gallery"));
                        CustomToast.makeText(CameraShowPictureActivity.this, "Success").show();
                    } catch (Exception e) {
                        CustomToast.makeText(CameraShowPictureActivity.this, "Failed").show();
                    }
                }
            });

            // Turns only the three text labels to match how the device is held; enabled in
            // onResume and disabled in onPause.
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    int degrees = 0;

                    try {
                        // Each 90-degree sector centred on a quarter turn maps to one angle, e.g.
                        // 100 gives 270 and a rotation of -270; 315 to 359, 0 to 44 and
                        // ORIENTATION_UNKNOWN (-1) all give 0.
                        if (orientation >= 45 && orientation < 135) {
                            degrees = 270;
                        } else if (orientation >= 135 && orientation < 225) {
                            degrees = 180;
                        } else if (orientation >= 225 && orientation < 315) {
                            degrees = 90;
                        } else {
                            degrees = 0;
                        }
                        backText.setRotation(-degrees);
                        saveText.setRotation(-degrees);
                        editText.setRotation(-degrees);
                    } catch (Exception e) {
                    }
                }
            };

            // Drops the window's own background so only the root layout's white fill is drawn
            // behind the content.
            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            finish();
        } catch (OutOfMemoryError e) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here, such as the share buttons with their own listeners, fall through
        // and do nothing.
        switch (view.getId()) {
            case R.id.cancel_layout:
                // Before save is tapped, leaving counts as discarding the shot, so the file and
                // its MediaStore row are removed first.
                if (!isSaving) {
                    deleteImageAndExit();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                break;

            // A tap anywhere on the root slides the share panel down over 350 ms if it is showing.
            case R.id.root_view:
                if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0.0F, snackbarLayout.getHeight());
                    objectAnimator.setDuration(350L);
                    objectAnimator.start();
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
                break;

            case R.id.save_layout:
                // Disabling the layout prevents a second tap from queueing another message; the
                // spinner replaces the button until messageHandler handles message 0.
                isSaving = true;
                saveLayout.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                progressBar.start();
                messageHandler.sendEmptyMessageDelayed(0, 500);
                break;

            case R.id.edit_layout:
                // A null path or one without a listed extension leaves the edit button doing
                // nothing.
                if (!isImageFile(savedImagePath)) {
                    return;
                }

                // Output goes to DCIM/Camera or DCIM/one hw camera depending on
                // ShareUtils.isCameraFolderEnabled(); mkdirs creates any missing parent folders.
                File directory = ShareUtils.isCameraFolderEnabled() ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera") : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "one hw camera");

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // The name is IMG_ followed by the current time in the dateFormat pattern, so two
                // edits started within the same second get the same path.
                File editedFile = new File(directory, ("IMG_" + dateFormat.format(new Date()) + ".jpg"));
                String editedImagePath = editedFile.getAbsolutePath();

                // Source and output paths go to the edit screen; this screen stays open
                // underneath.
                EditImageActivity.start(this, savedImagePath, editedImagePath, "single_image_to_edit");

                MobclickAgent.onEvent(this, "picture_preview_click_edit");

                break;

            case R.id.share_layout:
                MobclickAgent.onEvent(this, "review_click_share");
                snackbarLayout.setVisibility(View.VISIBLE);
                // Reverse of the hide animation: the panel starts shifted down by its own height
                // and slides to 0.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0.0F);
                objectAnimator.setDuration(350L);
                objectAnimator.start();
                break;
        }
    }

    /**
     * Matches the extension anywhere in the path, not only at the end, and only in all-lower or
     * all-upper case: "a.jpg.tmp" passes, "a.Jpg" fails, and a null path throws inside and returns
     * false.
     */
    private static boolean isImageFile(String path) {
        try {
            String[] extensions = new String[]{".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
            for (String extension : extensions) {
                if (path.contains(extension)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rebuilds the shared ShareUtils.shareApps list and sets a flag for each of five known share
     * apps whose package name appears; flags are only ever set to true, never back to false, and
     * any exception leaves them as they were.
     */
    public final void loadShareApps() {
        try {
            if (ShareUtils.shareApps != null && ShareUtils.shareApps.size() > 0) {
                ShareUtils.shareApps.clear();
            }

            // The class lock is held while the list is reassigned and scanned; the clear before it
            // runs outside the lock.
            synchronized (CameraShowPictureActivity.class) {
                ShareUtils.shareApps = ShareUtils.getShareApps(getApplicationContext());
                // contains is a substring test, so any package whose name includes one of these
                // strings also sets the flag.
                if (ShareUtils.shareApps.size() > 0) {
                    for (ShareAppInfo app : ShareUtils.shareApps) {
                        if (app.packageName.contains("com.facebook.katana")) {
                            facebookInstalled = true;
                        }

                        if (app.packageName.contains("com.instagram.android")) {
                            instagramInstalled = true;
                        }


                        if (app.packageName.contains("com.twitter.android")) {
                            twitterInstalled = true;
                        }


                        if (app.packageName.contains("com.whatsapp")) {
                            whatsappInstalled = true;
                        }


                        if (app.packageName.contains("com.linkedin.android")) {
                            linkedinInstalled = true;
                        }

                    }
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * Written by loadShareApps, which may run off the main thread; nothing here makes the writes
     * visible to other threads in a given order.
     */
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean linkedinInstalled;

    /**
     * The try also absorbs a null listener, which stays null if onCreate failed before creating
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CameraShowPictureActivity");
        MobclickAgent.onResume(this);
        try {
            orientationListener.enable();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CameraShowPictureActivity");
        MobclickAgent.onPause(this);
        try {
            orientationListener.disable();
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering, recycling and clearing messages are each skipped if their object is absent,
     * and any exception here is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            // Removing the pending save message keeps it from starting ShareActivity and finishing
            // an already destroyed screen.
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back first closes an open share panel; only when the panel is hidden does it leave,
     * following the same rules as the cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0.0F, snackbarLayout.getHeight());
                objectAnimator.setDuration(350L);
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!isSaving) {
                    deleteImageAndExit();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
            // Returning true consumes the key, so the default back handling does not also finish
            // the screen.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during construction on the main thread, so messages run on the main looper; only
     * what == 0, sent by the save tap, is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (progressBar != null) {
                    progressBar.stop();
                }

                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setImageResource(R.drawable.bg_showpic_download);
                }
                // ShareActivity receives the same path and a flag saying it was opened from the
                // camera; this screen finishes with an enter animation for the new one.
                Intent intent = new Intent(CameraShowPictureActivity.this, ShareActivity.class);
                intent.putExtra("enter_from_camera", true);
                intent.putExtra("extra_output", savedImagePath);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    };

    /**
     * Finds the MediaStore row whose DATA column equals the absolute path and returns its content
     * URI; if none is found and the file exists, inserts a row and returns the new URI, otherwise
     * returns null.
     */
    public final Uri getImageUri(File file) {
        String picPath = file.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{picPath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A missing file with no existing row yields null, and callers pass that null on as
            // the intent data or stream.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, picPath);
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Runs the delete off the main thread with the "Exiting..." dialog shown before and dismissed
     * after, then finishes with the exit animation whether or not the delete succeeded.
     */
    private void deleteImageAndExit() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                return deleteImage();
            }

            @Override
            protected final void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }

                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                }
            }

            // Removes the gallery row first, then the file; a missing file skips both, and any
            // exception is swallowed so onPostExecute still closes the screen.
            private Void deleteImage() {
                try {
                    File src = new File(savedImagePath);
                    if (src.exists()) {
                        String[] projection = new String[]{"_id", "_data"};
                        // Queries every image row and compares _data with the path in code,
                        // deleting only the first match.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String fullPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if (fullPath != null && fullPath.equals(src.getPath())) {
                                    String imageId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + String.valueOf(imageId), null);
                                    break;
                                }
                            }
                            cursor.close();
                        }
                        // The scan request is made before delete runs, and the connection is
                        // asynchronous, so the scan may see the file already gone.
                        new MediaScanner(getApplicationContext(), src.getPath());
                        src.delete();
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }

    // Shares the saved image through the app with the given package name.
    static void shareToApp(CameraShowPictureActivity activity, String packageName) {
        // Errors, including a null path or no app able to handle the intent, are swallowed
        // silently.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File shareFile = new File(activity.savedImagePath);
            // If the file is missing, the intent is sent with no type and no stream, only subject,
            // text and package.
            if (shareFile.exists() && shareFile.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, activity.getImageUri(shareFile));
                } else {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                }
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            // The package restricts the chooser to that one app; FLAG_ACTIVITY_NEW_TASK is set on
            // the inner intent.
            shareIntent.setPackage(packageName);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
        }
    }

    /**
     * One-shot scan of a single path: the constructor connects, the scan starts once connected,
     * and the connection closes when the scan reports completion.
     */
    static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private String path;
        private MediaScannerConnection connection;

        public MediaScanner(Context context, String path) {
            this.path = path;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // scanFile can only be called after the service is bound, which is why it waits for
            // this callback rather than running in the constructor.
            this.connection.scanFile(this.path, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }

    /**
     * Closes this screen with the exit animation on a local "receiver_finish" broadcast; other
     * actions and null intents are ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };
}
