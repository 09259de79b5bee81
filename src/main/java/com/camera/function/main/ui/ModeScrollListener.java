/*
 * Finishes a mode switch once the indicator scroller settles. It acts only while a switch is in
 * progress and a settle is pending, and it clears the pending flag first, so each switch is
 * handled once. Based on IndicatorState.getState(), it enters or leaves food and pro modes, sets
 * up the collage button and fragment, updates night mode in slot 10 of modeMenuStates, and sets
 * the food flash state. It then posts two delayed tasks on indicatorScroller: at 350 ms it ends
 * the switch and clears isSwitching, and at 450 ms it adjusts the pro bar, filter, HDR and
 * front-flash UI.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.goodcam.filter.aiface.R;

final class ModeScrollListener implements IndicatorScroller.OnScrollSettledListener {
  final CameraMainActivity activity;

  ModeScrollListener(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollSettled() {
    // settlePending is cleared before any other work, so a second settle callback in the same
    // switch does nothing.
    if ((IndicatorState.isSwitching) && (IndicatorState.settlePending)) {
      IndicatorState.settlePending = false;
      if (IndicatorState.getState() == 0) {
        if (activity.isProModeVisible()) {
          activity.disableProMode();
        }
        activity.enterFoodMode();
      } else {
        if (IndicatorState.getState() == 1) {
          activity.exitFoodMode();

          // Only state 1 opens the pro-mode layout. States 0 and 2 close it when it is visible,
          // state 3 only leaves food mode, and state 6 refreshes the mode menu.
          CameraMainActivity.showProModeLayout(activity);
        } else {
          if (IndicatorState.getState() == 2) {
            activity.exitFoodMode();
            if (activity.isProModeVisible()) {
              activity.disableProMode();
            }

          } else {
            if (IndicatorState.getState() == 3) {
              activity.exitFoodMode();

            } else if (IndicatorState.getState() == 6) {
              CameraMainActivity.refreshModeMenu(activity);
            }
          }
        }
      }
      if (IndicatorState.getState() == 3) {
        if (activity.collageButton != null) {
          activity.collageButton.setVisibility(View.VISIBLE);
        }
      } else {
        // Reset the collage fragment back to the 1:1 ratio
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
        if (fragment != null) {
          View fragmentView = fragment.getView();
          if (fragmentView != null) {
            fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
          }
        }

        if (activity.collageButton != null) {
          activity.collageButton.setVisibility(View.GONE);
        }
      }
      // Mode 1 disables night mode by setting slot 10 to "night_useless" and marking a restore as
      // pending. Any other mode allows night mode again, and calls toggleNight only if night mode
      // was wanted and a restore is pending.
      if (IndicatorState.getState() == 1) {
        if (activity.modeMenuStates.get(10).equals("night_on")) {
          CameraMainActivity.toggleNight(activity);
        }
        activity.modeMenuStates.set(10, "night_useless");
        activity.modeAdapter.listAdapter.refresh();
        activity.nightModeAllowed = false;
        activity.nightRestorePending = true;
      } else {
        if (!activity.modeMenuStates.get(10).equals("night_on")) {
          activity.modeMenuStates.set(10, "night_off");
          activity.modeAdapter.listAdapter.refresh();
        }
        activity.nightModeAllowed = true;
        if ((activity.nightModeWanted) && (activity.nightRestorePending)) {
          activity.nightRestorePending = false;
          CameraMainActivity.toggleNight(activity);
        }
      }
      // States 0 and 6 set foodModeActive and the food flash icon. Every other state leaves food
      // mode once, then clears the flag so a later settle does not call exitFoodMode again.
      if (IndicatorState.getState() == 0 || IndicatorState.getState() == 6) {
        activity.foodModeActive = true;
        if (activity.flashButton2 != null) {
          activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
        }
      } else {
        if (activity.foodModeActive) {
          activity.exitFoodMode();
          activity.foodModeActive = false;
        }
        if (activity.flashButton2 != null) {
          activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
        }
      }

      // These steps are the same as those in ModeSettledRunnable. The 450 ms task runs after the
      // 350 ms task below, so isSwitching is already false by then. It is posted on
      // indicatorScroller, which is not cameraHandler, so the removeCallbacksAndMessages call
      // there does not cancel it.
      activity.indicatorScroller.postDelayed(new Runnable() {
        public void run() {
          if (activity.dualCameraEnabled) {
            activity.dualCameraEnabled = false;
            activity.enableNoiseReduction();
          }
          if (IndicatorState.getState() == 1) {

            activity.findViewById(R.id.pro_mode)
                    .setVisibility(View.VISIBLE);
            if (!activity.proBarCollapsed) {
              activity.horizontalScrollLayout.animate().translationY(0.0F)
                      .setDuration(0L).start();
              activity.gridImage.setVisibility(View.GONE);
            } else {
              activity.leftBar.animate().alpha(1.0F).setDuration(0L).start();
              activity.gridImage.setVisibility(View.VISIBLE);
            }
            if (activity.filterButton != null) {
              activity.filterButton.setVisibility(View.GONE);
            }
          } else {
            if ((IndicatorState.getState() != 6) &&
                    (activity.filterButton != null)) {
              activity.filterButton.setVisibility(View.VISIBLE);
            }
            if ((activity.effectApplied) &&
                    (activity.effectBar != null)) {
              activity.effectBar.performClick();
            }
          }

          // States 1, 2, 3 and 6 re-enter HDR only if isHdrOn is set. States 0, 4 and 5 call
          // updateHdrState instead.
          if ((IndicatorState.getState() == 3) || (IndicatorState.getState() == 2) ||
                  (IndicatorState.getState() == 1) || IndicatorState.getState() == 6) {
            if (activity.isHdrOn) {
              activity.enterHdrMode();
            }
          } else {
            activity.updateHdrState();
          }
          if (IndicatorState.getState() == 6) {
            CameraMainActivity.refreshModeMenu(activity);
          }
          // On the front camera, states 2 to 5 make flashButton2 clickable and reset it to off.
          // States 0, 1 and 6 leave it as it is.
          if ((IndicatorState.getState() != 0) &&
                  (IndicatorState.getState() != 1) && IndicatorState.getState() != 6 && activity.glRender.isFrontCamera) {
            activity.flashButton2.setClickable(true);
            activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
            activity.frontFlashMode = "front_flash_off";
          }
        }
      }
              , 450L);

      // Ends the switch. After isSwitching is cleared, indicator callbacks are ignored until a new
      // switch sets it again. removeCallbacksAndMessages(null) drops every pending cameraHandler
      // message, including those posted by onIndicatorSelected.
      activity.indicatorScroller.postDelayed(new Runnable() {
        public void run() {
          CameraMainActivity.endTransition(activity);
          activity.cancelAnimations();
          IndicatorState.isSwitching = false;
          activity.enableShutterAfterDelay();
          activity.maskView.animate().alpha(0.0F).setDuration(100L)
                  .start();
          // The tilt-shift effect is turned back on only when the switch ends in state 0.
          activity.cameraHandler.removeCallbacksAndMessages(null);
          if (IndicatorState.getState() == 0) {
            activity.enableTiltShift();
          }
        }
      }
              , 350L);
    }
  }
}
