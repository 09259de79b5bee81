/*
 * Shows the picture whose path arrives in the "extra_output" extra, and the share button offers
 * that file to other apps through the system chooser. The file goes out as a content URI from the
 * app's FileProvider, not as a raw path.
 */
package com.base.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.goodcam.filter.aiface.R;

import java.io.File;

/**
 * Shown after a picture is saved: the picture from "extra_output" and a button that shares it
 * through the system chooser.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private String outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Kept in a field because onClick builds the shared file from the same path.
        outputPath = getIntent().getStringExtra("extra_output");
        Glide.with(this).load(outputPath).into((ImageView) findViewById(R.id.image));
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.goodcam.filter.aiface.fileprovider", new File(outputPath)));
        // The read grant lets the chosen app open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
