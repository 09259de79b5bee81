package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException: a playback error of the player stand-in {@link z}.
 */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
