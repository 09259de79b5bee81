package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the colour panel the same way the white-balance handler does. This handler has no scroll
 * step.
 */
final class ColorBarListener
implements View.OnClickListener {
    final CameraMainActivity this$0;
    final SharedPreferences val$preferences;

    ColorBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.this$0 = cameraMainActivity;
        this.val$preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.colorBar.isSelected()) {
            this.this$0.resetColorButton();
            this.this$0.hintView.setVisibility(4);
            this.this$0.modeBarView.setVisibility(4);
        } else {
            MobclickAgent.onEvent(this.this$0, "pro_click_color");
            this.this$0.colorBar.setSelected(true);
            this.this$0.colorButton.setImageResource(R.drawable.ic_color_slt);
            this.this$0.gridImage.setVisibility(8);
            this.this$0.colorList.setVisibility(0);
            this.this$0.modeBarView.setVisibility(0);
            this.this$0.colorLabel.setTextColor(this.this$0.getResources().getColor(R.color.primary_color_blue));
            this.this$0.hintView.setVisibility(4);
            String value = this.val$preferences.getString("preference_color", "none");
            // The stored "none" is shown as "standard", and "none" is also the default when
            // nothing is saved. Any other value is labelled as stored.
            String object = value.equals("none") ? "standard" : value;
            this.this$0.hintView.setText((CharSequence)LabelUtil.getLabel(object));
            this.this$0.resetIsoButton();
            this.this$0.resetSceneButton();
            this.this$0.resetWhiteBalanceButton();
            this.this$0.resetExposureButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleOverlayHide(this.this$0.new ColorListener());
        }
    }
}
