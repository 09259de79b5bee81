package com.camera.function.main.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.goodcam.filter.aiface.R;

/**
 * Gives a text button a pressed look while it is touched.
 */
final class ButtonTouchListener implements View.OnTouchListener {

   final CameraMainActivity mainActivity;

   final TextView button;

   ButtonTouchListener(CameraMainActivity activity, TextView textView) {
      this.mainActivity = activity;
      this.button = textView;
   }

   @Override // android.view.View.OnTouchListener
   public final boolean onTouch(View view, MotionEvent event) {
      // Down and move show the pressed style, and up or cancel restores the normal one.
      // Returning false leaves the event to the view, so its click listener still fires.
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_MOVE:
            this.button.setTextColor(Color.WHITE);
            this.button.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.button.setTextColor(-4374626);
            this.button.setBackgroundResource(R.drawable.permission_btn_normal_bg);
            break;
      }
      return false;
   }
}
