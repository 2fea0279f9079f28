package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Interface to provide a custom RecyclerView.Adapter for the loading row.
 * This could also be used to customize the loading row contents.
 */
public interface LoadingRowAdapter {
    /**
     * Shared stateless instance that the builder uses when no custom loading row adapter is set.
     */
    LoadingRowAdapter DEFAULT = new DefaultLoadingRowAdapter();

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

}
