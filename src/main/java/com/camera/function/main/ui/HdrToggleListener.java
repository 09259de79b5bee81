/*
 * Clicking the HDR button turns HDR off when the button is selected and on otherwise. Turning it
 * on also posts a one-time prompt 100 ms later, which scales the hdr_popup view up over 400 ms.
 * The popup's title, buttons and handlers are set in the animation's onAnimationStart, picking a
 * setup from the is_high_cam and is_low_cam preferences. The closing handlers set the static
 * CameraApplication.hdrPopupAnswered flag, which stops later prompts. The shutter button is hidden
 * while the popup is up, and each closing handler shows it again and restarts the controls timer.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.camera.function.main.util.DeviceChecker;
import com.goodcam.filter.aiface.R;

final class HdrToggleListener implements View.OnClickListener {
    final CameraMainActivity activity;

    HdrToggleListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissExitToast();
        activity.hideCountdownText();
        // Nothing about HDR changes when DeviceChecker.isFastClick(Utils.getApp()) is true, but the exit toast
        // and countdown text have already been dismissed.
        if (DeviceChecker.isFastClick(Utils.getApp())) {
            return;
        }
        // The button's selected state is the only HDR test here. enableHdr and disableHdr are
        // static and take no arguments, so they do not use this listener's activity reference.
        if (activity.hdrButton2.isSelected()) {
            // Nothing is posted on this path, so turning HDR off never brings up the prompt.
            CameraMainActivity.disableHdr();
        } else {
            CameraMainActivity.enableHdr();
            // The flag is read when the delayed runnable runs, not at the click. An answer given
            // within those 100 ms therefore cancels this prompt.
            activity.hdrButton2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The HDR hint popup is only shown once
                    if (CameraApplication.hdrPopupAnswered) {
                        return;
                    }
                    // hdr_popup is looked up on each run. scaleY starts at 0.2, so the popup grows
                    // from a fifth of its height to full height.
                    View hdrPopup = activity.findViewById(R.id.hdr_popup);
                    ObjectAnimator scaleUp = ObjectAnimator.ofFloat(hdrPopup, "scaleY", 0.2f, 1.0f);
                    scaleUp.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The buttons are set up at animation start, so their texts and
                            // listeners are in place during the scale-up. setOnClickListener
                            // replaces a listener left from an earlier prompt rather than adding a
                            // second one.
                            View rejectBtn = activity.findViewById(R.id.reject_hdr_btn);
                            View acceptBtn = activity.findViewById(R.id.accept_hdr_btn);
                            SpannableString hdrTitle = new SpannableString(activity.getResources().getString(R.string.lets_option_an_hdr_photo_or_normal));
                            // The preferences are read each time the animation starts, so a change
                            // to is_high_cam or is_low_cam affects the next prompt.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            // is_high_cam and is_low_cam build the same popup: a blue-highlighted
                            // title, the bottom button bar in place of select_hdr_btn, and
                            // matching handlers. With neither flag set, the highlight uses
                            // high_contrast_blue and reject behaves differently.
                            if (prefs.getBoolean("is_high_cam", false)) {
                                // Colours characters 6 to 15 of the title, since the end index 16
                                // is exclusive. The string needs at least 16 characters.
                                hdrTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), 6, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                TextView title = activity.findViewById(R.id.hdr_title);
                                title.setText(hdrTitle);
                                title.setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.select_hdr_btn).setVisibility(View.GONE);
                                activity.findViewById(R.id.hdr_btn_bottom_bar).setVisibility(View.VISIBLE);
                                // Reject closes the popup, sets CameraApplication.hdrPopupAnswered, shows the
                                // shutter again and turns HDR back off.
                                rejectBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TextView title = activity.findViewById(R.id.hdr_title);
                                        activity.findViewById(R.id.hdr_popup).setVisibility(View.GONE);
                                        // Once CameraApplication.hdrPopupAnswered is true, the delayed runnable
                                        // above returns before showing the popup.
                                        CameraApplication.hdrPopupAnswered = true;
                                        title.setVisibility(View.VISIBLE);
                                        activity.takePhotoButton.setVisibility(View.VISIBLE);
                                        activity.resetControlsTimer();
                                        // This reject turns HDR back off, so declining the prompt
                                        // undoes the click that enabled it.
                                        CameraMainActivity.disableHdr();
                                    }
                                });
                                // Accept closes the popup the same way but leaves HDR on.
                                acceptBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TextView title = activity.findViewById(R.id.hdr_title);
                                        activity.findViewById(R.id.hdr_popup).setVisibility(View.GONE);
                                        CameraApplication.hdrPopupAnswered = true;
                                        title.setVisibility(View.VISIBLE);
                                        activity.takePhotoButton.setVisibility(View.VISIBLE);
                                        activity.resetControlsTimer();
                                    }
                                });
                            } else {
                                if (prefs.getBoolean("is_low_cam", false)) {
                                    hdrTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), 6, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    TextView title = activity.findViewById(R.id.hdr_title);
                                    title.setText(hdrTitle);
                                    title.setVisibility(View.VISIBLE);
                                    activity.findViewById(R.id.select_hdr_btn).setVisibility(View.GONE);
                                    activity.findViewById(R.id.hdr_btn_bottom_bar).setVisibility(View.VISIBLE);
                                    // These two handlers repeat the is_high_cam pair line for
                                    // line. A change to one pair needs the same change in the
                                    // other.
                                    rejectBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TextView title = activity.findViewById(R.id.hdr_title);
                                            activity.findViewById(R.id.hdr_popup).setVisibility(View.GONE);
                                            CameraApplication.hdrPopupAnswered = true;
                                            title.setVisibility(View.VISIBLE);
                                            activity.takePhotoButton.setVisibility(View.VISIBLE);
                                            activity.resetControlsTimer();
                                            CameraMainActivity.disableHdr();
                                        }
                                    });
                                    acceptBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TextView title = activity.findViewById(R.id.hdr_title);
                                            activity.findViewById(R.id.hdr_popup).setVisibility(View.GONE);
                                            CameraApplication.hdrPopupAnswered = true;
                                            title.setVisibility(View.VISIBLE);
                                            activity.takePhotoButton.setVisibility(View.VISIBLE);
                                            activity.resetControlsTimer();
                                        }
                                    });
                                } else {
                                    hdrTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.high_contrast_blue)), 6, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    TextView title = activity.findViewById(R.id.hdr_title);
                                    title.setText(hdrTitle);
                                    title.setVisibility(View.VISIBLE);
                                    activity.findViewById(R.id.select_hdr_btn).setVisibility(View.GONE);
                                    activity.findViewById(R.id.hdr_btn_bottom_bar).setVisibility(View.VISIBLE);
                                    // Here reject neither closes the popup nor sets
                                    // CameraApplication.hdrPopupAnswered, and HDR stays on. It swaps the title
                                    // text and brings back select_hdr_btn in place of the bottom
                                    // bar.
                                    rejectBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TextView title = activity.findViewById(R.id.hdr_title);
                                            title.setText(activity.getResources().getString(R.string.want_to_use_hdr_photo_or_noraml_photo));
                                            activity.findViewById(R.id.select_hdr_btn).setVisibility(View.VISIBLE);
                                            activity.findViewById(R.id.hdr_btn_bottom_bar).setVisibility(View.GONE);
                                        }
                                    });
                                    // This accept closes the popup and sets the flag. Unlike the
                                    // other two setups, it does not touch hdr_title visibility.
                                    acceptBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            activity.findViewById(R.id.hdr_popup).setVisibility(View.GONE);
                                            CameraApplication.hdrPopupAnswered = true;
                                            activity.takePhotoButton.setVisibility(View.VISIBLE);
                                            activity.resetControlsTimer();
                                        }
                                    });
                                }
                            }
                            // The shutter is hidden for every setup, and each handler that closes
                            // the popup makes it visible again.
                            activity.takePhotoButton.setVisibility(View.GONE);
                            // adjustHdrPopup receives the shutter's bottom edge and the gap from
                            // there to the top of preview_bottom_overlay. For example, a shutter
                            // top of 1500, a height of 200 and an overlay top of 1900 give 1700
                            // and 200. getTop and getHeight still hold the laid-out values here,
                            // because GONE takes effect only at the next layout pass.
                            Views.adjustHdrPopup(hdrPopup, activity.takePhotoButton.getTop() + activity.takePhotoButton.getHeight(), activity.findViewById(R.id.preview_bottom_overlay).getTop() - activity.takePhotoButton.getTop() - activity.takePhotoButton.getHeight());
                        }
                    });
                    // The listener is added before start(), so onAnimationStart fires for this
                    // run. The 400 ms covers only the scale-up.
                    scaleUp.setDuration(400L).start();
                }
            }, 100L);
        }
    }
}
