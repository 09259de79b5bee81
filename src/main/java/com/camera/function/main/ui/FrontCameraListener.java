/*
 * The click is ignored unless the static CameraMainActivity.isActive is set. The 1x state asks the
 * controller for zoom level 15 and the 2x state asks for level 0. If neither flag is set, a click
 * changes nothing.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.controller.EffectController;
import com.goodcam.filter.aiface.R;

/**
 * Click handler that toggles between frontZoom1x and frontZoom2x, swapping the front icon and
 * the effect level with each click.
 */
final class FrontCameraListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  FrontCameraListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (!CameraMainActivity.isActive) {
      return;
    }
    // The else-if means one click moves exactly one step, so a single click never switches from 1x
    // to 2x and back.
    if (activity.frontZoom1x)
    {
      activity.frontZoom1x = false;
      activity.frontZoom2x = true;
      activity.frontZoomView.setImageResource(R.drawable.ic_front_camera_faous_2x);
      EffectController controller = activity.cameraSession.effectController;
      // Without an effect controller, the flags and icon still change but no zoom is applied.
      if (controller != null) {
        controller.setZoomLevel(15);
      }
    }
    else
    {
      if (activity.frontZoom2x)
      {
        activity.frontZoom1x = true;
        activity.frontZoom2x = false;
        activity.frontZoomView.setImageResource(R.drawable.ic_front_camera_faous_1x);
        EffectController controller = activity.cameraSession.effectController;
        if (controller != null) {
          controller.setZoomLevel(0);
        }
      }
    }
  }
}
