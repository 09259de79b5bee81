/*
 * Handles a tap on EffectAdapter's first tile. It marks that position selected, rebinds the list,
 * and opens ManageStickerActivity from the adapter's Activity.
 */
package com.camera.function.main.effect;

import android.content.Intent;
import android.view.View;

import com.camera.function.main.ui.ManageStickerActivity;
import com.goodcam.filter.aiface.R;

final class EffectItemClickListener implements View.OnClickListener {

    final EffectAdapter adapter;
    final int position;

    EffectItemClickListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        Intent intent = new Intent(this.adapter.context, ManageStickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(intent);
        // This is called right after startActivity so the activity_in enter animation applies to
        // this launch; 0 means the current screen has no exit animation.
        this.adapter.context.overridePendingTransition(R.anim.activity_in, 0);
    }

}
