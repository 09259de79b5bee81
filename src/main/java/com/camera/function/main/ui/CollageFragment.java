package com.camera.function.main.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.goodcam.filter.aiface.R;

/**
 * The collage layouts of photo mode (R.id.fragment_collage): 1x1 is no collage, then the six layouts of
 * CollageBuilder in its order. The chosen one is marked.
 */
public class CollageFragment extends Fragment {
    private static final int[] LAYOUTS = {R.id.ib_ratio_1x1, R.id.ib_collage_2h, R.id.ib_collage_2v, R.id.ib_collage_4,
            R.id.ib_collage_3h, R.id.ib_collage_3v, R.id.ib_collage_9};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_collage, container, false);
        for (int i = 0; i < LAYOUTS.length; i++) {
            final int layout = i;
            view.findViewById(LAYOUTS[i]).setOnClickListener(v -> {
                for (int id : LAYOUTS) {
                    ((TextView) view.findViewById(id)).setTextColor(id == LAYOUTS[layout] ? Color.YELLOW : Color.WHITE);
                }
                ((CameraMainActivity) getActivity()).setCollageLayout(layout);
            });
        }
        return view;
    }
}
