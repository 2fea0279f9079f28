/*
 * Shows a ranked article list for the rank type given in the arguments, with pull-to-refresh. When
 * the view is created it shows the cached response for that rank type if one exists, and otherwise
 * starts a refresh. Each refresh requests the ranking. A successful response is cached under the
 * same key, then decoded and shown on the UI thread. RankCallback holds the fragment weakly, and
 * it touches views only if the activity still exists and the view has not been destroyed.
 */
package com.elvetor.fafala.ui.fragment.article;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ArticleCache;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.article.PBArticleList;
import com.elvetor.fafala.net.callback.RequestCallback;
import com.elvetor.fafala.net.request.ArticleRequest;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.adapter.article.RankListAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.util.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClickRankFragment extends BaseFragment implements OnItemClickListener {
    private int rankType;
    private ArticleCache cache;
    private RankListAdapter adapter;

    /**
     * Suffixed with the rank type in onViewCreated, so each rank type has its own cache entry.
     */
    private String cacheKey = "like_rank_cache_key_";
    private boolean useCache = true;
    @BindView(R.id.rank_rv)
    RecyclerView mRankLikeRv;
    @BindView(R.id.rank_pull_refresh_layout)
    PullRefreshLayout mRankPullRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = new ArticleCache(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_click_rank;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankLikeRv.setLayoutManager(layoutManager);
        adapter = new RankListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRankLikeRv.setAdapter(adapter);

        // The rank type is read from the arguments under this class's simple name and defaults to
        // 0. Arguments must be present.
        rankType = getArguments().getInt(getClass().getSimpleName(), 0);
        cacheKey = "like_rank_cache_key_" + rankType;
        // Every pull, and every autoRefresh from startRefresh, sends a new rank request that
        // reports to a fresh RankCallback.
        mRankPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ArticleRequest articleRankNet = new ArticleRequest();
                articleRankNet.getClickRank(rankType, new RankCallback(ClickRankFragment.this));
            }
        });
        if (useCache) {
            // On a cache hit the list is shown without a request. If decoding fails, the error is
            // only logged: the list stays empty and no refresh starts.
            byte[] bytes = cache.get(cacheKey);
            if (bytes == null) {
                startRefresh();
            } else {
                try {
                    PBArticleList articleList = PBArticleList.ADAPTER.decode(bytes);
                    adapter.setItems(articleList.article);
                } catch (IOException e) {
                    Logger.d("ClickRankFragment->onCreateView", e.toString());
                }
            }
        } else {
            startRefresh();
        }

    }

    private void startRefresh() {
        // Runs 100 ms later. The null check covers views that were unbound before the runnable
        // ran.
        mRankPullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRankPullRefreshLayout != null) {
                    mRankPullRefreshLayout.autoRefresh();
                }
            }
        }, 100);
    }

    /**
     * Called from the request callback and moved to the UI thread. It always ends the refresh
     * animation, but an empty list keeps the items already shown.
     */
    private void showArticles(final ArrayList<PBArticle> articles) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewDestroyed()) {
                        mRankPullRefreshLayout.refreshComplete();
                        if (articles.size() > 0) {
                            adapter.setItems(articles);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        PBArticle article = adapter.getItem(position);
        ArticleDetailActivity.openArticlDetailActivity(getContext(), article);
    }

    // holds the fragment weakly so a pending request does not leak it
    private static class RankCallback implements RequestCallback {
        private WeakReference<ClickRankFragment> fragmentRef;

        public RankCallback(ClickRankFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(String data, int timeOut, int errorCode, String errorMsg) {
            final ClickRankFragment block = fragmentRef.get();
            // A fragment that is no longer added gets no UI work.
            if (block != null && block.isAdded()) {
                final Activity activity = block.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!block.isViewDestroyed()) {
                                block.mRankPullRefreshLayout.refreshComplete();
                                Context context = activity.getApplicationContext();
                                ToastHelper.getInstance().show(context, context.getString(R.string.get_rank_fail));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSuccess(byte[] bytes) {
            ClickRankFragment block = fragmentRef.get();
            if (block != null) {
                // The raw response is stored under the rank-type key, and the next onViewCreated
                // reads it instead of making a request.
                block.cache.put(block.cacheKey, bytes);
                ArrayList<PBArticle> list = new ArrayList<>();
                try {
                    PBArticleList articleList = PBArticleList.ADAPTER.decode(bytes);
                    // A decode error or a null article list leaves the list empty, so showArticles
                    // still ends the refresh but does not replace what is shown.
                    list.addAll(articleList.article);
                } catch (IOException e) {
                    Logger.d("ArticleRankCallback", e.toString());
                } catch (NullPointerException e) {
                    Logger.d("ArticleRankCallback", e.toString());
                }
                block.showArticles(list);
            }
        }

        @Override
        public void onFailure(int responseCode, final String msg) {
            final ClickRankFragment block = fragmentRef.get();
            if (block != null && block.isAdded()) {
                final Activity activity = block.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!block.isViewDestroyed()) {
                                block.mRankPullRefreshLayout.refreshComplete();
                                Context context = activity.getApplicationContext();
                                ToastHelper.getInstance().show(context, msg);
                            }
                        }
                    });
                }
            }
        }
    }
}
