package com.camera.function.main.core;

/**
 * Told when a picture file is written; null means it was saved.
 */
public interface SaveCallback {
    void onSaveComplete(Exception e);
}
