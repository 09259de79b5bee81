package com.camera.function.main.effect;

import android.view.View;

import com.camera.function.main.effect.data.model.EffectItem;

/** A tap on a downloaded effect: it becomes the selection and the listener gets it. */
final class EffectSelectListener implements View.OnClickListener {

    final EffectAdapter adapter;
    final int position;

    EffectSelectListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        if (this.adapter.changeListener != null) {
            this.adapter.changeListener.onEffectChanged(new EffectItem(this.adapter.effects.get(this.position)));
        }
    }
}
