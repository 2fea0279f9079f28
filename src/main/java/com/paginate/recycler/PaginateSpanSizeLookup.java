package com.paginate.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * A simple implementation of SpanSizeLookup that handles LoadingViewHolder spanning the full width
 * of the grid and maintains any existing span size given an existing or new GridLayoutManager.
 */
class PaginateSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final GridLayoutManager.SpanSizeLookup delegate;
    private final SpanCounter spanCounter;
    private final LoadingWrapperAdapter loadingAdapter;

    public PaginateSpanSizeLookup(GridLayoutManager.SpanSizeLookup delegate, SpanCounter spanCounter, LoadingWrapperAdapter loadingAdapter) {
        this.delegate = delegate;
        this.spanCounter = spanCounter;
        this.loadingAdapter = loadingAdapter;
    }

    /**
     * The loading row takes spanCounter's count so it fills the width. All other positions keep
     * the delegate's size.
     */
    @Override
    public int getSpanSize(int position) {
        return loadingAdapter.isLoadingPosition(position)
                ? spanCounter.getSpanCount()
                : delegate.getSpanSize(position);
    }

    /**
     * Used by unbind to put the delegate back on the grid.
     */
    public GridLayoutManager.SpanSizeLookup getDelegate() {
        return delegate;
    }
}
