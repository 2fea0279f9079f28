package com.paginate.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards each change of the original adapter to the wrapper, then updates the loading row.
 * Positions pass through unchanged, which holds because the loading row always comes after every
 * wrapped item.
 */
class PaginateDataObserver extends RecyclerView.c {
    final RecyclerPaginator paginator;

    PaginateDataObserver(RecyclerPaginator paginator) {
        this.paginator = paginator;
    }

    @Override
    public void a() {
        paginator.loadingAdapter.d();

        paginator.updateLoadingState();
    }

    @Override
    public void b(final int positionStart, final int itemCount) {
        paginator.loadingAdapter.c(positionStart, itemCount);

        paginator.updateLoadingState();
    }

    @Override
    public void a(final int positionStart, final int itemCount) {
        paginator.loadingAdapter.a(positionStart, itemCount);

        paginator.updateLoadingState();
    }

    @Override
    public void a(final int positionStart, final int itemCount, final Object payload) {
        paginator.loadingAdapter.a(positionStart, itemCount, payload);

        paginator.updateLoadingState();
    }

    @Override
    public void c(final int fromPosition, final int toPosition) {
        paginator.loadingAdapter.d(fromPosition, toPosition);

        paginator.updateLoadingState();
    }

    @Override
    public void a(int positionStart, int itemCount, int itemsBefore) {
        // itemsBefore is not forwarded.
        paginator.loadingAdapter.b(positionStart, itemCount);

        paginator.updateLoadingState();
    }
}
