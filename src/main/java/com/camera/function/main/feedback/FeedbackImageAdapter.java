/*
 * Shows picked images in a RecyclerView, loading each path string through Glide into a thumbnail
 * with a delete control. The path list is a package-visible field that callers assign; while it is
 * null the adapter reports no items. Deleting a path removes it, refreshes every row and sends a
 * local "refresh_image_path" broadcast so others can react to the change.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.goodcam.filter.aiface.R;

import java.util.ArrayList;

public final class FeedbackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> imagePaths;
    Context context;
    private LayoutInflater inflater;

    public FeedbackImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feedback_adapter_images_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Centre-cropped load with a half-size thumbnail shown first while the full image loads.
        Glide.with(context).load(imagePaths.get(position)).centerCrop().thumbnail(0.5f).into(((ImageViewHolder) holder).image);
        ((ImageViewHolder) holder).deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound; notifyDataSetChanged then rebinds every
                // row so the remaining rows get listeners with their new indexes.
                imagePaths.remove(position);
                notifyDataSetChanged();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_image_path"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView deleteImage;
        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteImage =(ImageView) itemView.findViewById(R.id.cacel_image);
        }
    }
}
