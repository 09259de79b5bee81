package com.camera.function.main.ui;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the code that has no activity at hand.
 */
public class CameraApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
