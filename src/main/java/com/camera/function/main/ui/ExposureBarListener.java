package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the exposure panel. It opens a seek bar and its bubble layout instead of a list, and it
 * reads no preferences.
 */
final class ExposureBarListener
implements View.OnClickListener {
    final CameraMainActivity this$0;

    ExposureBarListener(CameraMainActivity cameraMainActivity) {
        this.this$0 = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.exposureBar.isSelected()) {
            this.this$0.resetExposureButton();
            this.this$0.hintView.setVisibility(4);
            this.this$0.modeBarView.setVisibility(4);
        } else {
            MobclickAgent.onEvent(this.this$0, "pro_click_exposure");
            this.this$0.exposureBar.setSelected(true);
            this.this$0.exposureButton2.setImageResource(R.drawable.ic_exposure_btn_slt);
            this.this$0.gridImage.setVisibility(8);
            this.this$0.bubbleSeekBar.setVisibility(0);
            this.this$0.modeBarView.setVisibility(0);
            this.this$0.bubbleExposureLayout.setVisibility(0);
            this.this$0.exposureLabel.setTextColor(this.this$0.getResources().getColor(R.color.primary_color_blue));
            this.this$0.hintView.setVisibility(4);
            // String.valueOf prints an exact zero as "0.0", which is shortened to "0". Other
            // values such as -0.5 stay as printed.
            String object = String.valueOf(this.this$0.bubbleSeekBar.getProgressFloat());
            object = object.equals("0.0") ? "0" : object;
            this.this$0.hintView.setText((CharSequence)object);
            this.this$0.resetIsoButton();
            this.this$0.resetSceneButton();
            this.this$0.resetColorButton();
            this.this$0.resetWhiteBalanceButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleOverlayHide(this.this$0.new ExposureListener());
        }
        // This is the same one-way scroll as for white balance, by the exposure bar's width, on
        // both open and close.
        if (!this.this$0.exposureScrolled) {
            this.this$0.horizontalScrollView.smoothScrollBy(this.this$0.exposureBar.getWidth(), 0);
        }
        CameraMainActivity.access$10400(this.this$0);
    }
}
