/*
 * A click on the selected focus bar closes the panel with resetFocusButton and hides the hint and
 * mode bar. Any other click logs the event, selects the bar, switches its icon and label to the
 * selected look, hides the grid, and shows the focus list and mode bar. The hint text is the label
 * of the focus mode saved in preferences.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the focus panel. Opening it resets every other pro control and installs a FocusRefreshTask.
 */
final class FocusBarListener
implements View.OnClickListener {
    final CameraMainActivity activity;
    final SharedPreferences preferences;

    FocusBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.activity = cameraMainActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.focusBar.isSelected()) {
            this.activity.resetFocusButton();
            this.activity.hintView.setVisibility(View.INVISIBLE);
            this.activity.modeBarView.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_focus");
            this.activity.focusBar.setSelected(true);
            this.activity.focusButton.setImageResource(R.drawable.ic_focus_slt);
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.focusList.setVisibility(View.VISIBLE);
            this.activity.modeBarView.setVisibility(View.VISIBLE);
            this.activity.focusLabel.setTextColor(this.activity.getResources().getColor(R.color.primary_color_blue));
            this.activity.hintView.setVisibility(View.INVISIBLE);
            // The default "focus_mode_auto" becomes "auto" after substring(11), because
            // "focus_mode_" has 11 characters. Any stored value must be at least 11 characters
            // long, or substring throws.
            String value = this.preferences.getString("preference_focus_mode", "focus_mode_auto");
            // drop the "focus_mode_" prefix before looking up the label
            this.activity.hintView.setText(LabelUtil.getLabel(value.substring(11, value.length())));
            // The other five pro controls are reset after the focus panel is shown, leaving only
            // this one selected.
            this.activity.resetIsoButton();
            this.activity.resetSceneButton();
            this.activity.resetColorButton();
            this.activity.resetWhiteBalanceButton();
            this.activity.resetExposureButton();
            // FocusRefreshTask is an inner class of the activity, so it is created through the
            // activity instance and can reach the activity's state.
            this.activity.scheduleOverlayHide(this.activity.new FocusRefreshTask());
        }
    }
}
