package com.camera.function.main.effect.data.model;

/** A built-in effect, by the name of its thumbnail in assets/effects/thumbs. */
public class CaptureCallback {
    public final String thumbName;

    public CaptureCallback(String thumbName) {
        this.thumbName = thumbName;
    }
}
