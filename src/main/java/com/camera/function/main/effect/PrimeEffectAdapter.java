/*
 * RecyclerView adapter for CaptureCallback effects, with thumbnails taken from assets at
 * effects/thumbs/ plus the effect's thumbName plus ".png". Unless the preference "is_remove_ad" or
 * "is_prime_month" is true, positions 0 to 4 show a prime icon, and PrimeEffectClickListener
 * applies the same five-item rule on click. selectedPosition picks the highlighted background. The
 * click listener changes it and resetSelection clears it, each followed by a full
 * notifyDataSetChanged.
 */
package com.camera.function.main.effect;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.function.main.effect.data.model.CaptureCallback;
import com.camera.function.main.util.BitmapUtil;
import com.goodcam.filter.aiface.R;

import java.util.List;

public final class PrimeEffectAdapter extends RecyclerView.Adapter {

    OnEffectChangeListener changeListener;
    List<CaptureCallback> effects;
    Context context;
    public int selectedPosition = -1;

    public PrimeEffectAdapter(Context context, List<CaptureCallback> newEffects) {
        this.effects = newEffects;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to read from it.
        return this.effects == null ? 0 : this.effects.size();
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.changeListener = listener;
    }

    public final void resetSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.effect_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.rootView = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CaptureCallback effect = this.effects.get(position);
        // The first five effects are marked as prime for users without a purchase
        if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_prime_month", false)) {
            // The icon reference is null when the inflated layout has no prime_icon view, so each
            // branch checks it before use.
            if (holder.primeIcon != null) {
                holder.primeIcon.setVisibility(View.GONE);
            }
        } else {
            // Position 4 shows the icon and position 5 hides it, the same threshold of 5 that the
            // click listener uses.
            if (position < 5) {
                if (holder.primeIcon != null) {
                    holder.primeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.primeIcon != null) {
                    holder.primeIcon.setVisibility(View.GONE);
                }
            }
        }
        // The bitmap is loaded from assets on every bind through BitmapUtil, with no caching in
        // this adapter.
        holder.thumbImage.setImageBitmap(BitmapUtil.loadFromAssets(this.context, "effects/thumbs/" + effect.thumbName + ".png"));
        if (position == this.selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }
        // A new listener is made on each bind and keeps the position it was bound with.
        holder.rootView.setOnClickListener(new PrimeEffectClickListener(this, position));
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(CaptureCallback effect);
    }

    final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        FrameLayout rootView;
        FrameLayout imagePanel;
        ImageView primeIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
