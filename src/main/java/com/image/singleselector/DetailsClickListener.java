/*
 * Handles the details button for the page the activity is currently showing. A click counts only
 * if more than 500 ms have passed since the activity's shared lastClickTime; it then takes the
 * path at pageState.position and reads metadata in one of two branches. Paths containing ".mp4"
 * get their width and height from a decoded video frame, and their name, date, size and duration
 * from the MediaStore video table. All other paths get their dimensions from BitmapFactory and the
 * rest from the image table. Each branch writes its results into activity fields, then fills the
 * dialog_detail layout from those fields and shows it in a 330 dp wide Dialog.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.Gravity;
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
    /**
     * Holds no state of its own: the position, the path list, both formatters, bitmapOptions and
     * every result field belong to this activity. So the values last shown stay there after the
     * dialog closes, and other listeners see the same lastClickTime and currentPath.
     */
    final ShowProductionImageActivity activity;
    
    DetailsClickListener(final ShowProductionImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Clicks are ignored unless more than 500 ms have passed since lastClickTime, which every
        // listener on the activity shares; a tap here at 1300 ms, after another button set it at
        // 1000 ms, does nothing.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // The event is logged for every accepted click, including the out-of-range case that
            // only shows the toast.
            MobclickAgent.onEvent(this.activity, "gallery_click_info");
            final int position = this.activity.pageState.position;
            // A position of -1, or one past the end of mediaPaths, shows the error toast instead
            // of a dialog.
            if (position >= 0 && position < this.activity.mediaPaths.size()) {
                // currentPath is overwritten here, so after this click it names the page whose
                // details were requested.
                this.activity.currentPath = this.activity.mediaPaths.get(position);
                // The test is a substring match, so "/dcim/a.mp4" and also "/dcim/a.mp4.tmp" take
                // the video branch; every other path takes the image branch.
                if (this.activity.currentPath.contains(".mp4")) {
                    // Any exception in the video branch, such as an unreadable file or a missing
                    // column, ends the click with the error toast and no dialog.
                    try {
                        // The retriever supplies one frame, used only for its pixel size; if
                        // getFrameAtTime returns null, frame.getWidth() throws and the catch below
                        // shows the error toast instead of the dialog.
                        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(this.activity.currentPath);
                        final Bitmap frame = mediaMetadataRetriever.getFrameAtTime();
                        mediaMetadataRetriever.release();
                        this.activity.imageWidth = String.valueOf(frame.getWidth());
                        this.activity.imageHeight = String.valueOf(frame.getHeight());
                        // The frame is recycled once its width and height are copied into strings,
                        // since it is not displayed.
                        frame.recycle();
                        // No selection is passed, so every row of the video table is returned and
                        // the match against the path happens in the loop below.
                        final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken" }, null, null, null);
                        final File file = new File(this.activity.currentPath);
                        // displayName, dateTaken, fileSize, videoDuration and filePath are fields
                        // of activity, reset here to the file's own name and path. If no row
                        // matches, time and size show "failure" and duration is 0.
                        this.activity.displayName = file.getName();
                        this.activity.filePath = file.getPath();
                        this.activity.dateTaken = this.activity.fileSize = null;
                        this.activity.videoDuration = 0L;
                        if (cursor != null) {
                            // The loop never breaks, so if several rows carry the same _data, the
                            // fields end up holding the last matching row.
                            while (cursor.moveToNext()) {
                                // A row whose _data is null simply fails the equals test and is
                                // skipped.
                                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                                    this.activity.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                    this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                    this.activity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                    this.activity.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    this.activity.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                }
                            }
                            cursor.close();
                        }
                        // A fresh view is inflated on each click; the layout is shared with the
                        // image branch, which is why address is hidden and duration is made
                        // visible here.
                        final View content = View.inflate(this.activity, R.layout.dialog_detail, null);
                        final TextView titleView = (TextView)content.findViewById(R.id.title);
                        final TextView addressView = (TextView)content.findViewById(R.id.address);
                        addressView.setVisibility(View.GONE);
                        final TextView timeView = (TextView)content.findViewById(R.id.time);
                        final TextView widthView = (TextView)content.findViewById(R.id.width);
                        final TextView heightView = (TextView)content.findViewById(R.id.height);
                        final TextView durationView = (TextView)content.findViewById(R.id.duration);
                        durationView.setVisibility(View.VISIBLE);
                        final TextView sizeView = (TextView)content.findViewById(R.id.size);
                        final TextView pathView = (TextView)content.findViewById(R.id.path);
                        final LinearLayout okButton = (LinearLayout)content.findViewById(R.id.ok);
                        // Drops only the last extension: "trip.final.mp4" shows as "trip.final"; a
                        // name with no dot, or a null name from the cursor, is left as it is.
                        if (this.activity.displayName != null && this.activity.displayName.contains(".")) {
                            this.activity.displayName = this.activity.displayName.substring(0, this.activity.displayName.lastIndexOf("."));
                        }
                        titleView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.displayName);
                        try {
                            // dateTaken is parsed as a long before formatting. When it is null, as
                            // after a miss in the loop, or not numeric, Long.valueOf throws and
                            // the inner catch shows "failure" while the rest of the dialog still
                            // fills in.
                            timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.dateFormat.format(Long.valueOf(this.activity.dateTaken)));
                        }
                        catch (Exception e) {
                            timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + "failure");
                        }
                        widthView.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.imageWidth);
                        heightView.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.imageHeight);
                        // videoDuration is taken as milliseconds and wrapped in a Date for
                        // durationFormat; with no matching row it is 0, the epoch instant itself.
                        durationView.setText(this.activity.getResources().getString(R.string.video_duration) + ": " + this.activity.durationFormat.format(new Date(this.activity.videoDuration)));
                        if (this.activity.fileSize != null) {
                            // Bytes become KB by integer division, and MB only above 1024 KB:
                            // "3145728" is 3072 KB and shows as "3 MB"; "1572864" is 1536 KB and
                            // shows as "1 MB" because the fraction is dropped; "524288" shows as
                            // "512 KB".
                            if (Long.valueOf(this.activity.fileSize) / 1024L > 1024L) {
                                sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L / 1024L + " MB");
                            }
                            else {
                                sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L + " KB");
                            }
                        }
                        else {
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                        pathView.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.filePath);
                        // A new Dialog is built on each click with a transparent window
                        // background, leaving only the inflated layout visible.
                        final Dialog dialog = new Dialog(this.activity);
                        dialog.setContentView(content);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The platform title divider is looked up by name at runtime. The null
                        // check covers systems where no view with that id is found; otherwise the
                        // divider is made transparent.
                        final View titleDivider = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (titleDivider != null) {
                            titleDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The OK button uses the same debounce. Because lastClickTime is
                                // set at the end of the outer click, after show(), a tap on OK
                                // within 500 ms of the dialog opening is ignored.
                                if (System.currentTimeMillis() - DetailsClickListener.this.activity.lastClickTime > 500L) {
                                    dialog.dismiss();
                                    DetailsClickListener.this.activity.lastClickTime = System.currentTimeMillis();
                                }
                            }
                        });
                        // Window attributes are read and changed after show(), then written back
                        // with setAttributes. The width is 330 dp converted to pixels by
                        // DensityUtil and rounded, the height wraps the content, and the window is
                        // centred vertically.
                        dialog.show();
                        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = Math.round(DensityUtil.dp2px(this.activity, 330.0f));
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER_VERTICAL;
                        // Back can cancel the dialog but a touch outside it cannot; apart from
                        // back, it closes only through OK.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    }
                    catch (Exception e) {
                        // Any exception in this branch lands here and shows the error toast;
                        // activity fields written before the failure keep their new values.
                        CustomToast.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                    }
                }
                else {
                    // Image branch: the decode is used to fill bitmapOptions.outWidth and
                    // outHeight, which become the displayed width and height; the decoded result
                    // is not kept.
                    BitmapFactory.decodeFile(this.activity.currentPath, this.activity.bitmapOptions);
                    this.activity.imageWidth = String.valueOf(this.activity.bitmapOptions.outWidth);
                    this.activity.imageHeight = String.valueOf(this.activity.bitmapOptions.outHeight);
                    final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_display_name", "_data", "_size", "datetaken" }, null, null, null);
                    final File file = new File(this.activity.currentPath);
                    this.activity.displayName = file.getName();
                    this.activity.filePath = file.getPath();
                    // The fields are reset first, so a path with no matching row shows the file's
                    // own name and path, and "failure" for time and size, instead of values left
                    // from an earlier click.
                    this.activity.dateTaken = this.activity.fileSize = null;
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            final String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            // Unlike the video branch, null _data is checked before the
                            // comparison; the last matching row still wins.
                            if (data != null && data.equals(file.getPath())) {
                                this.activity.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                this.activity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                this.activity.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        }
                        cursor.close();
                    }
                    if (this.activity.displayName != null && this.activity.displayName.contains(".")) {
                        this.activity.displayName = this.activity.displayName.substring(0, this.activity.displayName.lastIndexOf("."));
                    }
                    final View content = View.inflate(this.activity, R.layout.dialog_detail, null);
                    final TextView titleView = (TextView)content.findViewById(R.id.title);
                    final TextView timeView = (TextView)content.findViewById(R.id.time);
                    final TextView addressView = (TextView)content.findViewById(R.id.address);
                    final TextView widthView = (TextView)content.findViewById(R.id.width);
                    final TextView heightView = (TextView)content.findViewById(R.id.height);
                    // The duration row is hidden for images, and address is hidden further down,
                    // so only title, time, width, height, size and path appear.
                    content.findViewById(R.id.duration).setVisibility(View.GONE);
                    final TextView sizeView = (TextView)content.findViewById(R.id.size);
                    final TextView pathView = (TextView)content.findViewById(R.id.path);
                    final LinearLayout okButton = (LinearLayout)content.findViewById(R.id.ok);
                    titleView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.displayName);
                    try {
                        timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.dateFormat.format(Long.valueOf(this.activity.dateTaken)));
                    }
                    catch (Exception e) {
                        timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + "failure");
                    }
                    addressView.setVisibility(View.GONE);
                    widthView.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.imageWidth);
                    heightView.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.imageHeight);
                    if (this.activity.fileSize != null) {
                        if (Long.valueOf(this.activity.fileSize) / 1024L > 1024L) {
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L / 1024L + " MB");
                        }
                        else {
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.activity.fileSize) / 1024L + " KB");
                        }
                    }
                    else {
                        sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + "failure");
                    }
                    pathView.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.filePath);
                    final Dialog dialog = new Dialog(this.activity);
                    dialog.setContentView(content);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    final View titleDivider = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (System.currentTimeMillis() - DetailsClickListener.this.activity.lastClickTime > 500L) {
                                dialog.dismiss();
                                DetailsClickListener.this.activity.lastClickTime = System.currentTimeMillis();
                            }
                        }
                    });
                    // In this branch only showing and sizing the dialog are guarded, and a failure
                    // here is dropped silently rather than shown as a toast.
                    try {
                        dialog.show();
                        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = Math.round(DensityUtil.dp2px(this.activity, 330.0f));
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER_VERTICAL;
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    }
                    catch (Exception e) {}
                }
            }
            else {
                // For an out-of-range position the error toast is shown, and any exception from
                // showing it is dropped.
                try {
                    CustomToast.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                }
                catch (Exception e) {}
            }
            // Set after every accepted click, whichever branch ran and whether or not a dialog
            // appeared, starting a new 500 ms window for all listeners.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
