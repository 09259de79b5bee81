package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.base.common.save.SaveOption;
import com.base.common.save.SaveOptionCallback;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.AdjustFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.EffectFragment;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import java.io.FileOutputStream;
import java.util.Random;

/**
 * The image editor: shows the image it is started with, zooms it, compares it with the original while the compare
 * button is held, and saves it to the output path with the chosen quality and format.
 */
public class EditImageActivity extends AppCompatActivity {

    static final String FILE_PATH = "file_path";
    static final String EXTRA_OUTPUT = "extra_output";
    static final String EDIT_TAG = "edit_tag";

    final Random random = new Random();
    /** The open tool: 2, 6, 9, 11, 12 and 13 compare through compareView, 5 is the effect tool, 7 the adjust tool. */
    int mode;
    ImageViewTouch mainImage;
    ImageView compareView;
    ImageView compareButton;
    EffectFragment effectFragment;
    AdjustFragment adjustFragment;
    SaveOption saveOption;
    public final SaveOptionCallback saveOptionCallback = new SaveOptionListener(this);
    /** The image being edited. */
    public Bitmap bitmap;
    private String outputPath;

    public static void start(Activity context, String editImagePath, String outputPath, String tag) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(EDIT_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        mainImage = findViewById(R.id.main_image);
        mainImage.setImageBitmap(bitmap);
        mainImage.setOnZoomListener(new ImageZoomListener(this));
        compareView = findViewById(R.id.compare_view);
        compareView.setImageBitmap(bitmap);
        compareButton = findViewById(R.id.compare_btn);
        compareButton.setOnTouchListener(new CompareTouchListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new ToolbarClickListener(this));
        findViewById(R.id.bottom_close).setOnClickListener(new BottomClickListener(this));
        findViewById(R.id.save_btn).setOnClickListener(new AdClickListener(this));
        findViewById(R.id.prime_btn).setOnClickListener(new PrimeEntranceListener(this));
        effectFragment = new EffectFragment();
        adjustFragment = new AdjustFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.effect_panel, effectFragment)
                .add(R.id.adjust_panel, adjustFragment).commit();
    }

    /** Back, from the toolbar or the bottom bar: closes the editor. */
    void handleViewClick() {
        finish();
    }

    /** Keeps the original on the same zoom as the edited image, so that comparing shows the same part. */
    void onZoomIn() {
        compareView.setScaleType(ImageView.ScaleType.MATRIX);
        compareView.setImageMatrix(mainImage.getImageMatrix());
    }

    /** Writes the image to the output path in saveOption's format, its shorter side scaled to the chosen size. */
    void saveImage() {
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            Bitmap result = bitmap;
            int size = saveOption.resolution.size;
            if (size > 0) {
                float scale = size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
                result = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            result.compress("PNG".equals(saveOption.format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            saveOptionCallback.onError();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, null);
        finish();
    }
}
