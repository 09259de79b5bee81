/*
 * Share button of the picture review screen: it logs the tap, builds an ACTION_SEND intent for the
 * saved image and opens the system chooser with it.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.R;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class MoreShareListener implements View.OnClickListener {
    final CameraShowPictureActivity activity;

    MoreShareListener(CameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "review_click_share");

        // Only Resources.NotFoundException is caught; if a string lookup fails, the click ends
        // without opening the chooser.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(this.activity.savedImagePath);
            // If the path does not name an existing regular file, no type or stream is set, but
            // the chooser still opens with only subject and text.
            if (file.exists() && file.isFile()) {
                // From API 24 the image Uri comes from the activity's getImageUri; older releases
                // pass a plain file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", this.activity.getImageUri(file));
                } else {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            }

            shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse));
            shareIntent.putExtra("android.intent.extra.TEXT", "");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getResources().getString(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse)));
        } catch (Resources.NotFoundException e) {
        }
    }
}
