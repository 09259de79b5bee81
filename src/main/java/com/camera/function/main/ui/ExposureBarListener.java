/*
 * Toggles the exposure panel of the pro bar. A click on an already selected exposure bar closes
 * the panel with resetExposureButton and hides the hint and mode bar. Any other click logs the
 * event, selects the bar, shows the bubble seek bar, mode bar and exposure layout, and writes the
 * current exposure value into the hint. It then resets the ISO, scene, color, white balance and
 * focus controls and schedules an ExposureListener through scheduleOverlayHide. Both paths share
 * the exposureScrolled flag at the end.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

final class ExposureBarListener
implements View.OnClickListener {
    final CameraMainActivity activity;

    ExposureBarListener(CameraMainActivity cameraMainActivity) {
        this.activity = cameraMainActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.exposureBar.isSelected()) {
            this.activity.resetExposureButton();
            this.activity.hintView.setVisibility(View.INVISIBLE);
            this.activity.modeBarView.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_exposure");
            this.activity.exposureBar.setSelected(true);
            this.activity.exposureButton2.setImageResource(R.drawable.ic_exposure_btn_slt);
            this.activity.gridImage.setVisibility(View.GONE);
            this.activity.bubbleSeekBar.setVisibility(View.VISIBLE);
            this.activity.modeBarView.setVisibility(View.VISIBLE);
            this.activity.bubbleExposureLayout.setVisibility(View.VISIBLE);
            this.activity.exposureLabel.setTextColor(this.activity.getResources().getColor(R.color.primary_color_blue));
            this.activity.hintView.setVisibility(View.INVISIBLE);
            // The hint shows the bubble seek bar's current float value as text.
            String hintText = String.valueOf(this.activity.bubbleSeekBar.getProgressFloat());
            // String.valueOf gives "0.0" for a zero value, which is shown as "0". Any other value
            // keeps its float form, so 1.5 is shown as "1.5".
            hintText = hintText.equals("0.0") ? "0" : hintText;
            this.activity.hintView.setText(hintText);
            // The other five pro controls are reset after this panel is shown, so their panels and
            // hints do not stay open beside it.
            this.activity.resetIsoButton();
            this.activity.resetSceneButton();
            this.activity.resetColorButton();
            this.activity.resetWhiteBalanceButton();
            this.activity.resetFocusButton();
            this.activity.scheduleOverlayHide(this.activity.new ExposureListener());
        }
        // The strip scrolls by one exposure bar width only on the first click. exposureScrolled is
        // set on every click, even one that closes the panel, so later clicks never scroll it
        // again.
        if (!this.activity.exposureScrolled) {
            this.activity.horizontalScrollView.smoothScrollBy(this.activity.exposureBar.getWidth(), 0);
        }
        this.activity.exposureScrolled = true;
    }
}
