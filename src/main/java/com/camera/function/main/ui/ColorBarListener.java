/*
 * Opens or closes the colour panel on each click, using the colour bar's selected state as the
 * open flag. Opening logs an analytics event, marks the bar and its button, shows the colour list
 * and mode bar, and writes the saved colour as the hint text. It then resets the other five pro
 * panels and schedules an overlay hide. Closing resets the colour button and hides the hint and
 * mode bar.
 */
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
    final CameraMainActivity activity;
    /**
     * Read on each opening for the key preference_color, so a value saved since the last click is
     * shown.
     */
    final SharedPreferences preferences;

    ColorBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.activity = cameraMainActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.colorBar.isSelected()) {
            this.activity.resetColorButton();
            this.activity.hintView.setVisibility(View.INVISIBLE);
            this.activity.modeBarView.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_color");
            this.activity.colorBar.setSelected(true);
            this.activity.colorButton.setImageResource(R.drawable.ic_color_slt);
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.colorList.setVisibility(View.VISIBLE);
            this.activity.modeBarView.setVisibility(View.VISIBLE);
            this.activity.colorLabel.setTextColor(this.activity.getResources().getColor(R.color.primary_color_blue));
            this.activity.hintView.setVisibility(View.INVISIBLE);
            String value = this.preferences.getString("preference_color", "none");
            // The stored "none" is shown as "standard", and "none" is also the default when
            // nothing is saved. Any other value is labelled as stored.
            String hintText = value.equals("none") ? "standard" : value;
            this.activity.hintView.setText(LabelUtil.getLabel(hintText));
            // Each other pro panel is reset here, on opening only. Closing touches none of them.
            this.activity.resetIsoButton();
            this.activity.resetSceneButton();
            this.activity.resetWhiteBalanceButton();
            this.activity.resetExposureButton();
            this.activity.resetFocusButton();
            // A new ColorRefreshTask is built on every opening and handed to scheduleOverlayHide.
            this.activity.scheduleOverlayHide(this.activity.new ColorRefreshTask());
        }
    }
}
