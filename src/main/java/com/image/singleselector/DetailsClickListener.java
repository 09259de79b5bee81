package com.image.singleselector;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.widget.CustomToast;
import com.image.singleselector.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * Shows a details dialog for the page selected in pageState: title, time, width, height, size
 * and path, plus duration for videos.
 */
final class DetailsClickListener implements View.OnClickListener {
    final ShowProductionImageActivity activity;
    
    DetailsClickListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Clicks within 500 ms of lastClickTime are ignored. Every accepted click updates
        // lastClickTime at the end, including the error-toast path.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            MobclickAgent.onEvent(this.activity, "gallery_click_info");
            final int position = this.activity.pageState.position;
            // A position of -1, or one past the end of mediaPaths, shows the error toast instead
            // of a dialog.
            if (position >= 0 && position < this.activity.mediaPaths.size()) {
                this.activity.currentPath = (String)this.activity.mediaPaths.get(position);
                // A path is treated as video if ".mp4" appears anywhere in it, not only at the
                // end.
                if (this.activity.currentPath.contains(".mp4")) {
                    // Any exception in the video branch, such as an unreadable file or a missing
                    // column, ends the click with the error toast and no dialog.
                    try {
                        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(this.activity.currentPath);
                        // Width and height come from a decoded frame. The width and height columns
                        // are requested in the query below but never read.
                        final Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime();
                        mediaMetadataRetriever.release();
                        this.activity.imageWidth = String.valueOf(frameAtTime.getWidth());
                        this.activity.imageHeight = String.valueOf(frameAtTime.getHeight());
                        frameAtTime.recycle();
                        // Scans every external video row with no selection and matches by
                        // comparing _data to the path. If several rows match, the last one wins.
                        final Cursor query = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken" }, (String)null, (String[])null, (String)null);
                        final File file = new File(this.activity.currentPath);
                        // displayName, dateTaken, fileSize, videoDuration and filePath are fields
                        // of activity, reset here to the file's own name and path. If no row
                        // matches, time and size show "failure" and duration is 0.
                        this.activity.displayName = file.getName();
                        this.activity.filePath = file.getPath();
                        this.activity.dateTaken = this.activity.fileSize = null;
                        this.activity.videoDuration = 0L;
                        if (query != null) {
                            while (query.moveToNext()) {
                                if (file.getPath().equals(query.getString(query.getColumnIndexOrThrow("_data")))) {
                                    this.activity.displayName = query.getString(query.getColumnIndexOrThrow("_display_name"));
                                    this.activity.dateTaken = query.getString(query.getColumnIndexOrThrow("datetaken"));
                                    this.activity.fileSize = query.getString(query.getColumnIndexOrThrow("_size"));
                                    this.activity.videoDuration = query.getLong(query.getColumnIndexOrThrow("duration"));
                                    this.activity.filePath = query.getString(query.getColumnIndexOrThrow("_data"));
                                }
                            }
                            query.close();
                        }
                        final View inflate = View.inflate(this.activity, R.layout.dialog_detail, null);
                        final TextView textView = (TextView)inflate.findViewById(R.id.title);
                        final TextView textView2 = (TextView)inflate.findViewById(R.id.address);
                        textView2.setVisibility(View.GONE);
                        final TextView textView3 = (TextView)inflate.findViewById(R.id.time);
                        final TextView textView4 = (TextView)inflate.findViewById(R.id.width);
                        final TextView textView5 = (TextView)inflate.findViewById(R.id.height);
                        final TextView textView6 = (TextView)inflate.findViewById(R.id.duration);
                        textView6.setVisibility(View.VISIBLE);
                        final TextView textView7 = (TextView)inflate.findViewById(R.id.size);
                        final TextView textView8 = (TextView)inflate.findViewById(R.id.path);
                        final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.ok);
                        // Strips only the last extension, so "clip.v2.mp4" becomes "clip.v2". A
                        // name with no dot is left unchanged.
                        if (this.activity.displayName != null && this.activity.displayName.contains(".")) {
                            this.activity.displayName = this.activity.displayName.substring(0, this.activity.displayName.lastIndexOf("."));
                        }
                        textView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.displayName);
                        try {
                            // dateTaken is parsed as epoch milliseconds. A null or non-numeric
                            // value lands in the catch and shows "failure".
                            textView3.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.dateFormat.format(Long.valueOf(this.activity.dateTaken)));
                        }
                        catch (Exception ex5) {
                            textView3.setText(this.activity.getResources().getString(R.string.image_time) + ": " + "failure");
                        }
                        textView4.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.imageWidth);
                        textView5.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.imageHeight);
                        // The millisecond duration is wrapped in a Date and passed to
                        // durationFormat. For example, 95000 ms is 1 min 35 s.
                        textView6.setText(this.activity.getResources().getString(R.string.video_duration) + ": " + this.activity.durationFormat.format(new Date(this.activity.videoDuration)));
                        if (this.activity.fileSize != null) {
                            // Integer division truncates. 1572864 bytes is 1536 KB and prints "1
                            // MB". 1048576 bytes is exactly 1024 KB and prints "1024 KB".
                            if (Long.valueOf(this.activity.fileSize) / 1024L > 1024L) {
                                textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L / 1024L + " MB");
                            }
                            else {
                                textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L + " KB");
                            }
                        }
                        else {
                            textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                        textView8.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.filePath);
                        final Dialog dialog = new Dialog(this.activity);
                        dialog.setContentView(inflate);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // getIdentifier returns 0 when the theme has no title divider, and
                        // findViewById then returns null, hence the null check.
                        final View viewById = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", (String)null, (String)null));
                        if (viewById != null) {
                            viewById.setBackgroundColor(Color.TRANSPARENT);
                        }
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The OK button shares lastClickTime with the activity, so a tap
                                // within 500 ms of the click that opened the dialog is ignored.
                                if (System.currentTimeMillis() - DetailsClickListener.this.activity.lastClickTime > 500L) {
                                    dialog.dismiss();
                                    DetailsClickListener.this.activity.lastClickTime = System.currentTimeMillis();
                                }
                            }
                        });
                        // Window attributes are applied after show(). The width is 330 dp
                        // converted to pixels and the height wraps the content.
                        dialog.show();
                        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = Math.round(DensityUtil.dp2px(this.activity, 330.0f));
                        attributes.height = -2;
                        attributes.gravity = 16;
                        // Back closes the dialog, but a touch outside it does not.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    }
                    catch (Exception ex4) {
                        CustomToast.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                    }
                }
                else {
                    // After this call only outWidth and outHeight are read from bitmapOptions. The
                    // returned bitmap is not kept.
                    BitmapFactory.decodeFile(this.activity.currentPath, this.activity.bitmapOptions);
                    this.activity.imageWidth = String.valueOf(this.activity.bitmapOptions.outWidth);
                    this.activity.imageHeight = String.valueOf(this.activity.bitmapOptions.outHeight);
                    // Same full-table scan as the video branch, against the images table. Here a
                    // null _data is skipped before comparing.
                    final Cursor query2 = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_display_name", "_data", "_size", "datetaken" }, (String)null, (String[])null, (String)null);
                    final File file2 = new File(this.activity.currentPath);
                    this.activity.displayName = file2.getName();
                    this.activity.filePath = file2.getPath();
                    this.activity.dateTaken = this.activity.fileSize = null;
                    if (query2 != null) {
                        while (query2.moveToNext()) {
                            final String string = query2.getString(query2.getColumnIndexOrThrow("_data"));
                            if (string != null && string.equals(file2.getPath())) {
                                this.activity.displayName = query2.getString(query2.getColumnIndexOrThrow("_display_name"));
                                this.activity.dateTaken = query2.getString(query2.getColumnIndexOrThrow("datetaken"));
                                this.activity.fileSize = query2.getString(query2.getColumnIndexOrThrow("_size"));
                                this.activity.filePath = query2.getString(query2.getColumnIndexOrThrow("_data"));
                            }
                        }
                        query2.close();
                    }
                    if (this.activity.displayName != null && this.activity.displayName.contains(".")) {
                        this.activity.displayName = this.activity.displayName.substring(0, this.activity.displayName.lastIndexOf("."));
                    }
                    final View inflate2 = View.inflate(this.activity, R.layout.dialog_detail, null);
                    final TextView textView9 = (TextView)inflate2.findViewById(R.id.title);
                    final TextView textView10 = (TextView)inflate2.findViewById(R.id.time);
                    final TextView textView11 = (TextView)inflate2.findViewById(R.id.address);
                    final TextView textView12 = (TextView)inflate2.findViewById(R.id.width);
                    final TextView textView13 = (TextView)inflate2.findViewById(R.id.height);
                    ((TextView)inflate2.findViewById(R.id.duration)).setVisibility(View.GONE);
                    final TextView textView14 = (TextView)inflate2.findViewById(R.id.size);
                    final TextView textView15 = (TextView)inflate2.findViewById(R.id.path);
                    final LinearLayout linearLayout2 = (LinearLayout)inflate2.findViewById(R.id.ok);
                    textView9.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.displayName);
                    try {
                        textView10.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.dateFormat.format(Long.valueOf(this.activity.dateTaken)));
                    }
                    catch (Exception ex) {
                        textView10.setText(this.activity.getResources().getString(R.string.image_time) + ": " + "failure");
                    }
                    textView11.setVisibility(View.GONE);
                    textView12.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.imageWidth);
                    textView13.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.imageHeight);
                    if (this.activity.fileSize != null) {
                        if (Long.valueOf(this.activity.fileSize) / 1024L > 1024L) {
                            textView14.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L / 1024L + " MB");
                        }
                        else {
                            textView14.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L + " KB");
                        }
                    }
                    else {
                        textView14.setText(this.activity.getResources().getString(R.string.image_size) + ": " + "failure");
                    }
                    textView15.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.filePath);
                    final Dialog dialog2 = new Dialog(this.activity);
                    dialog2.setContentView(inflate2);
                    dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    final View viewById2 = dialog2.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", (String)null, (String)null));
                    if (viewById2 != null) {
                        viewById2.setBackgroundColor(Color.TRANSPARENT);
                    }
                    linearLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (System.currentTimeMillis() - DetailsClickListener.this.activity.lastClickTime > 500L) {
                                dialog2.dismiss();
                                DetailsClickListener.this.activity.lastClickTime = System.currentTimeMillis();
                            }
                        }
                    });
                    // In this branch only showing and sizing the dialog is inside a try.
                    // Exceptions from the earlier steps propagate out of the click.
                    try {
                        dialog2.show();
                        final WindowManager.LayoutParams attributes2 = dialog2.getWindow().getAttributes();
                        attributes2.width = Math.round(DensityUtil.dp2px(this.activity, 330.0f));
                        attributes2.height = -2;
                        attributes2.gravity = 16;
                        dialog2.setCancelable(true);
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.getWindow().setAttributes(attributes2);
                    }
                    catch (Exception ex2) {}
                }
            }
            else {
                // A failure to show the toast is swallowed, so lastClickTime is still recorded
                // below.
                try {
                    CustomToast.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                }
                catch (Exception ex3) {}
            }
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
