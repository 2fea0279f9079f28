/*
 * Supplies the default loading row: one inflated layout whose holder needs no per-position
 * binding.
 */
package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paginate.R;

/**
 * Default adapter for the loading row
 */
final class DefaultLoadingRowAdapter implements LoadingRowAdapter {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so its layout params apply.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
        return new LoadingViewHolder(this, v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

}
