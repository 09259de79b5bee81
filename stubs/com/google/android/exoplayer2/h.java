package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's ExoPlayerFactory: makes the player stand-in {@link z}.
 */
public final class h {
    public static z a(Context context) {
        return new z(context);
    }
}
