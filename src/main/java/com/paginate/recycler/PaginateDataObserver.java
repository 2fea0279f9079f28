/*
 * Listens to the wrapped adapter and relays each change to the paginator's LoadingWrapperAdapter,
 * which is the adapter RecyclerView observes. Positions pass through unchanged because the loading
 * row sits after every wrapped item. After each relay it calls updateLoadingState, which shows or
 * hides the loading row according to hasLoadedAll and may trigger onLoadMore.
 */
package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;

class PaginateDataObserver extends RecyclerView.AdapterDataObserver {
    final RecyclerPaginator paginator;

    PaginateDataObserver(RecyclerPaginator paginator) {
        this.paginator = paginator;
    }

    @Override
    public void onChanged() {
        paginator.loadingAdapter.notifyDataSetChanged();

        paginator.updateLoadingState();
    }

    @Override
    public void onItemRangeInserted(final int positionStart, final int itemCount) {
        // A range inserted at wrapped position 3 is also position 3 in the wrapper, since only a
        // trailing loading row is added.
        paginator.loadingAdapter.notifyItemRangeInserted(positionStart, itemCount);

        paginator.updateLoadingState();
    }

    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount) {
        paginator.loadingAdapter.notifyItemRangeChanged(positionStart, itemCount);

        paginator.updateLoadingState();
    }

    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
        paginator.loadingAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);

        paginator.updateLoadingState();
    }

    @Override
    public void onItemRangeRemoved(final int fromPosition, final int toPosition) {
        paginator.loadingAdapter.notifyItemRangeRemoved(fromPosition, toPosition);

        paginator.updateLoadingState();
    }

    @Override
    public void onItemRangeMoved(int positionStart, int itemCount, int itemsBefore) {
        paginator.loadingAdapter.notifyItemMoved(positionStart, itemCount);

        paginator.updateLoadingState();
    }
}
