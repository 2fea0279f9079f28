/*
 * Shows one classification's articles in a list with pull-to-refresh and load-more, fetches pages
 * from the network, and places native ads between the articles. Each request's callback decodes a
 * protobuf article list and posts it to the handler. handleMessage stops the refresh and load-more
 * spinners, then either replaces the list (request time 0) or appends to it, or shows an error.
 * lastTime holds the time of the last article received and is the start time for the next page.
 * requestTag is non-null while a request is pending, which stops load-more from starting a second
 * one. Saved state keeps only the plain articles, so a restored fragment rebuilds its list from
 * them instead of requesting it.
 */
package com.elvetor.fafala.ui.fragment.article;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobad.feeds.NativeResponse;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.GlobalManager;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.bean.ArticleItem;
import com.elvetor.fafala.data.bean.db.ArticleClassificationDbBean;
import com.elvetor.fafala.data.event.ArticleEvent;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.article.PBArticleList;
import com.elvetor.fafala.data.protobuf.global.PBAdConfig;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.RequestCallback;
import com.elvetor.fafala.net.request.ArticleRequest;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.adapter.article.ArticleListAdapter;
import com.elvetor.fafala.ui.adapter.article.HomeArticleListAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.control.BannerRouter;
import com.elvetor.fafala.ui.control.NativeAdLoader;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.RecyclerViewItemDecoration;
import com.elvetor.fafala.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleListItemFragment extends BaseFragment implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, OnMoreListener, OnItemClickListener
{
    /**
     * Argument key for the tab position. 0 selects HomeArticleListAdapter and the one-item
     * adjustment when counting; the value is -1 when the key is absent.
     */
    public static final String KEY_PAGE_INDEX = "PageIndex";
    /**
     * Codes read by handleMessage: MSG_ERROR carries a toast string in obj, and MSG_SUCCESS
     * carries a list of items in obj with the request's start time in arg1.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 2;
    private final int MSG_RESERVED = 3;
    @BindView(R.id.home_item_list)
    SuperRecyclerView mArticleListView;
    @BindView(R.id.loading_data_img)
    ImageView mLoadingDataImg;
    @BindView(R.id.load_data_layout)
    LinearLayout mLoadDataLayout;

    /**
     * Built with this fragment as its callback. Both the network callbacks and the restore path
     * post their results through it, so every list update happens in handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);
    private ArticleListAdapter adapter;
    private ArticleClassificationDbBean classification;
    private int pageIndex;
    private String requestTag;
    /**
     * Time of the last article in the latest non-empty response or restored list. onMoreAsked
     * passes it as the start time for the next page.
     */
    private int lastTime;
    private NativeAdLoader adLoader;
    /**
     * Number of articles between ads, taken from the global ad config; 0 when the config or its ad
     * section is missing.
     */
    private int adSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PBConfig globalConfig = GlobalManager.getInstance().getConfig();
        PBAdConfig adConfig = globalConfig == null ? null : globalConfig.adConfig;
        adSpace = adConfig == null ? 0 : adConfig.articleAdSpace;
        Bundle bundle = getArguments();
        // Arguments are required, because a null bundle would throw here.
        pageIndex = bundle.getInt(KEY_PAGE_INDEX, -1);
        // The classification is stored under its class's simple name, and loadArticles sends its
        // id with every request.
        classification = (ArticleClassificationDbBean) bundle.get(ArticleClassificationDbBean.class.getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loader is created on attach and destroyed in onDetach, so its callback can only fire
        // while the fragment is attached.
        adLoader = new NativeAdLoader(getContext(), new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(String adPlacementId, List<NativeResponse> nativeResponses) {
                Context context = getContext();
                // A null context means the fragment has been detached, and the ads are dropped.
                if (context != null && nativeResponses != null && nativeResponses.size() > 0) {
                    // The ads go into a copy of the current items, and the copy then replaces the
                    // adapter's list as a whole.
                    List<ArticleItem> old = adapter.getItems();
                    List<ArticleItem> data = new ArrayList<>(old);
                    int i = 1;
                    // place one ad after every adSpace articles
                    for (NativeResponse nativeResponse : nativeResponses) {
                        if (nativeResponse.isAdAvailable(context)) {
                            // i only increases after an ad is inserted, so unavailable ads do not
                            // use up a slot. With adSpace 3, the first ad goes to index 3 and the
                            // second to index 7, giving articles at 0-2, an ad, articles at 4-6,
                            // then an ad. Because index must be below the size, an ad is never
                            // appended after the last item.
                            int index = (adSpace + 1) * i - 1;
                            if (index < data.size()) {
                                data.add(index, new ArticleItem(null, nativeResponse));
                                ++i;
                            }
                        }
                    }
                    adapter.setItems(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adLoader.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The count is taken before the loop, so only positions below it are examined. Of those,
        // only type 0 entries are saved, as their article.
        int size = adapter.getItemCount();
        // the first page's list holds one extra item
        if (pageIndex == 0) {
            --size;
        }
        if (size > 0) {
            List<ArticleItem> old = adapter.getItems();
            ArrayList<PBArticle> data = new ArrayList<>(old.size());
            for (int i = 0; i < size; ++i) {
                ArticleItem bean = old.get(i);
                if (bean.type == 0) {
                    data.add(bean.article);
                }
            }
            // onViewCreated reads this key back to restore the list.
            outState.putSerializable("articles", data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_item;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews();
        mArticleListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RecyclerViewItemDecoration dividerItemDecoration = new RecyclerViewItemDecoration(RecyclerViewItemDecoration.DividerType.List, getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
        dividerItemDecoration.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.home_navigation_divider_color, getActivity().getTheme()));
        mArticleListView.addItemDecoration(dividerItemDecoration);
        mArticleListView.setRefreshListener(this);
        mArticleListView.setOnMoreListener(this);
        // The first tab uses the home adapter, which the count adjustments here and in
        // handleMessage allow for.
        if (pageIndex == 0) {
            adapter = new HomeArticleListAdapter(getActivity());
        } else {
            adapter = new ArticleListAdapter(getActivity());
        }
        adapter.setOnItemClickListener(this);
        mArticleListView.setAdapter(adapter);
        List<PBArticle> articles = null;
        ArrayList<ArticleItem> data = null;
        // The restored articles are rewrapped as items, and lastTime is set from the last one so
        // that load-more continues after them.
        if (savedInstanceState != null) {
            articles = (List<PBArticle>) savedInstanceState.get("articles");
            if (articles != null) {
                int size = articles.size();
                data = new ArrayList<>(articles.size());
                for (int i = 0; i < size; ++i) {
                    data.add(new ArticleItem(articles.get(i)));
                }
                if (size > 0) {
                    lastTime = articles.get(size - 1).time;
                }
            }
        }
        if (data != null) {
            Logger.d(ArticleListItemFragment.class.getName(), "load from instance");
            // The restored list is posted rather than applied directly, so it goes through the
            // same success handling as a network result.
            handler.send(MSG_SUCCESS, data);
        } else {
            loadArticles(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * time 0 asks for the newest page and any other value asks for the page after that time. The
     * callback keeps the time so that handleMessage can choose between replacing and appending.
     * The returned tag lets onRefresh cancel the request and makes onMoreAsked wait.
     */
    private void loadArticles(int time) {
        ArticleRequest articleListNet = new ArticleRequest();
        requestTag = articleListNet.getArticleList(classification.getId(), time, new ArticleListCallback(time));
    }

    @OnClick(R.id.load_data_btn)
    public void onClick() {
        // The retry control hides the retry layout and shows the loading image until a result
        // arrives.
        mLoadingDataImg.setVisibility(View.VISIBLE);
        mLoadDataLayout.setVisibility(View.GONE);
        loadArticles(0);
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        PBArticle article = adapter.getItem(position);
        PBBannerType type = article.extraType;
        // Articles with an extra type above 0 are routed by type and value through BannerRouter;
        // all other articles open the detail screen.
        if (type != null && type.getValue() > 0) {
            BannerRouter bannerRouter = new BannerRouter(getActivity());
            bannerRouter.route(article.extraType, article.extraValue);
        } else {
            ArticleDetailActivity.openArticlDetailActivity(getContext(), article);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cleared before the view check, so a result that arrives after the view is gone still
        // lets new requests start.
        requestTag = null;
        if (!isViewDestroyed()) {
            if (mArticleListView.getSwipeToRefresh().isRefreshing()) {
                mArticleListView.setRefreshing(false);
            }
            if(mArticleListView.isLoadingMore()){
                mArticleListView.hideMoreProgress();
            }
            switch (msg.what) {
                case MSG_ERROR:
                    mLoadingDataImg.setVisibility(View.GONE);
                    // On the first tab the count includes one extra item, so the retry layout
                    // appears only when no real items remain.
                    int size = adapter.getItemCount();
                    if (pageIndex == 0) {
                        --size;
                    }
                    if (size <= 0) {
                        mLoadDataLayout.setVisibility(View.VISIBLE);
                    }
                    ToastHelper.getInstance().show(getContext(), (String) msg.obj);
                    break;
                case MSG_SUCCESS:
                    List<ArticleItem> results = (List<ArticleItem>) msg.obj;
                    // An empty result leaves the list and views unchanged.
                    if (results != null && results.size() > 0) {
                        // arg1 is the request's start time; 0 means a fresh load
                        if (msg.arg1 == 0) {
                            GlobalManager global = GlobalManager.getInstance();
                            // The first-load event (type 1) is posted once, and the global flag
                            // keeps later fresh loads from posting it again.
                            if (global.isFirstLoad()) {
                                global.setFirstLoad(false);
                                ArticleEvent event = new ArticleEvent(1);
                                EventBus.getDefault().post(event);
                            }
                            adapter.setItems(results);
                            // Ads are requested after every fresh load, and the loader's callback
                            // inserts them into the items just set.
                            adLoader.load(getString(R.string.bd_native_ad_id_3));
                        } else {
                            adapter.addItems(results);
                        }
                        mLoadingDataImg.setVisibility(View.GONE);
                        mArticleListView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // A pending request, such as a load-more, is cancelled and its progress hidden before the
        // fresh load starts.
        if (requestTag != null) {
            RequestManager.getInstance().cancel(requestTag);
            mArticleListView.hideMoreProgress();
        }
        loadArticles(0);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Skipped while a request is pending, so only one next-page request is ever outstanding.
        if (requestTag == null) {
            loadArticles(lastTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {
        // An event of type 5 whose index matches this tab scrolls the list back to the top.
        if (5 == event.getType() && event.getIndex() == pageIndex) {
            mArticleListView.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Inner class, so it can update lastTime and post to the fragment's handler. It remembers the
     * start time of its own request.
     */
    private class ArticleListCallback implements RequestCallback {
        private final int requestTime;

        public ArticleListCallback(final int time) {
            this.requestTime = time;
        }

        @Override
        public void onSuccess(byte[] bytes) {
            try {
                // A decode failure becomes a get_data_fail error message.
                PBArticleList articleList = PBArticleList.ADAPTER.decode(bytes);
                List<ArticleItem> data = new ArrayList<>();
                List<PBArticle> articles = articleList.article;
                PBArticle lastArticle = null;
                if (articles != null && articles.size() != 0) {
                    PBArticle article = null;
                    int size = articles.size();
                    for (int i = 0; i < size; i++) {
                        article = articles.get(i);
                        ArticleItem bean = new ArticleItem(article);
                        data.add(bean);
                    }
                    lastArticle = article;
                }
                // lastTime changes only when the response held articles, so an empty page keeps
                // the current start time.
                if (lastArticle != null) {
                    lastTime = lastArticle.time;
                }
                // arg1 carries this request's start time, which handleMessage checks to choose
                // between replacing and appending.
                handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, requestTime, 0, data));
            } catch (IOException e) {
                handler.send(MSG_ERROR, ToastHelper.getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onError(String data, int timeOut, int errorCode, String errorMsg) {
            // Connection errors show a fixed can't-connect message, while onFailure passes the
            // server's message through.
            handler.send(MSG_ERROR, ToastHelper.getString(R.string.net_unable_connect));
        }

        @Override
        public void onFailure(int responseCode, String msg) {
            handler.send(MSG_ERROR, msg);
        }
    }
}
