/*
 * Backs an AdapterView with one preview image per drawable id, each shown through the
 * EffectFilters filter picked by its position. getView reuses recycled rows through an
 * EffectImageHolder stored in the view's tag, sets the row's drawable, then runs the filter for
 * that position on the same ImageView. The ids list alone decides the row count, while getItem and
 * getItemId return fixed values that carry no row data.
 */
package com.telrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoapp.doubleexplosure.R;
import com.photoapp.doubleexplosure.utils.EffectFilters;

import java.util.ArrayList;

public class EffectImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> imageIds = new ArrayList<>();


    public EffectImageAdapter( Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        // Holds the caller's list rather than a copy, so getCount and getView read its current
        // size and entries on every call.
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        EffectImageAdapter.EffectImageHolder holder;

        // A fresh row is inflated, its ImageView is looked up once, and the holder is stored as
        // the tag; recycled rows get the same holder back from the tag with no lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.effect, viewGroup, false);

                holder = new EffectImageAdapter.EffectImageHolder();
                holder.imageView = convertView.findViewById(R.id.img);


            convertView.setTag(holder);

        } else {
            holder = (EffectImageAdapter.EffectImageHolder) convertView.getTag();
        }
        // The drawable is set on every call, recycled or not, so a reused row never keeps the
        // previous position's picture.
        holder.imageView.setImageResource(imageIds .get(i));

        // Position picks the filter: row i gets applyFilter{i + 1} for i from 0 to 18,
        // the filter that a tap on it applies. Rows past 18
        // get the image with no filter applied here.
        if (i == 0) {
            EffectFilters.applyFilter1(holder.imageView);
        }

        // These are separate ifs rather than else-ifs, but since i has a single value at most one
        // branch runs; for example, i = 4 runs only applyFilter5.
        if (i == 1) {
            EffectFilters.applyFilter2(holder.imageView);
        }
        if (i == 2) {
            EffectFilters.applyFilter3(holder.imageView);
        }
        if (i == 3) {
            EffectFilters.applyFilter4(holder.imageView);
        }
        if (i == 4) {

            EffectFilters.applyFilter5(holder.imageView);
        }
        if (i == 5) {
            EffectFilters.applyFilter6(holder.imageView);
        }
        if (i == 6) {

            EffectFilters.applyFilter7(holder.imageView);
        }
        if (i == 7) {
            EffectFilters.applyFilter8(holder.imageView);
        }
        if (i == 8) {
            EffectFilters.applyFilter9(holder.imageView);
        }

        if (i == 9) {
            EffectFilters.applyFilter10(holder.imageView);
        }

        if (i == 10) {
            EffectFilters.applyFilter11(holder.imageView);
        }
        if (i == 11) {
            EffectFilters.applyFilter12(holder.imageView);
        }
        if (i == 12) {
            EffectFilters.applyFilter13(holder.imageView);
        }
        if (i == 13) {
            EffectFilters.applyFilter14(holder.imageView);
        }
        if (i == 14) {

            EffectFilters.applyFilter15(holder.imageView);
        }
        if (i == 15) {

            EffectFilters.applyFilter16(holder.imageView);
        }
        if (i == 16) {

            EffectFilters.applyFilter17(holder.imageView);
        }
        if (i == 17) {

            EffectFilters.applyFilter18(holder.imageView);
        }
        if (i == 18) {

            EffectFilters.applyFilter19(holder.imageView);
        }
        return convertView;


    }

    /**
     * Caches the row's ImageView so recycled rows skip findViewById.
     */
    static class EffectImageHolder {

        ImageView imageView;
    }


}
