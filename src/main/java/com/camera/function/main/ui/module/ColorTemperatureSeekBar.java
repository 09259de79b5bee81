package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour temperature of food mode, warm to cool, as the camera's white-balance presets.
 */
public class ColorTemperatureSeekBar extends SeekBar {
    private static final String[] WHITE_BALANCES = {"incandescent", "warm-fluorescent", "fluorescent", "auto",
            "daylight", "cloudy-daylight", "shade"};

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(WHITE_BALANCES.length - 1);
        setProgress(3);
    }

    public String getWhiteBalance() {
        return WHITE_BALANCES[getProgress()];
    }
}
