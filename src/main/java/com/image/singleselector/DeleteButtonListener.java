package com.image.singleselector;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.widget.CustomToast;
import com.image.singleselector.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

final class DeleteButtonListener implements View.OnClickListener
{
  final ShowProductionImageActivity activity;

  DeleteButtonListener(ShowProductionImageActivity paramShowProductionImageActivity)
  {
    this.activity = paramShowProductionImageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (System.currentTimeMillis() - this.activity.lastClickTime > 500L)
    {
      MobclickAgent.onEvent(this.activity, "gallery_click_delete");
      int i = this.activity.pageState.position;
      // Same bounds check as share: an index out of range shows the error toast and opens no
      // dialog.
      if ((i >= 0) && (i < this.activity.mediaPaths.size()))
      {
        // The delete task finds the file through currentPath, while the index i is passed
        // separately to remove the list entry.
        this.activity.currentPath = ((String)this.activity.mediaPaths.get(i));
        paramView = View.inflate(this.activity, R.layout.dialog_delete, null);
        TextView localTextView1 = (TextView)paramView.findViewById(R.id.delete_msg);
        TextView localTextView2 = (TextView)paramView.findViewById(R.id.cancel);
        TextView localTextView3 = (TextView)paramView.findViewById(R.id.delete);
        // ".mp4" anywhere in the path selects the video wording, matching the share and delete
        // branches.
        if (this.activity.currentPath.contains(".mp4"))
          localTextView1.setText(R.string.delete_video);
        else
          localTextView1.setText(R.string.delete_photo);
        Dialog localDialog = new Dialog(this.activity);
        localDialog.setContentView(paramView);
        localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 if the platform has no title divider, hence the null check
        // before recoloring.
        paramView = localDialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (paramView != null)
          paramView.setBackgroundColor(Color.TRANSPARENT);
        localTextView2.setOnClickListener(new DeleteCancelListener(this, localDialog));
        localTextView3.setOnClickListener(new DeleteConfirmListener(this, localDialog, i));
        // If showing the dialog or applying its layout fails, the error is ignored, and the tap
        // still counts for the debounce.
        try
        {
          localDialog.show();
          // Attributes are applied after show(), once the window exists. The width is 330 dp
          // converted to pixels. Back cancels the dialog, but touches outside it do not.
          WindowManager.LayoutParams attributes = localDialog.getWindow().getAttributes();
          attributes.width = Math.round(DensityUtil.dp2px(this.activity, 330.0F));
          attributes.height = -2;
          attributes.gravity = 16;
          localDialog.setCancelable(true);
          localDialog.setCanceledOnTouchOutside(false);
          localDialog.getWindow().setAttributes(attributes);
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
      this.activity.lastClickTime = System.currentTimeMillis();
    }
  }
}
