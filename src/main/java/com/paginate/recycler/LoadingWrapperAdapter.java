package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Appends one loading row after all wrapped items while loading is true. Every other position maps
 * straight to the wrapped adapter.
 */
class LoadingWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every view type the wrapped adapter returns, or those views would be
     * created by the loading row adapter.
     */
    private static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;
    private final RecyclerView.Adapter wrappedAdapter;
    private final LoadingRowAdapter loadingRowAdapter;
    /**
     * Starts true, so a freshly wrapped list shows the loading row before any data arrives.
     */
    private boolean loading = true;

    public LoadingWrapperAdapter(RecyclerView.Adapter wrappedAdapter, LoadingRowAdapter loadingRowAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadingRowAdapter = loadingRowAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_LOADING ? loadingRowAdapter.createViewHolder(parent, viewType) : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadingPosition(position)) {
            loadingRowAdapter.bindViewHolder(holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 wrapped items give 21 while loading, with the loading row at position 20.
        return loading ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingPosition(position) ? VIEW_TYPE_LOADING : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The loading row has no stable id.
        return isLoadingPosition(position) ? RecyclerView.NO_ID : wrappedAdapter.getItemId(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Passes the flag on to the wrapped adapter as well.
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Gets the current state of the loading row
     *
     * @return true if visible
     */
    boolean isLoading() {
        return loading;
    }

    /**
     * Changes the state (add/remove) of the loading row
     *
     * @param loading the state of the loading row, true to add, false to remove
     */
    void setLoading(boolean loading) {
        // Refreshes only on a real change, so repeated calls with the same state do nothing.
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    boolean isLoadingPosition(int position) {
        // False whenever loading is off, so NO_POSITION is never compared.
        return loading && position == getLoadingPosition();
    }

    /**
     * Returns the position of loading row if active, or RecyclerView.NO_POSITION
     * if there is no loading row
     *
     * @return position of the loading row if active
     */
    private int getLoadingPosition() {
        return loading ? getItemCount() - 1 : RecyclerView.NO_POSITION;
    }
}
