/*
 * Holds the inflated loading row view together with the DefaultLoadingRowAdapter that created it.
 */
package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class LoadingViewHolder extends RecyclerView.ViewHolder {
    final DefaultLoadingRowAdapter adapter;

    LoadingViewHolder(DefaultLoadingRowAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
