/*
 * Shows a just-recorded video looping in a SurfaceView and lets the user keep it, turn it into a
 * GIF, share it, or leave. Leaving without saving deletes the recording. The path arrives as the
 * intent extra "saved_media_file" and drives everything else: GIF conversion, sharing, saving and
 * deletion. Two flags guard the buttons: saved is set on the first save or download, and
 * gifConverting is true while the background GIF task runs; save, download, share, cancel and back
 * all check gifConverting first. The player is rebuilt 200 ms after each resume, restart or player
 * error, and released in onDestroy.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.common.ShareAppInfo;
import com.base.common.widget.CustomToast;
import com.base.common.utils.ShareUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.camera.function.main.gif.FrameCollector;
import com.camera.function.main.gif.GifEncoder;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.FileNames;
import com.camera.function.main.util.ViewUtils;
import com.goodcam.filter.aiface.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.source.j;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.z;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Its two single-letter overrides, a and b, come from s.a. The rebuild code registers this
 * instance with player.a(this), and releasePlayer removes it with player.b(this).
 */
public class CameraShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, s.a {
    /**
     * Absolute path of the recording. It is used for frame extraction, sharing, saving and
     * deletion, and is also parsed into videoUri for playback.
     */
    String videoPath;
    /**
     * Target file for the GIF. onCreate builds it from the video's file name, and GifConverterTask
     * writes and media-scans it.
     */
    private String gifPath;
    /**
     * Width and height come from the first frame read in onCreate and stay 0 if no frame could be
     * read. The duration is the int extra "video_time", default 0; createGif treats it as whole
     * seconds.
     */
    private int videoWidth, videoHeight, videoDuration;
    private Uri videoUri;
    /**
     * Null before the first rebuild and after each releasePlayer, so every caller checks it before
     * use.
     */
    private z player;
    /**
     * Shown only while deleteVideoFile removes an unsaved recording, and dismissed just before
     * finish.
     */
    private ProgressDialog exitDialog;


    private FrameLayout videoFrame;
    private SurfaceView surfaceView;

    private LinearLayout rootView;
    private LinearLayout decorateTool;
    private FrameLayout cancelLayout, shareLayout;
    FrameLayout saveLayout, gifLayout;
    ImageView saveButton, gifButton;
    RotateLoading progressBar, gifProgressBar;
    LinearLayout snackbar;

    private LinearLayout facebookButton,   instagramButton   ,
            twitterButton ,    whatsappButton   ,    linkedinButton  ,
            //  more
            moreButton , downButton ;   // download

    /**
     * Set true on the first save or download and never cleared. Once true, cancel and back just
     * finish instead of deleting the video, and the save button finishes the screen.
     */
    boolean saved;
    /**
     * These five flags are written by the share-info thread started in onCreate and read by the
     * share click handlers on the main thread; volatile makes the writes visible there. Each stays
     * false until the thread finds a matching package, so an early tap shows the not-installed
     * toast.
     */
    volatile boolean hasFacebook;
    volatile boolean hasInstagram;
    volatile boolean hasTwitter;
    volatile boolean hasWhatsapp;
    volatile boolean hasLinkedin;
    /**
     * True from the GIF click until onPostExecute. Meanwhile, save, download, share, cancel and
     * back show a tip toast instead of acting.
     */
    boolean gifConverting;

