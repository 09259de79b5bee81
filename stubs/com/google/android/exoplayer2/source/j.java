package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.k;

/**
 * Stand-in for ExoPlayer's ExtractorMediaSource: a media Uri and the data source factory that reads it.
 */
public class j {
    public final k dataSourceFactory;
    public final Uri uri;

    j(k dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /** Stand-in for ExtractorMediaSource.Factory. */
    public static class a {
        private final k dataSourceFactory;

        public a(k dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public j a(Uri uri) {
            return new j(dataSourceFactory, uri);
        }
    }
}
