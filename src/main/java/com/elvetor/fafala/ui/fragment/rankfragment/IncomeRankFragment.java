/*
 * Shows an income ranking in a RecyclerView inside a pull-refresh layout, fed either from a disk
 * cache or from the network. onCreateView binds the views, sets up the adapter and refresh
 * handler, then picks the cache or a request depending on userVisible. IncomeRankCallback parses
 * the response as ConfigPb.msg_rank_money, caches the raw bytes and passes the income list to
 * showRank, which applies it on the UI thread. The cache is shared state written by the callback
 * and read by onCreateView.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.DiskCache;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.callback.ByteArrayResponseCallback;
import com.elvetor.fafala.ui.adapter.RankIncomeAdapter;
import com.elvetor.fafala.ui.customviews.DividerItemDecoration;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class IncomeRankFragment extends BaseRankFragment {

	/**
	 * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive.
	 * Each handler calls get() and quietly drops the result once the fragment has been collected.
	 */
	static class IncomeRankCallback extends ByteArrayResponseCallback {
        private WeakReference<IncomeRankFragment> fragmentRef;

        public IncomeRankCallback(IncomeRankFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish(String response) {
            super.onFinish(response);
            IncomeRankFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Bytes are stored once they parse, under the key onCreateView reads on a later
                // visible start.
                try {
                    ConfigPb.msg_rank_money rankMoney = ConfigPb.msg_rank_money.parseFrom(responseBytes);
                    fragment.cache.put(fragment.cacheKey, responseBytes);
                    fragment.showRank(rankMoney.getIncomeList());
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("GetIncomeRankCallback", e.toString());
                    // Passes zero error and status codes and the exception text in the requestPath
                    // slot, so a parse failure goes through the same failure handling as a network
                    // error.
                    onError(response, 0, 0, e.toString());
                } catch (NullPointerException e) {
                    // A NullPointerException, for example from a null cache, is treated like a
                    // parse failure: it is logged and then routed to onError.
                    Logger.error("GetIncomeRankCallback", e.toString());
                    onError(response, 0, 0, e.toString());
                }
            }
        }

        @Override
        public void onError(String response, int errorCode, int statusCode, String requestPath) {
            super.onError(response, errorCode, statusCode, requestPath);
            IncomeRankFragment fragment = fragmentRef.get();
            // Reacts only when isAdded() holds and an activity is still attached; the failure task runs
            // on the UI thread.
            if (fragment != null && fragment.isAdded()) {
                final Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new IncomeRankFailTask(this, fragment, activity));
            }
        }
    }

    /**
     * Null until setCache is called, and it is dereferenced without a check both in onCreateView's
     * visible path and in the callback.
     */
    private DiskCache cache;
    /**
     * A new adapter is created in every onCreateView, so it belongs to the current view only.
     */
    RankIncomeAdapter adapter;

    @Bind(R.id.rank_rv)
    RecyclerView mRankRv;

    @Bind(R.id.rank_pull_refresh_layout)
    PullRefleshLayout mRankPullRefreshLayout;

    /**
     * The same key is used by onCreateView to read and by the callback to write. The other rank
     * fragments use different keys, so their cached lists stay apart.
     */
    private final String cacheKey = "income_rank_cache_key";

    public IncomeRankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_rank_list, container, false);
        ButterKnife.bind(this, contentView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        mRankRv.setLayoutManager(layoutManager);
        mRankRv.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_normal_list_divider, 1));
        adapter = new RankIncomeAdapter(getContext());
        mRankRv.setAdapter(adapter);
        mRankPullRefreshLayout.setHandler(new IncomeRankRefreshHandler(this));
        // When userVisible is true and the cached bytes parse, the list is filled from the cache
        // and no request is made. A cache miss or a parse failure makes a request instead. When
        // userVisible is false, it always requests and never reads the cache.
        if (userVisible) {
            byte[] cacheBytes = cache.get(cacheKey);
            if (cacheBytes == null) {
                requestRank();
            } else {
                try {
                    ConfigPb.msg_rank_money rankMoneys = ConfigPb.msg_rank_money.parseFrom(cacheBytes);
                    // A cache parse failure is logged and a request is made instead.
                    adapter.setRanks(rankMoneys.getIncomeList());
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("IncomeRankFragment->onCreateView", e.toString());
                    requestRank();
                }
            }
        } else {
            requestRank();
        }
        return contentView;
    }

    private void requestRank() {
        // Posts IncomeRankStopRefreshTask to the layout's message queue 100 ms later, so it runs
        // only after this onCreateView has returned.
        mRankPullRefreshLayout.postDelayed(new IncomeRankStopRefreshTask(this), 100);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets mRankRv and mRankPullRefreshLayout to null through the binder, and this
        // happens before the base class tears the view down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * The callback reaches this method after a response arrives. The update is posted with
     * runOnUiThread and is dropped when the fragment has no activity.
     */
    private void showRank(List<ConfigPb.msg_rank_income> rankMoneys) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new IncomeRankUpdateTask(this, rankMoneys));
        }
    }

    /**
     * Must be called before onCreateView when userVisible is true, and before a response arrives,
     * because both paths use cache without a null check.
     */
    public void setCache(DiskCache cache) {
        this.cache = cache;
    }
}
