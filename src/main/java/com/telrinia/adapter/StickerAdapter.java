/*
 * Supplies sticker thumbnails to an AdapterView from a list of drawable resource ids and loads
 * each one into its row's ImageView through Glide. getItem returns the id at a position and
 * getItemId returns the position itself.
 */
package com.telrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoapp.doubleexplosure.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> stickerIds;
    private LayoutInflater inflater;
    ImageView stickerView;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
        // The inflater is fetched once here and reused for every row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent leaves layout_ attributes on the item's root unapplied;
            // recycled rows skip inflation entirely.
            convertView = inflater.inflate(R.layout.sticker_item, null);
        }
        // The lookup runs on every call since no holder is kept, so stickerView holds only the
        // most recently bound row's view.
        stickerView = convertView.findViewById(R.id.iv_sticker_item);
        int resourceId = stickerIds.get(position);

        // Glide loads the id asynchronously and cancels any earlier load aimed at the same
        // ImageView, so a recycled row does not end up showing its old sticker.
        Glide.with(context).load(Integer.valueOf(resourceId)).into(stickerView);
        // This only asks the runtime for a collection; whether and when one runs is up to the VM.
        System.gc();
        return convertView;
    }
}
