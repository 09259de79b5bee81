package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The effect tool's layer over the image: a row of colour effects, and previewView, which shows the image with the
 * chosen effect while the tool is open and is hidden while the user holds the compare button.
 */
public class EffectFragment extends Fragment {

    /** The effects on offer, one colour matrix each: grey, sepia and invert. */
    private static final float[][] EFFECTS = {
            {0.213F, 0.715F, 0.072F, 0, 0, 0.213F, 0.715F, 0.072F, 0, 0, 0.213F, 0.715F, 0.072F, 0, 0, 0, 0, 0, 1, 0},
            {0.393F, 0.769F, 0.189F, 0, 0, 0.349F, 0.686F, 0.168F, 0, 0, 0.272F, 0.534F, 0.131F, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};
    private static final int[] EFFECT_BUTTONS = {R.id.effect_grey, R.id.effect_sepia, R.id.effect_invert};

    public ImageView previewView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_effect, container, false);
        previewView = view.findViewById(R.id.effect_preview);
        for (int i = 0; i < EFFECTS.length; i++) {
            ColorMatrix matrix = new ColorMatrix(EFFECTS[i]);
            view.findViewById(EFFECT_BUTTONS[i]).setOnClickListener(v -> ((EditImageActivity) getActivity()).showEdit(previewView, matrix));
        }
        return view;
    }
}
