package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The adjust tool's layer over the image: a brightness bar, and previewView, which shows the image with the adjust
 * applied while the tool is open and is hidden while the user holds the compare button.
 */
public class AdjustFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public ImageView previewView;
    /** 0 to 200; 100 leaves the brightness as it is. */
    public SeekBar brightness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_adjust, container, false);
        previewView = view.findViewById(R.id.adjust_preview);
        brightness = view.findViewById(R.id.adjust_brightness);
        brightness.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float offset = progress - 100;
        ((EditImageActivity) getActivity()).showEdit(previewView, new ColorMatrix(new float[]{
                1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0}));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
