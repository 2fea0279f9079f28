/*
 * Gives the span count a full-width loading row should occupy, read once from the layout manager
 * at construction.
 */
package com.paginate.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class GridSpanCounter implements SpanCounter {
    private final int spanCount;

    public GridSpanCounter(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            // Non-grid managers count as one span.
            spanCount = 1;
        }
    }

    @Override
    public int getSpanCount() {
        return this.spanCount;
    }
}
