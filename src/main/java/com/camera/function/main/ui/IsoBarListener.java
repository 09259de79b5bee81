package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the ISO panel. Opening it resets scene, colour, white balance, exposure and focus, so
 * exactly one pro panel stays selected.
 */
final class IsoBarListener
implements View.OnClickListener {
    final CameraMainActivity this$0;
    final SharedPreferences val$preferences;

    IsoBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.this$0 = cameraMainActivity;
        this.val$preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.isoBar.isSelected()) {
            this.this$0.resetIsoButton();
            this.this$0.hintView.setVisibility(4);
            this.this$0.modeBarView.setVisibility(4);
        } else {
            MobclickAgent.onEvent(this.this$0, "pro_click_iso");
            this.this$0.isoBar.setSelected(true);
            this.this$0.isoButton.setImageResource(R.drawable.ic_iso_slt);
            this.this$0.gridImage.setVisibility(8);
            this.this$0.isoList.setVisibility(0);
            this.this$0.modeBarView.setVisibility(0);
            this.this$0.isoLabel.setTextColor(this.this$0.getResources().getColor(R.color.primary_color_blue));
            this.this$0.hintView.setVisibility(4);
            // The default is "auto" when no ISO value is stored. The text is set while the hint is
            // invisible.
            String value = this.val$preferences.getString("preference_iso", "auto");
            this.this$0.hintView.setText((CharSequence)LabelUtil.getLabel(value));
            this.this$0.resetSceneButton();
            this.this$0.resetColorButton();
            this.this$0.resetWhiteBalanceButton();
            this.this$0.resetExposureButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleOverlayHide(this.this$0.new IsoListener());
        }
    }
}
