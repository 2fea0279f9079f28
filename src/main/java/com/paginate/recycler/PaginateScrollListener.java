/*
 * Runs the paginator's load-more check on every scroll event; dx and dy are ignored because the
 * check reads the current layout state.
 */
package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;

class PaginateScrollListener extends RecyclerView.OnScrollListener {

    final RecyclerPaginator paginator;

    PaginateScrollListener(RecyclerPaginator paginator) {
        this.paginator = paginator;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        paginator.loadMoreIfNeeded();
    }
}
