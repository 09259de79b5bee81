package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
 * The image editor: shows the image it is started with, zooms it, edits it with the effect and adjust tools, compares
 * the open tool's edit with the image while the compare button is held, and saves it to the output path with the
 * chosen quality and format.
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
    /** The open tool's edit of bitmap; closing the tool keeps it. */
    private Bitmap edited;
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
        findViewById(R.id.bottom_close).setOnClickListener(new ToolbarClickListener(this));
        findViewById(R.id.save_btn).setOnClickListener(new AdClickListener(this));
        findViewById(R.id.prime_btn).setOnClickListener(new PrimeEntranceListener(this));
        findViewById(R.id.effect_btn).setOnClickListener(v -> openTool(5));
        findViewById(R.id.adjust_btn).setOnClickListener(v -> openTool(7));
        effectFragment = new EffectFragment();
        adjustFragment = new AdjustFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.effect_panel, effectFragment)
                .add(R.id.adjust_panel, adjustFragment).commit();
    }

    /** Back, from the toolbar or the bottom bar: leaves the open tool, keeping its edit, or else closes the editor. */
    void goBack() {
        if (mode == 0) {
            finish();
            return;
        }
        if (edited != null) {
            bitmap = edited;
            mainImage.setImageBitmap(bitmap);
        }
        findViewById(R.id.effect_panel).setVisibility(View.GONE);
        findViewById(R.id.adjust_panel).setVisibility(View.GONE);
        mode = 0;
    }

    /** Opens the effect tool (5) or the adjust tool (7): its layer shows the image until an edit is chosen. */
    void openTool(int tool) {
        if (mode != 0) {
            goBack();
        }
        mode = tool;
        edited = null;
        ImageView preview = tool == 5 ? effectFragment.previewView : adjustFragment.previewView;
        preview.setImageBitmap(bitmap);
        preview.setVisibility(View.VISIBLE);
        if (tool == 7) {
            adjustFragment.brightness.setProgress(100);
        }
        findViewById(tool == 5 ? R.id.effect_panel : R.id.adjust_panel).setVisibility(View.VISIBLE);
    }

    /** The open tool's edit: the image drawn through the colour matrix, shown on the tool's layer. */
    public void showEdit(ImageView previewView, ColorMatrix matrix) {
        edited = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(edited).drawBitmap(bitmap, 0, 0, paint);
        previewView.setImageBitmap(edited);
    }

    /** Keeps the original on the same zoom as the edited image, so that comparing shows the same part. */
    void onZoomIn() {
        compareView.setScaleType(ImageView.ScaleType.MATRIX);
        compareView.setImageMatrix(mainImage.getImageMatrix());
    }

    /** Writes the image to the output path in saveOption's format, its shorter side scaled to the chosen size; a PNG's
     *  name ends in .png instead of the callers' .jpg. */
    void saveImage() {
        boolean png = "PNG".equals(saveOption.format);
        String path = png ? outputPath.replaceFirst("\\.jpg$", ".png") : outputPath;
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap result = bitmap;
            int size = saveOption.resolution.size;
            if (size > 0) {
                float scale = size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
                result = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            saveOptionCallback.onError();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        finish();
    }
}
