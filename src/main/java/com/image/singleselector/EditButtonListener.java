/*
 * Starts the external image editor for the page at pageState.position, behind the shared 500 ms
 * debounce. Paths that isEditableMedia rejects are skipped. Other paths get an output file under
 * the activity's edit directory, stored on the activity as outputPath, and then
 * EditImageActivity.start is called with the source and output paths.
 */
package com.image.singleselector;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

final class EditButtonListener implements View.OnClickListener
{
  final ShowProductionImageActivity activity;

  EditButtonListener(ShowProductionImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      try
      {
        int position = this.activity.pageState.position;
        if ((position >= 0) && (position < this.activity.mediaPaths.size()))
        {
          this.activity.currentPath = this.activity.mediaPaths.get(position);
          // This return skips the lastClickTime update at the end, so an uneditable page leaves
          // the debounce window where it was.
          if (!ShowProductionImageActivity.isEditableMedia(this.activity.currentPath))
            return;
          MobclickAgent.onEvent(this.activity, "gallery_cilck_edit");
          String editDirectory = ShowProductionImageActivity.getEditDirectory(this.activity);
          File directory = new File(editDirectory);
          if (!directory.exists())
            directory.mkdirs();
          // The file name is "IMG_", then the current time in the activity's dateFormat, then
          // ".jpg"; the directory is created first if it is missing.
          File outputFile = new File(directory, "IMG_" + this.activity.dateFormat.format(new Date()) + ".jpg");
          this.activity.outputPath = outputFile.getAbsolutePath();
          EditImageActivity.start(this.activity, this.activity.currentPath, this.activity.outputPath, "single_image_to_edit");
        }
      }
      catch (Exception e)
      {
      }
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
