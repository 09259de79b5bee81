package com.base.common.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A toast that is safe to show from any state of its window: a failing show is dropped instead of crashing.
 */
public class ToastCompat {
    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, int resId) {
        return new ToastCompat(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    public static ToastCompat makeText(Context context, String text) {
        return new ToastCompat(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            // A window that has gone away (WindowManager.BadTokenException) takes no toast.
        }
    }
}