    /**
     * Delivers the message 0 that the save and download handlers post 500 ms after saving. Each
     * view is null-checked because onCreate may have failed before finding it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the save spinner, shows the done icon and re-enables saveLayout, which the
            // click handlers disabled so the save could not run twice.
            if (msg.what == 0) {
                if (progressBar != null) {
                    progressBar.stop();
                }
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setImageResource(R.drawable.ic_video_save_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };
 
    /**
     * Builds the GIF off the main thread. onPreExecute and onPostExecute swap the GIF icon for a
     * spinner and back.
     */
    final class GifConverterTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected final Boolean doInBackground(Void... params) {
            return createGif();
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared on both outcomes, so the save, share and leave paths unblock even if
            // conversion failed.
            gifConverting = false;
            // On success gifLayout stays disabled, so each screen converts at most once. On
            // failure the else branch re-enables it for a retry.
            if (result) {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();
                try {
                    CustomToast.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception ignored) {
                }
                // Registers the new GIF with the media scanner so gallery apps can list it.
                MediaScannerConnection.scanFile(CameraShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.bg_gif_video);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(), before the click handler sets
            // gifConverting and disables gifLayout.
            gifButton.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        /**
         * Samples frames at a fixed rate across the whole duration, scales each one, then encodes
         * them in order. Any Exception or Error gives FALSE.
         */
        private Boolean createGif() {
            FrameCollector frameCollector = null;
            try {
            	frameCollector = new FrameCollector();
                // Four frames per second at a quarter of the video size. For a 1280x720 video each
                // frame becomes 320x180.
                frameCollector.framesPerSecond = 4;

                frameCollector.startSecond = 0;
                frameCollector.endSecond = videoDuration;

                frameCollector.width = videoWidth / 4;
                frameCollector.height = videoHeight / 4;

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // frame interval and current position, both in microseconds
                double frameInterval = 1000000 / frameCollector.framesPerSecond;
                // frameInterval is 1000000 / 4 = 250000 µs, computed in int arithmetic, which is
                // exact here. timeUs starts at 0 because startSecond is 0.
                double timeUs = frameCollector.startSecond * 1000000;
                // Stops once timeUs reaches endSecond seconds. For a 3-second video the samples
                // fall at 0, 250000, … 2750000, twelve in all, and the 3000000 check ends the
                // loop.
                while (true) {
                    if (timeUs >= frameCollector.endSecond * 1000000) {
                        retriever.release();
                        ArrayList<Bitmap> frames = frameCollector.frames;
                        GifEncoder gifEncoder = new GifEncoder();
                        // The first collected frame seeds the encoder. If no frame was collected,
                        // for instance because videoDuration is 0 or every frame came back null,
                        // get(0) throws and the catch returns FALSE.
                        gifEncoder.init(frames.get(0));
                        gifEncoder.start(gifPath);
                        for (int k = 1; k < frames.size(); k++) {
                            gifEncoder.addFrame(frames.get(k));
                        }
                        gifEncoder.finish();
                        return Boolean.TRUE;
                    }
                    // OPTION_CLOSEST asks for the frame nearest the exact time. A null result is
                    // skipped, but time still advances, so the GIF just loses that sample.
                    Bitmap frame = retriever.getFrameAtTime((long) timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (frame != null) {
                        int targetWidth = frameCollector.width;
                        int targetHeight = frameCollector.height;
                        // A target of 0, which happens when the first frame was never read or a
                        // side is under 4 pixels, falls back to the frame's own size in that
                        // dimension.
                        frame = Bitmap.createScaledBitmap(frame, targetWidth > 0 ? targetWidth : frame.getWidth(), targetHeight > 0 ? targetHeight : frame.getHeight(), true);
                        frameCollector.frames.add(frame);
                    }
                    timeUs += frameInterval;
                }
            }catch(Exception e){
            	return Boolean.FALSE;
            }catch(Error e){
            	return Boolean.FALSE;
            }
        }
    }

    /**
     * Kept so onDestroy can cancel a conversion that is still running.
     */
    private GifConverterTask gifTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// All of setup sits in one try; any exception finishes the activity instead of leaving it
    	// half-built.
    	try{
	        super.onCreate(savedInstanceState);
	        MobclickAgent.onEvent(this,"enter_videopriview");
	        setContentView(R.layout.activity_show_video);
	
	        exitDialog = new ProgressDialog(this);
	        exitDialog.setMessage("Exiting...");
	        exitDialog.setCancelable(true);
	        exitDialog.setCanceledOnTouchOutside(false);
	
	        videoPath = getIntent().getStringExtra("saved_media_file");
	        // Every "mp4" in the file name becomes "gif". For example, "VID_1.mp4" gives
	        // "VID_1.gif", and "mp4clip.mp4" gives "gifclip.gif".
	        String gifName = new File(videoPath).getName().replace("mp4", "gif");
	        // The GIF goes to DCIM/Camera or to a DCIM folder of the app's own, chosen by
	        // ShareUtils.isCameraFolderEnabled().
	        String gifFolder = ShareUtils.isCameraFolderEnabled()
	                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera"
	                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "one hw camera";
	        // Creates the whole folder chain when it is missing, so the GIF encoder can open a
	        // file there.
	        File dir = new File(gifFolder);
	        if (!dir.exists()) {
	            dir.mkdirs();
	        }
	        gifPath = gifFolder + File.separator + gifName;
	
	        // Defaults to 0 when the extra is absent, which makes createGif collect no frames and
	        // fail.
	        videoDuration = getIntent().getIntExtra("video_time", 0);
	        // The playback source is a Uri parsed from the plain path. The share code uses the
	        // File instead.
	        videoUri = Uri.parse(videoPath);
	
	        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
	        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
	        rootView = (LinearLayout) findViewById(R.id.root_view);
	        decorateTool = (LinearLayout) findViewById(R.id.rl_frag_decorate_tool);
	        ViewUtils.adaptLayout(decorateTool, this);
	        cancelLayout = (FrameLayout) findViewById(R.id.cancel_layout);
	        saveLayout = (FrameLayout) findViewById(R.id.save_layout);
	        shareLayout = (FrameLayout) findViewById(R.id.share_layout);
	        gifLayout = (FrameLayout) findViewById(R.id.gif_layout);
	
	        saveButton = (ImageView) findViewById(R.id.btn_frag_save_video);
	        gifButton = (ImageView) findViewById(R.id.btn_gif_video);
	        progressBar = (RotateLoading) findViewById(R.id.progress_bar);
	        gifProgressBar = (RotateLoading) findViewById(R.id.gif_progress_bar);
	        saveLayout.setClickable(true);
	        gifLayout.setClickable(true);
	
	        snackbar = (LinearLayout) findViewById(R.id.my_snackbar);
	        instagramButton = (LinearLayout) findViewById(R.id.share_instagram);
	        twitterButton = (LinearLayout) findViewById(R.id.share_twitter);
	        whatsappButton = (LinearLayout) findViewById(R.id.share_whatsapp);
	        facebookButton = (LinearLayout) findViewById(R.id.share_facebook);
	        linkedinButton = (LinearLayout) findViewById(R.id.share_linkedin);
	       
	        moreButton = (LinearLayout) findViewById(R.id.share_more);
	        downButton = (LinearLayout) findViewById(R.id.down_btn);
	
	        // Starts the share panel hidden and pushed down by its own height, so the share button
	        // can slide it up from there.
	        snackbar.setVisibility(View.INVISIBLE);
	        ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY",
	                0, snackbar.getHeight());
	        animator.setDuration(20);
	        animator.start();
	        animator.addListener(new AnimatorListenerAdapter() {
	            public final void onAnimationEnd(Animator animation) {
	                snackbar.setVisibility(View.INVISIBLE);
	            }
	        });
	        //get share info
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try{
	                // Empties the list shared through ShareUtils before refilling it.
	                if (ShareUtils.shareApps != null && ShareUtils.shareApps.size() > 0) {
	                    ShareUtils.shareApps.clear();
	                }
	                // Locks the same class object as deleteVideoFromStorage, so refilling the list
	                // and deleting the video never overlap.
	                synchronized (CameraShowVideoActivity.class) {
	                    ShareUtils.shareApps = ShareUtils
	                            .getShareApps(getApplicationContext());
	                    if (ShareUtils.shareApps.size() > 0) {
	                        // Matching uses contains, so any installed package whose name includes
	                        // one of these strings sets that flag.
	                        for (ShareAppInfo app : ShareUtils.shareApps) {
	                            if (app.packageName.contains("com.facebook.katana")) {
	                                hasFacebook = true;
	                            }
	                            if (app.packageName.contains("com.instagram.android")) {
	                                hasInstagram = true;
	                            }
	                            if (app.packageName.contains("com.twitter.android")) {
	                                hasTwitter = true;
	                            }
	
	                            if (app.packageName.contains("com.whatsapp")) {
	                                hasWhatsapp = true;
	                            }
	                            if (app.packageName.contains("com.linkedin.android")) {
	                                hasLinkedin = true;
	                            }
	
	                        }
	                    }
	                }
	            	}catch(Exception e){
	            	}
	            }
	        }).start();
	
	        // The five package-specific share handlers share one flow: log the tap, check the
	        // flag, build an ACTION_SEND intent for video/mp4, pin it to one package and open a
	        // chooser. Only the flag, the label and the package name differ.
	        facebookButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "facebook");
	                // A false flag, which includes the case where the lookup thread has not
	                // finished yet, leads to the not-installed toast.
	                if (hasFacebook) {
	                    try{
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    File videoFile = new File(videoPath);

		                    // If the file is gone, the intent is still sent, but it carries no
		                    // stream and no type.
		                    if (videoFile.exists() && videoFile.isFile()) {
	                            if (Build.VERSION.SDK_INT >= 24) {
	                                intent.setType("video/mp4");
	                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                                		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                            }else {
	                                Uri fileUri = Uri.fromFile(videoFile);
	                                intent.setType("video/mp4");
	                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                            }
		                    }
	
		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
	                        intent.putExtra(Intent.EXTRA_TEXT, "");
	                        // Pinning the package limits the chooser to that single app.
	                        intent.setPackage("com.facebook.katana");
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        // Any failure, such as the app having no matching activity, is
	                        // swallowed and the tap does nothing.
	                        startActivity(Intent.createChooser(intent, "Share"));
	                	}catch(Exception e){
                		}
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
	                    } catch (Exception ex) {
	                    }
	                }
	            }
	        });
	
	        // Same flow as the first share button, keyed on hasInstagram and its own package name.
	        instagramButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "instagram");
	                if (hasInstagram) {
	                	try{
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    File videoFile = new File(videoPath);
		
		                    if (videoFile.exists() && videoFile.isFile()) {
	                            if (Build.VERSION.SDK_INT >= 24) {
	                                intent.setType("video/mp4");
	                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                                		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                            }else {
	                                Uri fileUri = Uri.fromFile(videoFile);
	                                intent.setType("video/mp4");
	                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                            }
		                    }
	
		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
	                        intent.putExtra(Intent.EXTRA_TEXT, "");
	                        intent.setPackage("com.instagram.android");
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        startActivity(Intent.createChooser(intent, "Share"));
	                	}catch(Exception e){
                		}
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
	                    } catch (Exception ex) {
	                    }
	                }
	            }
	        });
	       
	        // Same flow again, with hasTwitter and its package name.
	        twitterButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "twitter");
	                if (hasTwitter) {
	                	try{
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    File videoFile = new File(videoPath);
		
		                    if (videoFile.exists() && videoFile.isFile()) {
	                            if (Build.VERSION.SDK_INT >= 24) {
	                                intent.setType("video/mp4");
	                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                                		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                            }else {
	                                Uri fileUri = Uri.fromFile(videoFile);
	                                intent.setType("video/mp4");
	                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                            }
		                    }
	
		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
	                        intent.putExtra(Intent.EXTRA_TEXT, "");
	                        intent.setPackage("com.twitter.android");
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        startActivity(Intent.createChooser(intent, "Share"));
	                	}catch(Exception e){
		           		}
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
	                    } catch (Exception ex) {
	                    }
	                }
	            }
	        });
	      
	        // Same flow, gated on hasWhatsapp.
	        whatsappButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
	                if (hasWhatsapp) {
	                	try{
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    File videoFile = new File(videoPath);
		
		                    if (videoFile.exists() && videoFile.isFile()) {

	                            if (Build.VERSION.SDK_INT >= 24) {
	                                intent.setType("video/mp4");
	                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                                		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                            }else {
	                                Uri fileUri = Uri.fromFile(videoFile);
	                                intent.setType("video/mp4");
	                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                            }

		                    }

		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
	                        intent.putExtra(Intent.EXTRA_TEXT, "");
	                        intent.setPackage("com.whatsapp");
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        startActivity(Intent.createChooser(intent, "Share"));
	                	}catch(Exception e){
		           		}
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
	                    } catch (Exception ex) {
	                    }
	                }
	            }
	        });
	        // Same flow, gated on hasLinkedin.
	        linkedinButton.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "savepage_click_share_para", "linkedin");
	                if (hasLinkedin) {
	                	try{
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    File videoFile = new File(videoPath);
		
		                    if (videoFile.exists() && videoFile.isFile()) {

	                            if (Build.VERSION.SDK_INT >= 24) {
	                                intent.setType("video/mp4");
	                                Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                                		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                            }else {
	                                Uri fileUri = Uri.fromFile(videoFile);
	                                intent.setType("video/mp4");
	                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                            }

		                    }

		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
	                        intent.putExtra(Intent.EXTRA_TEXT, "");
	                        intent.setPackage("com.linkedin.android");
	                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        startActivity(Intent.createChooser(intent, "Share"));
	                	}catch(Exception e){
		           		}
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, "You have not installed this app").show();
	                    } catch (Exception ex) {
	                    }
	                }
	            }
	        });
	       
	      
	        // Open share that does not pin a package, so any app that accepts video/mp4 can
	        // receive the video. Unlike the pinned buttons, it also adds Uri read and write grant
	        // flags.
	        moreButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	            	try{
		                MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");
		
		                Intent intent = new Intent(Intent.ACTION_SEND);
		                File videoFile = new File(videoPath);
		
		                // Shares only when the file exists. The return after startActivity keeps
		                // the error toast for the missing-file case.
		                if (videoFile.exists() && videoFile.isFile()) {
	                        if (Build.VERSION.SDK_INT >= 24) {
	                            intent.setType("video/mp4");
	                            Uri contentUri = FileProvider.getUriForFile(CameraShowVideoActivity.this,
	                            		"com.goodcam.filter.aiface.fileprovider", videoFile);
	                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                        } else {
	                            Uri fileUri = Uri.fromFile(videoFile);
	                            intent.setType("video/mp4");
	                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
	                        }
		
		                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		                    intent.putExtra(Intent.EXTRA_TEXT, "");
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
		                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
		                    startActivity(Intent.createChooser(intent, "Share"));
		                    return;
		                }
	            	}catch(Resources.NotFoundException e){
	            		return;
	           		}catch(IllegalArgumentException e){
	           			return;
           			}catch (Exception ex) {
           				return;
                    }
	            	// the video file is missing
                    try {
                        // Reached only when the file does not exist or is not a regular file.
                        CustomToast.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.more_share_error_toast)).show();
                    } catch (Exception ex2) {
                    }
            	}
	           
	        });
	        
	        
	
	        // Download path: it acts only before any save and while no GIF is being made. Unlike
	        // the save button, it leaves saveButton visible and adds a system Toast.
	        downButton.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                if (!saved) {
	                    if (!gifConverting) {
	                        // saveLayout stays disabled until handler message 0, 500 ms later,
	                        // re-enables it.
	                        saveLayout.setEnabled(false);
	                        MobclickAgent.onEvent(CameraShowVideoActivity.this, "download_short_video");
	
	                        saved = true;
	                        // The path is handed to FileNames.saveVideo on the main thread before
	                        // the spinner starts.
	                        FileNames.saveVideo(getApplicationContext(), videoPath);
							progressBar.start();
	                        handler.sendEmptyMessageDelayed(0, 500);
	                        Toast.makeText(CameraShowVideoActivity.this,getResources().getString(R.string.video_save_done_toast), Toast.LENGTH_SHORT).show();
	                    } 
	                }
	            }
	        });
	        // Reads the first frame only to learn the video's pixel size. If it is null, the sizes
	        // stay 0 and the frame keeps its layout size.
	        MediaMetadataRetriever metadataRetriever  = new MediaMetadataRetriever();
	        metadataRetriever.setDataSource(videoPath);
	        Bitmap bitmap = metadataRetriever.getFrameAtTime();
	        metadataRetriever.release();
	        if(bitmap != null) {
	            videoWidth = bitmap.getWidth();
	            videoHeight = bitmap.getHeight();
	
	            float width = videoWidth*1.0f;
	            // Height is scaled from a fixed 260 dp width. For a 720x1280 frame the ratio is
	            // about 1.778, so a 780 px width gives a height of round(780 × 1.778) = 1387 px.
	            float ratio = videoHeight*1.0f/width;
	
	            FrameLayout.LayoutParams layoutParams = (FrameLayout
	                    .LayoutParams)videoFrame.getLayoutParams();
	            layoutParams.width =
	            		SizeUtils.dp2px(260.0F);
	            layoutParams.height = Math.round(SizeUtils.dp2px(260.0F) * ratio);
	            videoFrame.setLayoutParams(layoutParams);
	        }
	
	        // Registers this activity so surfaceCreated runs once the surface exists.
	        surfaceView.getHolder().addCallback(this);
	        // Consumes taps on the root so they do nothing.
	        rootView.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                return;
	            }
	        });
	
	
	        // Cancel blocks during conversion. With no save, it deletes the recording and the
	        // deletion task finishes the screen afterwards; once saved, it just closes.
	        cancelLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (gifConverting) {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
	                    } catch (Exception ignored) {
	                    }
	                } else if (!saved) {
	                    deleteVideoFile();
	                } else {
	                    finish();
	                    overridePendingTransition(0, R.anim.activity_out);
	                }
	            }
	        });
	        // Slides the share panel from its own height to 0 over 350 ms. The back key reverses
	        // this.
	        shareLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (gifConverting) {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
	                    } catch (Exception ignored) {
	                    }
	                    return;
	                }
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_share");
	                snackbar.setVisibility(View.VISIBLE);
	                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY",
	                        snackbar.getHeight(), 0);
	                animator.setDuration(350);
	                animator.start();
	            }
	        });
	        // execute() shows the spinner before the flag is set. Disabling gifLayout blocks
	        // further taps until a failure re-enables it.
	        gifLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                gifTask = new GifConverterTask();
	                gifTask.execute();
	                gifLayout.setEnabled(false);
	                gifConverting = true;
	                MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_turn_gif");
	            }
	        });
	        // First tap saves, hides the icon behind the spinner and disables the layout. After
	        // handler message 0 re-enables it, the next tap sees saved and closes the screen.
	        saveLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (!gifConverting) {
	                    if (saved) {
	                        finish();
	                        overridePendingTransition(0, R.anim.activity_out);
	                    } else {
	                        saveLayout.setEnabled(false);
							MobclickAgent.onEvent(CameraShowVideoActivity.this, "shortvideo_click_save");
							saved = true;
	                        saveButton.setVisibility(View.GONE);
	                        FileNames.saveVideo(getApplicationContext(), videoPath);
	                        progressBar.start();
	                        handler.sendEmptyMessageDelayed(0, 500);
	                    }
	                } else {
	                    try {
	                        CustomToast.makeText(CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip)).show();
	                    } catch (Exception ignored) {
	                    }
	                }
	            }
	        });
			// The window background is cleared.
			getWindow().setBackgroundDrawable(null);
    	}catch(Exception e){
    		finish();
    	}
    }

    /**
     * Waits 200 ms and acts only if a player already exists. If none does, the later rebuild in
     * onResume or onRestart attaches the holder's surface itself.
     */
    public void surfaceCreated(final SurfaceHolder holder) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.a(holder.getSurface());
                    player.a(0L);
                    player.b(true);
                }
            }
        }, 200);
    }

    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Error callback from the player: after 200 ms it throws away the player and builds a fresh
     * one for videoUri, in the same steps as onResume.
     */
    @Override
    public final void a(ExoPlaybackException error) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can outlive the activity, so it stops if the activity is already
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                // Releasing first unregisters this listener from the old player and makes sure
                // only one player exists at a time.
                releasePlayer();
                player = h.a(CameraShowVideoActivity.this);
                k dataSourceFactory = new k(CameraShowVideoActivity.this, com.google.android.exoplayer2.util.z
                        .a(CameraShowVideoActivity.this, getPackageName()));
                j mediaSource = new j.a(dataSourceFactory).a(videoUri);
                player.b(mediaSource);
                player.a(CameraShowVideoActivity.this);
                player.a(surfaceView.getHolder().getSurface());
                player.a(0L);
                player.b(true);
            }
        }, 200);
    }

    /**
     * Only value 4 acts. Values 3, 1 and any other do nothing.
     */
    @Override
    public final void b(int playbackState) {
        switch (playbackState) {
            case 4:
                // playback ended: loop from the start
                if (player != null) {
                    player.a(0L);
                    player.b(true);
                }
                break;
            case 3:
                break;
            case 1:
            default:
                break;
        }
    }

    /**
     * Rebuilds the player after 200 ms. onResume follows onRestart and posts its own rebuild,
     * whose releasePlayer discards this one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                releasePlayer();
                player = h.a(CameraShowVideoActivity.this);
                k dataSourceFactory = new k(CameraShowVideoActivity.this, com.google.android.exoplayer2.util.z
                        .a(CameraShowVideoActivity.this, getPackageName()));
                j mediaSource = new j.a(dataSourceFactory).a(videoUri);
                player.b(mediaSource);
                player.a(CameraShowVideoActivity.this);
                player.a(surfaceView.getHolder().getSurface());
                player.a(0L);
                player.b(true);
            }
        }, 200);
    }

    /**
     * Only analytics page tracking. The player keeps running here and is released only in
     * onDestroy or before a rebuild.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CameraShowVideoActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Every resume, the first one included, rebuilds the player from videoUri after 200 ms and
     * attaches it to the surface.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CameraShowVideoActivity");
        MobclickAgent.onResume(this);

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                releasePlayer();
                player = h.a(CameraShowVideoActivity.this);
                k dataSourceFactory = new k(CameraShowVideoActivity.this, com.google.android.exoplayer2.util.z
                        .a(CameraShowVideoActivity.this, getPackageName()));
                j mediaSource = new j.a(dataSourceFactory).a(videoUri);
                player.b(mediaSource);
                player.a(CameraShowVideoActivity.this);
                player.a(surfaceView.getHolder().getSurface());
                player.a(0L);
                player.b(true);
            }
        }, 200);
    }

    /**
     * Releases the player, stops a running GIF conversion and drops pending handler messages, so
     * nothing touches views after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        videoUri = null;

        if (gifTask != null) {
            // After cancel, AsyncTask skips onPostExecute, so the GIF views and gifConverting are
            // left untouched.
            gifTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Null-safe and idempotent. Setting player to null makes every later null check skip until the
     * next rebuild.
     */
    private void releasePlayer() {
        if (player != null) {
            player.p();
            player.b(this);
            player = null;
        }
    }

    /**
     * Deletes the unsaved recording in the background behind exitDialog, then finishes the screen.
     */
    final void deleteVideoFile() {
        new AsyncTask<Void, Void, Void>() {
            protected final Void doInBackground(Void... params) {
                return deleteVideoFromStorage();
            }

            // Finishes whether or not deletion succeeded, since deleteVideoFromStorage swallows
            // its errors.
            protected final void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    if ((exitDialog != null) && (exitDialog.isShowing())) {
                        exitDialog.dismiss();
                    }
                } catch (Exception ex) {
                }
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }

            protected final void onPreExecute() {
                super.onPreExecute();
                try {
                    if ((exitDialog != null) && (!exitDialog.isShowing())) {
                        exitDialog.show();
                    }
                } catch (Exception e) {
                }
            }


            // Removes the video's row from the media store, then deletes the file, holding the
            // same class lock as the share-info thread.
            private Void deleteVideoFromStorage() {
                synchronized (CameraShowVideoActivity.class) {

                    Cursor cursor = null;

                    try {
                        File file = new File(videoPath);
                        if (file.exists()) {

                            String[] projection = new String[2];
                            projection[0] = MediaStore.Video.Media._ID;
                            projection[1] = MediaStore.MediaColumns.DATA;
                            // Queries every external video row with no selection and matches the
                            // DATA column against the path in the loop below.
                            cursor = getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                                    null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String fullPath = cursor.getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                                    // Only an exact string match counts; the first match is
                                    // deleted by its _id, and the loop breaks.
                                    if ((fullPath != null) && (fullPath.equals(file.getPath()))) {
                                        String id = cursor
                                                .getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                        getContentResolver()
                                                .delete(
                                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                        "_id=" + id, null);
                                        break;
                                    }
                                }
                                cursor.close();
                            }
                            // A CameraShowPictureActivity.MediaScanner is built with the file path
                            // before the file itself is removed.
                            new CameraShowPictureActivity.MediaScanner(getApplicationContext(),
                                    file.getPath());
                            // The delete result is not checked, and any exception above skips
                            // straight to the finally block.
                            file.delete();
                        }
                    } catch (Exception ex) {
                    } finally {
                        // Closes the cursor when an exception interrupted the loop before the
                        // close above it.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Back first hides an open share panel. Otherwise it follows the cancel button's rules: block
     * during conversion, delete if unsaved, else finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(snackbar != null && snackbar.getVisibility() == View.VISIBLE){
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY",
                        0, snackbar.getHeight());
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE after the slide, so the visibility check above fails on the next
                        // back press.
                        snackbar.setVisibility(View.GONE);
                    }
                });
            }else{
                if(gifConverting){
                    try {
                        CustomToast.makeText(this, getResources().getString(R.string.video_to_gif_tip)).show();
                    } catch (Exception ignored) {
                    }
                } else {
                    if(!saved)
                		deleteVideoFile();
                    else{
                    	finish();
				        overridePendingTransition(0, R.anim.activity_out);
                    }
                }
            }
            // Back is always consumed, so the default finish never runs; leaving goes only through
            // finish or deleteVideoFile.
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
