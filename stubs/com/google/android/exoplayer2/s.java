package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Player, as the code calls it: only its listener, {@link s.a}.
 */
public interface s {

    /** The player's listener: an error, and each new playback state (1 idle, 2 buffering, 3 ready, 4 ended). */
    interface a {
        void a(ExoPlaybackException error);

        void b(int playbackState);
    }
}
