/*
 * Shows the share rank as a vertical list of articles and keeps it current through
 * pull-to-refresh. onCreateView sets up the list, the adapter and the refresh handler, then fills
 * the list from the DiskCache entry or schedules an automatic refresh. A refresh runs
 * ShareRankRefreshHandler, which requests the share rank with a ShareRankCallback. That callback
 * parses the protobuf response, caches the raw bytes and posts ShareRankUpdateTask to the UI
 * thread, or posts ShareRankFailTask on error. If userVisible is true, setCache must be called
 * before onCreateView, because that path reads the cache at once.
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

public class ShareRankFragment extends BaseRankFragment implements ItemActionListener {

    /**
     * Key for the raw response bytes in DiskCache. onCreateView reads it and
     * ShareRankCallback.onFinish writes it.
     */
    private static final String cacheKey = "share_rank_cache_key";
    /**
     * Both view fields are filled by ButterKnife.bind in onCreateView and set to null by unbind in
     * onDestroy.
     */
    @Bind(R.id.rank_rv) RecyclerView mRankShareRv;
    @Bind(R.id.rank_pull_refresh_layout) PullRefleshLayout mRankPullRefreshLayout;
    /**
     * This is the list last shown, and a click passes it whole to ArticleDetailActivity. It stays
     * null until the cache or a refresh has filled it.
     */
    ArrayList<ConfigPb.msg_article_base> articles;
    /**
     * A new adapter is made in each onCreateView, and the update task pushes each fetched list
     * into it.
     */
    RankingAdapter adapter;
    /**
     * Set only through setCache. onCreateView reads it, and ShareRankCallback.onFinish writes to
     * it.
     */
    private DiskCache cache;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rank_list, container, false);
        ButterKnife.bind(this, root);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankShareRv.setLayoutManager(layoutManager);

        mRankShareRv.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_normal_list_divider, 1));

        adapter = new RankingAdapter(getContext());
        adapter.setItemClickListener(this);
        mRankShareRv.setAdapter(adapter);

        mRankPullRefreshLayout.setHandler(new ShareRankRefreshHandler(this));

        // When userVisible is true and the cached list can be read, it is shown with no network
        // request. A missing or unparsable entry, or a fragment not marked visible, leads to an
        // automatic refresh.
        if (userVisible) {
            final byte[] cachedData = cache.get(cacheKey);

            if (cachedData == null) {
                startRefresh();
            } else {
                try {
                    final ConfigPb.msg_article_list articleList =
                            ConfigPb.msg_article_list.parseFrom(cachedData);
                    // The copy is stored in articles and is the same list handed to the adapter.
                    articles = new ArrayList(articleList.getArticleList());
                    adapter.setArticles(articles);
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("ShareRankFragment->onCreateView", e.toString());
                    startRefresh();
                }
            }
        } else {
            startRefresh();
        }

        return root;
    }

    private void startRefresh() {
        // The refresh is posted on the layout with a 100 ms delay rather than run at once.
        // ShareRankStopRefreshTask checks the layout for null when it runs.
        mRankPullRefreshLayout.postDelayed(new ShareRankStopRefreshTask(this), 100);
    }

    @Override public void onDestroy() {
        // Unbinding first sets the bound views to null, so a pending ShareRankStopRefreshTask
        // finds no layout. super then sets destroyed for the update and fail tasks.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void showArticles(List<ConfigPb.msg_article_base> articles) {
        final Activity activity = getActivity();
        // Adapter and layout changes go through runOnUiThread. With no activity attached, the
        // fetched list is dropped.
        if (null != activity) {
            activity.runOnUiThread(new ShareRankUpdateTask(this, articles));
        }
    }

    @Override public void onItemAction(View v, int position) {
        // position indexes the adapter's list, and the whole articles list goes along with the
        // chosen article.
        final ConfigPb.msg_article_base article = adapter.getArticle(position);
        ArticleDetailActivity.start(getContext(), article, articles);
    }

    public void setCache(DiskCache cache) {
        this.cache = cache;
    }

    static class ShareRankCallback extends ByteArrayResponseCallback {

        /**
         * A weak reference does not keep the fragment alive while a request is pending. Once the
         * fragment is collected, onFinish and onError do nothing.
         */
        private WeakReference<ShareRankFragment> fragmentRef;

        public ShareRankCallback(ShareRankFragment fragment) {
            super();

            this.fragmentRef = new WeakReference(fragment);
        }

        @Override public void onFinish(String url) {
            // super.onFinish runs first, and responseBytes, used below, comes from the superclass.
            super.onFinish(url);

            final ShareRankFragment fragment = fragmentRef.get();
            if (null != fragment) {
                final DiskCache diskCache = fragment.cache;
                // The bytes are cached once they parse, so the entry is exactly what the response
                // carried.

                try {
                    final ConfigPb.msg_article_list articles =
                            ConfigPb.msg_article_list.parseFrom(responseBytes);
                    diskCache.put(cacheKey, responseBytes);
                    fragment.showArticles(articles.getArticleList());
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("GetShareRankCallback", e.toString());
                    onError(url, 0, 0, e.toString());
                } catch (NullPointerException e) {
                    Logger.error("GetShareRankCallback", e.toString());
                }
            }
        }

        @Override public void onError(String s, int errCode, int httpStatusCode, String errMsg) {
            super.onError(s, errCode, httpStatusCode, errMsg);

            final ShareRankFragment fragment = fragmentRef.get();
            // The failure is reported only while the fragment is still referenced and isAdded() holds.
            // The toast task runs on the UI thread.
            if (null != fragment && fragment.isAdded()) {
                final Activity activity = fragment.getActivity();
                if (null != activity) {
                    // The fail task gets this callback, the fragment and the activity just checked
                    // for null.
                    activity.runOnUiThread(new ShareRankFailTask(this, fragment, activity));
                }
            }
        }
    } // end of ShareRankCallback
}
