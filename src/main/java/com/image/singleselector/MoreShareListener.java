/*
 * Opens the system share chooser for the item on the current page, without a fixed target app. It
 * reads the page index from the activity's pageState, takes that entry of mediaPaths and stores it
 * as currentPath. It then builds a SEND intent whose type and stream depend on whether the path
 * names an mp4 and on the platform version. Taps use the activity's shared 500 ms debounce, and a
 * page index outside mediaPaths gives an error toast instead.
 */
package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.base.common.util.ChannelChecker;
import com.base.common.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class MoreShareListener implements View.OnClickListener
  {
    final ShowProductionImageActivity activity;

    MoreShareListener(ShowProductionImageActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
      if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
      {
        MobclickAgent.onEvent(this.activity, "gallery_click_share_para", "more");
        int position = this.activity.pageState.position;
        // With 5 paths the valid indexes are 0 to 4. A position of 5 or -1 goes to the error toast
        // below instead of failing in get().
        if ((position >= 0) && (position < this.activity.mediaPaths.size()))
        {
          // Any exception while building or launching the share is swallowed, and the click time
          // is still recorded below.
          try
          {
            this.activity.currentPath = this.activity.mediaPaths.get(position);
            // This is a substring test, so a path containing ".mp4" anywhere takes the video
            // branch.
            if (this.activity.currentPath.contains(".mp4"))
            {
              Intent intent = new Intent("android.intent.action.SEND");
              File file = new File(this.activity.currentPath);
              // If the path is missing or is not a regular file, no type or stream is set, but the
              // subject, flags and chooser below still run.
              if ((file.exists()) && (file.isFile()))
              {
                if (Build.VERSION.SDK_INT >= 24)
                {
                  intent.setType("video/mp4");
                  // The FileProvider authority depends on which app build is running.
                  if (ChannelChecker.isMixCameraPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.camera.mix.camera.fileprovider", file));
                  else if (ChannelChecker.isCameraXPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.camera.x.fileprovider", file));
                  else if (ChannelChecker.isS10CameraPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.camera.one.s10.camera.fileprovider", file));
                  else if (ChannelChecker.isAiFaceCameraPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.goodcam.filter.aiface.fileprovider", file));
                  else if (ChannelChecker.isMiCameraPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "cool.mi.camera.fileprovider", file));
                  else if (ChannelChecker.isIosCameraPackage(this.activity.getPackageName()))
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "cool.ios.camera.fileprovider", file));
                  else
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.camera.s9.camera.fileprovider", file));
                }
                else
                {
                  intent.setType("video/mp4");
                  intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
              }
              intent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.image_share));
              intent.putExtra("android.intent.extra.TEXT", "");
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.image_share)));
            }
            else
            {
              Intent intent = new Intent("android.intent.action.SEND");
              File file = new File(this.activity.currentPath);
              if ((file.exists()) && (file.isFile()))
              {
                if (Build.VERSION.SDK_INT >= 24)
                {
                  intent.setType("image/*");
                  // Images get their content URI from the activity's getContentUri, not from the
                  // authority checks used for videos.
                  intent.putExtra("android.intent.extra.STREAM", this.activity.getContentUri(file));
                }
                else
                {
                  intent.setType("image/*");
                  intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
              }
              intent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.image_share));
              intent.putExtra("android.intent.extra.TEXT", "");
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.image_share)));
            }
          }
          catch (Exception e)
          {
          }
        }
        else
        {
          try
          {
            CustomToast.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
          }
          catch (Exception e)
          {
          }
        }
        // Set on both the share path and the error path, so every accepted tap starts a new 500 ms
        // window.
        this.activity.lastClickTime = System.currentTimeMillis();
      }
    }
  }
