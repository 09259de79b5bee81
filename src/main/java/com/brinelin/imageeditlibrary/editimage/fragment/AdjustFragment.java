package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

/**
 * The adjust tool's layer over the image: previewView shows the image with the adjust applied while the tool is
 * open, and is hidden while the user holds the compare button.
 */
public class AdjustFragment extends Fragment {

    public ImageView previewView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        previewView = new ImageView(getContext());
        previewView.setImageBitmap(((EditImageActivity) getActivity()).bitmap);
        previewView.setVisibility(View.GONE);
        return previewView;
    }
}
