package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultDataSourceFactory: the context (and user agent) that media is read with.
 */
public class k {
    public final Context context;
    public final String userAgent;

    public k(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
