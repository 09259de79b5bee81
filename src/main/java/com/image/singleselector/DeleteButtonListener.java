/*
 * Opens the delete confirmation for the page the viewer shows. It records that page's path in the
 * activity, builds a dialog from dialog_delete and hands the dialog and page position to the
 * cancel and confirm listeners. The later delete finds the file through currentPath, so this
 * listener is where that path is fixed. A position outside mediaPaths shows an error toast
 * instead.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.widget.CustomToast;
import com.image.singleselector.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

final class DeleteButtonListener implements View.OnClickListener
{
  final ShowProductionImageActivity activity;

  DeleteButtonListener(ShowProductionImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      MobclickAgent.onEvent(this.activity, "gallery_click_delete");
      int position = this.activity.pageState.position;
      if ((position >= 0) && (position < this.activity.mediaPaths.size()))
      {
        // The delete task finds the file through currentPath, while the position is passed
        // separately to remove the list entry.
        this.activity.currentPath = this.activity.mediaPaths.get(position);
        View content = View.inflate(this.activity, R.layout.dialog_delete, null);
        TextView messageView = (TextView)content.findViewById(R.id.delete_msg);
        TextView cancelButton = (TextView)content.findViewById(R.id.cancel);
        TextView deleteButton = (TextView)content.findViewById(R.id.delete);
        // Any path containing .mp4 is worded as a video; every other path is worded as a photo.
        if (this.activity.currentPath.contains(".mp4"))
          messageView.setText(R.string.delete_video);
        else
          messageView.setText(R.string.delete_photo);
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier gives 0 when the platform has no titleDivider, and the null check then
        // skips the recoloring.
        View titleDivider = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null)
          titleDivider.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setOnClickListener(new DeleteCancelListener(this, dialog));
        deleteButton.setOnClickListener(new DeleteConfirmListener(this, dialog, position));
        try
        {
          // The window is resized only after show(): 330 dp wide, as tall as its content, and
          // centered vertically. Any failure while showing is dropped silently.
          dialog.show();
          WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
          attributes.width = Math.round(DensityUtil.dp2px(this.activity, 330.0F));
          attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
          attributes.gravity = Gravity.CENTER_VERTICAL;
          dialog.setCancelable(true);
          // Back closes the dialog, but a touch outside it does not.
          dialog.setCanceledOnTouchOutside(false);
          dialog.getWindow().setAttributes(attributes);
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
      // The guard time moves forward even when only the error toast was shown.
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
