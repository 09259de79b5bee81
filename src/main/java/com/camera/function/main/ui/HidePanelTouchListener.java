/*
 * Any touch on the attached view hides the recycler panel and clears isFilterPanelShowing.
 * Returning true consumes the event, so the view's own touch handling, such as clicks, does not
 * run.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class HidePanelTouchListener implements View.OnTouchListener {
  final CameraMainActivity activity;

  HidePanelTouchListener(CameraMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    activity.hideRecyclerPanel();
    activity.isFilterPanelShowing = false;
    return true;
  }
}
