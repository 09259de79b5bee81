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
    final CameraShowPictureActivity this$0;

    MoreShareListener(CameraShowPictureActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.this$0, "review_click_share");

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(this.this$0.savedImagePath);
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", this.this$0.getImageUri(file));
                } else {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            }

            shareIntent.putExtra("android.intent.extra.SUBJECT", this.this$0.getResources().getString(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse));
            shareIntent.putExtra("android.intent.extra.TEXT", "");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.this$0.startActivity(Intent.createChooser(shareIntent, this.this$0.getResources().getString(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse)));
        } catch (Resources.NotFoundException e) {
        }
    }
}
