package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The exposure compensation of pro mode, -2 to +2 EV in half steps, 0 in the middle.
 */
public class BubbleSeekBar extends SeekBar {
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(8);
        setProgress(4);
    }

    public float getProgressFloat() {
        return (getProgress() - getMax() / 2) * 0.5f;
    }
}
