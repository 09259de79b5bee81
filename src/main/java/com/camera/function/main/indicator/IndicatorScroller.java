package com.camera.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The row of mode names that scrolls under the indicator.
 */
public class IndicatorScroller extends HorizontalScrollView {
    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
