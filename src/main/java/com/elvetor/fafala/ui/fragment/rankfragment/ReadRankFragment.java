/*
 * Shows a read ranking of articles in a RecyclerView inside a pull-refresh layout and opens an
 * article's detail screen when a row is tapped. onCreateView binds the views, sets up the adapter,
 * click listener and refresh handler, then fills the list from the disk cache or requests it
 * depending on userVisible. ReadRankCallback parses the response as ConfigPb.msg_article_list,
 * caches the raw bytes and passes the articles to showArticles for a UI-thread update. The cache,
 * set from outside, is shared by both paths.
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
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.adapter.RankingAdapter;
import com.elvetor.fafala.ui.customviews.DividerItemDecoration;
import com.elvetor.fafala.ui.customviews.ItemActionListener;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReadRankFragment extends BaseRankFragment implements ItemActionListener {

    /**
     * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive.
     * Each handler drops the result once get() returns null.
     */
    static class ReadRankCallback extends ByteArrayResponseCallback {
        private WeakReference<ReadRankFragment> fragmentRef;

        public ReadRankCallback(ReadRankFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish(String response) {
            super.onFinish(response);
            ReadRankFragment fragment = fragmentRef.get();
            if (fragment != null) {
                try {
                    ConfigPb.msg_article_list articleList = ConfigPb.msg_article_list.parseFrom(responseBytes);
                    // Stored after parsing, under the key onCreateView reads on a later visible
                    // start.
                    fragment.cache.put(fragment.cacheKey, responseBytes);
                    fragment.showArticles(articleList.getArticleList());
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("GetShareRankCallback", e.toString());
                    // Passes zero error and status codes and the exception text in the requestPath
                    // slot, so the failure task runs as it would for a network error.
                    onError(response, 0, 0, e.toString());
                } catch (NullPointerException e) {
                    // A NullPointerException, for example from a null cache, is only logged here.
                    // onError is not called, so no failure task runs for it.
                    Logger.error("GetShareRankCallback", e.toString());
                }
            }
        }

        @Override
        public void onError(String response, int errorCode, int statusCode, String requestPath) {
            super.onError(response, errorCode, statusCode, requestPath);

            ReadRankFragment fragment = fragmentRef.get();
            // Acts only when isAdded() holds and an activity is attached; the failure task runs on the
            // UI thread.
            if (fragment != null && fragment.isAdded()) {
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ReadRankFailTask(this, fragment, activity));
                }
            }
        }
    }

    /**
     * Null until setCache is called, and it is dereferenced without a check in onCreateView's
     * visible path and in the callback.
     */
    private DiskCache cache;

    @Bind(R.id.rank_rv)
    RecyclerView mRankLikeRv;

    @Bind(R.id.rank_pull_refresh_layout)
    PullRefleshLayout mRankPullRefreshLayout;

    /**
     * A new adapter is created in every onCreateView, and it is the one onItemAction reads the
     * tapped article from.
     */
    RankingAdapter adapter;

    /**
     * The article list passed to the detail screen. In onCreateView it is a copy of the cached
     * list, so changes to it do not affect the parsed message.
     */
    ArrayList<ConfigPb.msg_article_base> articles;

    /**
     * The same key is used by onCreateView to read and by the callback to write. It differs from
     * the like and income rank keys, so the cached lists stay apart.
     */
    private final String cacheKey = "read_rank_cache_key";

    public ReadRankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_rank_list, container, false);
        ButterKnife.bind(this, contentView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        mRankLikeRv.setLayoutManager(layoutManager);
        mRankLikeRv.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_normal_list_divider, 1));
        adapter = new RankingAdapter(getContext());
        // Row taps come back to onItemAction on this fragment.
        adapter.setItemClickListener(this);
        mRankLikeRv.setAdapter(adapter);
        mRankPullRefreshLayout.setHandler(new ReadRankRefreshHandler(this));
        // When userVisible is true and the cached bytes parse, both the articles field and the
        // adapter are filled from the cache and no request is made. A cache miss or a parse
        // failure makes a request. When userVisible is false, it always requests and never reads
        // the cache.
        if (userVisible) {
            byte[] cacheBytes = cache.get(cacheKey);
            if (cacheBytes == null) {
                requestRank();
            } else {
                try {
                    // This local shadows the articles field, which is why the next line writes
                    // through this.articles.
                    ConfigPb.msg_article_list articles = ConfigPb.msg_article_list.parseFrom(cacheBytes);
                    // A cache parse failure is logged and a request follows.
                    this.articles = new ArrayList<>(articles.getArticleList());
                    adapter.setArticles(articles.getArticleList());
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("ReadRankFragment->onCreateView", e.toString());
                    requestRank();
                }
            }
        } else {
            requestRank();
        }
        return contentView;
    }

    private void requestRank() {
        // Posts ReadRankStopRefreshTask to the layout's message queue 100 ms later, so it runs
        // only after this onCreateView has returned.
        mRankPullRefreshLayout.postDelayed(new ReadRankStopRefreshTask(this), 100);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets mRankLikeRv and mRankPullRefreshLayout to null through the binder, and
        // this happens before the base class tears the view down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * The callback reaches this method after a response arrives. The update is posted with
     * runOnUiThread and is dropped when the fragment has no activity.
     */
    private void showArticles(List<ConfigPb.msg_article_base> articles) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ReadRankUpdateTask(this, articles));
        }
    }


    @Override
    public void onItemAction(View view, int position) {
        ConfigPb.msg_article_base article = adapter.getArticle(position);
        ArticleDetailActivity.start(getContext(), article, articles);
    }

    /**
     * Must be called before onCreateView when userVisible is true, and before a response arrives,
     * because both use cache without a null check.
     */
    public void setCache(DiskCache cache) {
        this.cache = cache;
    }
}
