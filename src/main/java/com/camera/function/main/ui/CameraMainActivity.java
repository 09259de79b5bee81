package com.camera.function.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.goodcam.filter.aiface.R;

/**
 * The camera screen.
 */
public class CameraMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
    }
}
