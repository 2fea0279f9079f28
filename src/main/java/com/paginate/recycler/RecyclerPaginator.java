package com.paginate.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.paginate.Paginator;

/**
 * Paginator for a RecyclerView that is in charge of calling the
 * callback methods for loading more items
 */
public final class RecyclerPaginator extends Paginator {
    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int threshold;
    private final RecyclerView.OnScrollListener scrollListener = new PaginateScrollListener(this);
    private final RecyclerView.AdapterDataObserver dataObserver = new PaginateDataObserver(this);
    /**
     * Null when the loading row is disabled. setLoading is then a no-op, and the data observer is
     * never registered.
     */
    LoadingWrapperAdapter loadingAdapter;
    private PaginateSpanSizeLookup spanSizeLookup;

    RecyclerPaginator(RecyclerView recyclerView, Callbacks callbacks, int threshold, boolean addLoadingRow, LoadingRowAdapter loadingRowAdapter, SpanCounter spanCounter) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.threshold = threshold;

        // Registered whether or not the loading row is added. unbind removes it again.
        this.recyclerView.addOnScrollListener(scrollListener);

        if (addLoadingRow) {
            final RecyclerView.Adapter originalAdapter = this.recyclerView.getAdapter();
            this.loadingAdapter = new LoadingWrapperAdapter(originalAdapter, loadingRowAdapter);
            // Registered on the original adapter, not the wrapper, and unbind removes it from that
            // same adapter.
            originalAdapter.registerAdapterDataObserver(dataObserver); // Observe data

            // The builder has already checked that an adapter is set, so originalAdapter is not
            // null on that path.
            recyclerView.setAdapter(loadingAdapter);

            // Add support for GridLayoutManager
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // The grid's current lookup becomes the delegate. Items other than the loading row
                // keep their sizes, and unbind can put the delegate back.
                spanSizeLookup = new PaginateSpanSizeLookup(
                        ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanSizeLookup(),
                        spanCounter,
                        loadingAdapter);
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(spanSizeLookup);
            }
        }
        // Initial check
        loadMoreIfNeeded();
    }


    /**
     * Application code that wants to manually set the loading state
     * can do so by calling this method. Useful for mocking the loading state
     *
     * @param loading the loading state of the the adapter
     */
    @Override
    public void setLoading(boolean loading) {
        // Does nothing when the paginator was built without the loading row.
        if (loadingAdapter != null) {
            loadingAdapter.setLoading(loading);
        }
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(scrollListener);
        //Remove adapters
        if (recyclerView.getAdapter() instanceof LoadingWrapperAdapter) {
            RecyclerView.Adapter originalAdapter = ((LoadingWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter();
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(originalAdapter);
        }

        // Remove spanSize lookup
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager && spanSizeLookup != null) {
            // Restore the original span size lookup
            GridLayoutManager.SpanSizeLookup delegate = spanSizeLookup.getDelegate();
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(delegate);
        }
    }

    /**
     * Checks if the last item registered on the LayoutManager
     * is the last item in the adapter
     */
    void loadMoreIfNeeded() {

        final int childCount = recyclerView.getChildCount();
        final int itemCount = recyclerView.getLayoutManager().getItemCount();

        // Stays 0 unless one of the branches below reads a position.
        int firstVisibleItem = 0;
        // GridLayoutManager takes this branch because it subclasses LinearLayoutManager.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (recyclerView.getLayoutManager().getChildCount() > 0) {
                // Only the first entry of the returned array is used.
                firstVisibleItem = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions((int[]) null)[0];
            }
        } else {
            // Any other layout manager fails here, already at construction through the initial
            // check.
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }

        // Example: with itemCount 50, childCount 10 and threshold 5, loading starts once
        // firstVisibleItem reaches 35 (40 <= 40). An empty list always qualifies. The isLoading
        // and hasLoadedAll checks keep repeated scroll events from stacking calls.
        if (((itemCount - childCount) <= (firstVisibleItem + threshold) || itemCount == 0) && !callbacks.isLoading() && !callbacks.hasLoadedAll()) {
            callbacks.onLoadMore();
        }
    }

    /**
     * Called only from the data observer, which exists only with the loading row, so
     * loadingAdapter is set here. The row is hidden once everything is loaded, then the threshold
     * is checked again because the data changed.
     */
    final void updateLoadingState() {
        loadingAdapter.setLoading(!callbacks.hasLoadedAll());
        loadMoreIfNeeded();
    }

    /**
     * Builder to create a RecyclerPaginator instance
     */
    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        /**
         * Default distance of 5 items from the end.
         */
        private int threshold = 5;
        private boolean loadingEnabled = true;
        private LoadingRowAdapter loadingRowAdapter;
        private SpanCounter spanCounter;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /**
         * How many items from the end of the list of items the Paginator will trigger the
         * {@link com.paginate.Paginator.Callbacks#onLoadMore()} call
         *
         * @param threshold number of items to trigger the callback
         * @return the Builder instance
         */
        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * Whether or not to add the loading row to the adapter to be added to the RecyclerView
         *
         * @param loadingEnabled whether or not it should be added
         * @return the Builder instance
         */
        public Builder setLoadingEnabled(boolean loadingEnabled) {
            this.loadingEnabled = loadingEnabled;
            return this;
        }

        /**
         * Provide a custom adapter for the loading row
         *
         * @param loadingRowAdapter an adapter to handle the loading row
         * @return the Builder instance
         */
        public Builder setLoadingRowAdapter(LoadingRowAdapter loadingRowAdapter) {
            this.loadingRowAdapter = loadingRowAdapter;
            return this;
        }

        /**
         * Need to set a number of spans in the grid.
         * This method lets you set an interface that returns the max number of spans on a grid
         *
         * @param spanCounter an interface
         * @return the Builder instance
         */
        public Builder setSpanCounter(SpanCounter spanCounter) {
            this.spanCounter = spanCounter;
            return this;
        }

        /**
         * Builds a instance of the RecyclerPaginator with all the options set
         *
         * @return the RecyclerPaginator instance
         */
        public Paginator build() {
            // Both checks run before construction because the constructor reads the adapter and
            // the layout manager.
            if (recyclerView.getAdapter() == null) {
                throw new IllegalStateException("Adapter needs to be set!");
            }

            if (recyclerView.getLayoutManager() == null) {
                throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
            }

            if (loadingRowAdapter == null) {
                this.loadingRowAdapter = LoadingRowAdapter.DEFAULT;
            }
            // Non-grid layout managers get a span count of 1.
            if (spanCounter == null) {
                this.spanCounter = new GridSpanCounter(recyclerView.getLayoutManager());
            }

            return new RecyclerPaginator(recyclerView, callbacks, threshold, loadingEnabled, loadingRowAdapter, spanCounter);
        }
    }
}
