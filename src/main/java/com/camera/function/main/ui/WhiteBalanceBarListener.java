/*
 * Toggles the white-balance bar of the pro-mode panel. A tap on the selected bar resets it and
 * hides the hint and mode bar. Otherwise the tap opens the white-balance list, puts the stored
 * value's label into the hint, resets the other five pro bars and schedules the overlay hide. Only
 * on the first tap does the bar strip also scroll sideways.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class WhiteBalanceBarListener
implements View.OnClickListener {
    final CameraMainActivity activity;
    final SharedPreferences preferences;

    WhiteBalanceBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.activity = cameraMainActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.whiteBalanceBar.isSelected()) {
            this.activity.resetWhiteBalanceButton();
            this.activity.hintView.setVisibility(View.INVISIBLE);
            this.activity.modeBarView.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_wb");
            this.activity.whiteBalanceBar.setSelected(true);
            this.activity.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.whiteBalanceList.setVisibility(View.VISIBLE);
            this.activity.modeBarView.setVisibility(View.VISIBLE);
            this.activity.whiteBalanceLabel.setTextColor(this.activity.getResources().getColor(R.color.primary_color_blue));
            this.activity.hintView.setVisibility(View.INVISIBLE);
            // Falls back to "auto" when no white balance has been stored; the hint text is filled
            // but the hint is left invisible.
            String value = this.preferences.getString("preference_white_balance", "auto");
            this.activity.hintView.setText(LabelUtil.getLabel(value));
            this.activity.resetIsoButton();
            this.activity.resetSceneButton();
            this.activity.resetColorButton();
            this.activity.resetExposureButton();
            this.activity.resetFocusButton();
            this.activity.scheduleOverlayHide(this.activity.new WhiteBalanceRefreshTask());
        }
        // whiteBalanceScrolled is set after this check on every tap. So the strip scrolls by one
        // bar width only on the first tap, whether that tap opens or closes the bar.
        if (!this.activity.whiteBalanceScrolled) {
            this.activity.horizontalScrollView.smoothScrollBy(this.activity.whiteBalanceBar.getWidth(), 0);
        }
        this.activity.whiteBalanceScrolled = true;
    }
}
