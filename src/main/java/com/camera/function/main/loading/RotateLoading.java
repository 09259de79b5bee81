package com.camera.function.main.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The spinner of a download. */
public class RotateLoading extends View {

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the turning. */
    public void stop() {
        animate().cancel();
        setRotation(0);
    }
}
