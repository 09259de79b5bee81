package com.camera.function.main.indicator;

/**
 * The shooting mode the indicator stands on (0 food, 1 pro, 2 square, 3 photo, 4 video, 5 short video, 6 more)
 * and the flags of a change of mode or camera.
 */
public class IndicatorState {
    private static int state = 3;
    public static boolean cameraSwitchIdle = true;
    public static boolean isTransitioning;
    public static boolean isSwitching;
    /** A mode switch waits for its finish (ModeScrollListener or FinishModeSwitchRunnable, whichever runs first). */
    public static boolean settlePending;

    public static int getState() {
        return state;
    }

    public static void setState(int mode) {
        state = mode;
    }
}
