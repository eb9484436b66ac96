/*
 * Adapts a list of effect name strings to a RecyclerView, one row inflated from
 * R.layout.effect_adapter per string, with the name set as the row's text at bind time.
 */
package com.telrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.photoapp.doubleexplosure.R;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * Each adapter instance's own list of names.
     */
    public ArrayList<String> effectNames = new  ArrayList<>();


    /**
     * Keeps the caller's list itself rather than a copy, so the initial empty list is dropped and
     * later changes to the caller's list show once the RecyclerView is refreshed; a null list
     * makes getItemCount throw.
     */
    public EffectAdapter(Context context, ArrayList<String > Names){
        this.context = context;
        this.effectNames = Names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return createEffectViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createEffectViewHolder.
        bindEffectName((EffectViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return effectNames.size();
    }

    public EffectViewHolder createEffectViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets its layout parameters.
        return new EffectViewHolder(inflater.inflate(R.layout.effect_adapter, parent, false));
    }

    public void bindEffectName(EffectViewHolder holder, int position) {
        // Position must be within 0..size-1 of this adapter's list.
        holder.effectName.setText(effectNames.get(position));
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView effectName;

        public EffectViewHolder(View itemView) {
            super(itemView);
            // The TextView is found once per holder, so each bind only sets text.
            effectName = itemView.findViewById(R.id.effect_name);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

        }

    }
}
