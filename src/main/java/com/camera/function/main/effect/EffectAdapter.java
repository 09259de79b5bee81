/*
 * RecyclerView adapter for a row of effect tiles built from a list of strings. Position 0 is a
 * fixed delete tile, and its click opens ManageStickerActivity through EffectItemClickListener.
 * The literal string "null" marks a placeholder tile with a fixed image and no click handler. Any
 * other string is a base name loaded with Glide as a PNG from StorageUtil's folder, and its click
 * goes to an EffectSelectListener. selectedPosition chooses the tile with the selected background,
 * and each change calls notifyDataSetChanged so every visible row rebinds.
 */
package com.camera.function.main.effect;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.base.common.util.StorageUtil;
import com.camera.function.main.effect.data.model.EffectItem;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.util.AppConstants;
import com.goodcam.filter.aiface.R;

import java.io.File;
import java.util.ArrayList;

public final class EffectAdapter extends RecyclerView.Adapter {

    OnEffectChangeListener changeListener;
    ArrayList<String> effects;
    Activity context;
    /**
     * -1 matches no position, so every tile gets background 0.
     */
    public int selectedPosition = -1;

    public EffectAdapter(Activity context, ArrayList<String> newEffects) {
        // The caller's list is kept as is; getItemCount reads its size, so it must not be null.
        effects = newEffects;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return effects.size();
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener listener) {
        changeListener = listener;
    }

    public final void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is not reset here, so after a swap it may highlight a different item at the
     * same index.
     */
    public final void setEffects(ArrayList<String> newEffects) {
        effects = newEffects;
        notifyDataSetChanged();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder here, and rebinding reuses these references.
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.rootView = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        holder.downloadProgress = (TextView) view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null context falls back to the main activity instance, since Glide and inflation need
        // one.
        if (context == null) {
            context = CameraMainActivity.getInstance();
        }

        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else {
            // This compares against the text "null", not a null reference, so every element must
            // be non-null.
            if (effects.get(position).equals("null")) {
                holder.thumbImage.setImageResource(R.drawable.sticker_world_cup_9);
            } else {
                if (AppConstants.useLocalThumbs) {
                    // The path is the folder path, a separator, the element and ".png"; for
                    // example, element "star" gives folder/star.png. ic_smile appears while
                    // loading and on error, and a 0.2-size thumbnail is requested first.
                    Glide.with(context).load(StorageUtil.getFolderPath("") + File.separator + effects.get(position) + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                } else {
                    Glide.with(context).load(StorageUtil.getFolderPath("") + File.separator + effects.get(position) + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(holder.thumbImage);
                }
            }
        }

        if (position == selectedPosition) {
            holder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.imagePanel.setBackgroundResource(0);
        }

        // Holders are recycled, so these views are hidden and the spinner is stopped on every
        // bind; otherwise state from an earlier row would show.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideo.setVisibility(View.GONE);

        // Position 0 opens sticker management, a "null" entry clears any listener left from an
        // earlier row, and every other entry selects an effect.
        if (position == 0) {
            holder.rootView.setOnClickListener(new EffectItemClickListener(this, position));
        } else {
            if (!effects.get(position).equals("null")) {
                holder.rootView.setOnClickListener(new EffectSelectListener(this, position));
            } else {
                holder.rootView.setOnClickListener(null);
            }
        }
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(EffectItem item);
    }

    final class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideo;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
