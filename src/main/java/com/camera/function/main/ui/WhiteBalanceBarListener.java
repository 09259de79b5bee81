package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the white-balance panel. A tap on the selected bar closes it. Otherwise the tap opens
 * the list and resets the other five pro controls, so only one panel stays selected.
 */
final class WhiteBalanceBarListener
implements View.OnClickListener {
    final CameraMainActivity this$0;
    final SharedPreferences val$preferences;

    WhiteBalanceBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.this$0 = cameraMainActivity;
        this.val$preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.whiteBalanceBar.isSelected()) {
            this.this$0.resetWhiteBalanceButton();
            this.this$0.hintView.setVisibility(4);
            this.this$0.modeBarView.setVisibility(4);
        } else {
            MobclickAgent.onEvent(this.this$0, "pro_click_wb");
            this.this$0.whiteBalanceBar.setSelected(true);
            this.this$0.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);
            this.this$0.gridImage.setVisibility(8);
            this.this$0.whiteBalanceList.setVisibility(0);
            this.this$0.modeBarView.setVisibility(0);
            this.this$0.whiteBalanceLabel.setTextColor(this.this$0.getResources().getColor(R.color.primary_color_blue));
            this.this$0.hintView.setVisibility(4);
            // The hint shows the saved value, or "auto" when none is stored.
            String value = this.val$preferences.getString("preference_white_balance", "auto");
            this.this$0.hintView.setText((CharSequence)LabelUtil.getLabel(value));
            this.this$0.resetIsoButton();
            this.this$0.resetSceneButton();
            this.this$0.resetColorButton();
            this.this$0.resetExposureButton();
            this.this$0.resetFocusButton();
            this.this$0.scheduleOverlayHide(this.this$0.new WhiteBalanceListener());
        }
        // Until whiteBalanceScrolled is set, the bar strip scrolls right by one bar width. This
        // runs on both open and close.
        if (!this.this$0.whiteBalanceScrolled) {
            this.this$0.horizontalScrollView.smoothScrollBy(this.this$0.whiteBalanceBar.getWidth(), 0);
        }
        CameraMainActivity.access$9100(this.this$0);
    }
}
