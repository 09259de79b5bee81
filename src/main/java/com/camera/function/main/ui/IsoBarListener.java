/*
 * Toggles the ISO panel. A click on the selected ISO bar closes it with resetIsoButton and hides
 * the hint and mode bar. Any other click logs the event, selects the bar, shows the ISO list and
 * mode bar, and highlights the label. It then resets the scene, color, white balance, exposure and
 * focus controls and schedules an IsoRefreshTask through scheduleOverlayHide.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.LabelUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class IsoBarListener
implements View.OnClickListener {
    final CameraMainActivity activity;
    final SharedPreferences preferences;

    IsoBarListener(CameraMainActivity cameraMainActivity, SharedPreferences sharedPreferences) {
        this.activity = cameraMainActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isoBar.isSelected()) {
            this.activity.resetIsoButton();
            this.activity.hintView.setVisibility(View.INVISIBLE);
            this.activity.modeBarView.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_iso");
            this.activity.isoBar.setSelected(true);
            this.activity.isoButton.setImageResource(R.drawable.ic_iso_slt);
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.isoList.setVisibility(View.VISIBLE);
            this.activity.modeBarView.setVisibility(View.VISIBLE);
            this.activity.isoLabel.setTextColor(this.activity.getResources().getColor(R.color.primary_color_blue));
            this.activity.hintView.setVisibility(View.INVISIBLE);
            // The saved ISO value is passed to LabelUtil.getLabel whole, without cutting a prefix;
            // "auto" is used when nothing is stored.
            String value = this.preferences.getString("preference_iso", "auto");
            this.activity.hintView.setText(LabelUtil.getLabel(value));
            // The five other pro controls are reset after the ISO panel is shown, so only the ISO
            // control stays selected.
            this.activity.resetSceneButton();
            this.activity.resetColorButton();
            this.activity.resetWhiteBalanceButton();
            this.activity.resetExposureButton();
            this.activity.resetFocusButton();
            this.activity.scheduleOverlayHide(this.activity.new IsoRefreshTask());
        }
    }
}
