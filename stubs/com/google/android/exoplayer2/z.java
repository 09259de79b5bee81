package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer, as the code calls it: it hands the media on to
 * android.media.MediaPlayer and tells its listeners each playback state (1 idle, 2 buffering, 3 ready, 4 ended)
 * and each error.
 */
public class z {
    private final Context context;
    private final List<s.a> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared, playWhenReady;
    private long positionMs;

    z(Context context) {
        this.context = context;
    }

    /** prepare(MediaSource) */
    public void b(j mediaSource) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // MediaPlayer.seekTo takes an int, so a position beyond Integer.MAX_VALUE ms wraps
            // here, unlike ExoPlayer, whose seekTo takes a long.
            mp.seekTo((int) positionMs);
            if (playWhenReady) {
                mp.start();
            }
            state(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> state(4));
        // An error only reaches the listeners and no state 1 follows, unlike ExoPlayer, which goes
        // to idle after a playback error.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            for (s.a listener : new ArrayList<>(listeners)) {
                listener.a(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(mediaSource.dataSourceFactory.context, mediaSource.uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            state(2);
        } catch (Exception e) {
            for (s.a listener : new ArrayList<>(listeners)) {
                listener.a(new ExoPlaybackException(String.valueOf(e)));
            }
        }
    }

    /** addListener */
    public void a(s.a listener) {
        listeners.add(listener);
    }

    /** removeListener */
    public void b(s.a listener) {
        listeners.remove(listener);
    }

    /** setVideoSurface */
    public void a(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** seekTo */
    public void a(long positionMs) {
        this.positionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** setPlayWhenReady */
    public void b(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady) {
            mediaPlayer.start();
        } else if (prepared) {
            mediaPlayer.pause();
        }
    }

    /** release */
    public void p() {
        release();
        state(1);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void state(int playbackState) {
        for (s.a listener : new ArrayList<>(listeners)) {
            listener.b(playbackState);
        }
    }
}
