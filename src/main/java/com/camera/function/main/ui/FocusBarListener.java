package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the focus panel. Opening it resets every other pro control and installs a FocusListener.
 */
final class FocusBarListener
implements View.OnClickListener {
    final CameraMainActivity this$0;
    final SharedPreferences val$preferences;

    FocusBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.this$0 = cameraMainActivity;
        this.val$preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.focusBar.isSelected()) {
            this.this$0.resetFocusButton();
            this.this$0.hintView.setVisibility(4);
            this.this$0.modeBarView.setVisibility(4);
        } else {
            MobclickAgent.onEvent(this.this$0, "pro_click_focus");
            this.this$0.focusBar.setSelected(true);
            this.this$0.focusButton.setImageResource(R.drawable.ic_focus_slt);
            this.this$0.gridImage.setVisibility(8);
            this.this$0.focusList.setVisibility(0);
            this.this$0.modeBarView.setVisibility(0);
            this.this$0.focusLabel.setTextColor(this.this$0.getResources().getColor(R.color.primary_color_blue));
            this.this$0.hintView.setVisibility(4);
            // The stored value must have at least 11 characters, or substring(11) throws. The
            // default "focus_mode_auto" gives the label key "auto".
            String value = this.val$preferences.getString("preference_focus_mode", "focus_mode_auto");
            // drop the "focus_mode_" prefix before looking up the label
            this.this$0.hintView.setText((CharSequence)LabelUtil.getLabel(value.substring(11, value.length())));
            this.this$0.resetIsoButton();
            this.this$0.resetSceneButton();
            this.this$0.resetColorButton();
            this.this$0.resetWhiteBalanceButton();
            this.this$0.resetExposureButton();
            this.this$0.scheduleOverlayHide(this.this$0.new FocusListener());
        }
    }
}
