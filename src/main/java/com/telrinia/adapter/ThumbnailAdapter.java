/*
 * Feeds a RecyclerView with circular thumbnails, one per drawable id in imageIds, each set as the
 * CircleImageView's background. The three-argument constructor also replaces the static
 * secondaryIds list, which binding never reads, so row count and pictures come from imageIds
 * alone.
 */
package com.telrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.photoapp.doubleexplosure.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * secondaryIds is static and shared by all instances: Category_activity reads the last value
     * any instance set, and the one-list constructor leaves it as it was. imageIds is each
     * instance's own.
     */
    public static ArrayList<Integer> secondaryIds = new ArrayList<>();
    public ArrayList<Integer> imageIds = new ArrayList<>();
    Context context;

    public ThumbnailAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        // Keeps the caller's list by reference; a null list makes getItemCount throw.
        this.imageIds = imageIds;
    }

    public ThumbnailAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<Integer> secondaryIds) {
        this.context = context;
        this.imageIds = imageIds;
        // Writing through this still sets the static field, and the list is kept by reference, so
        // later changes to the caller's list show in secondaryIds.
        this.secondaryIds = secondaryIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createImageViewHolder.
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }


    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        return new ImageViewHolder(inflater.inflate(R.layout.recycle_adapter, parent, false));
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // The id goes to the view's background, not its image source; a position at or past
        // imageIds' size makes get throw.
        holder.circleImage.setBackgroundResource(imageIds.get(position));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircleImageView circleImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The CircleImageView is found once per holder, so each bind only swaps the
            // background.
            circleImage = itemView.findViewById(R.id.imageview_font);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

        }
    }


}
