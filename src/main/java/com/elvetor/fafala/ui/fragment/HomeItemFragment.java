/*
 * Shows one category's article list and pages through it. onCreate reads the page index and the
 * category from the arguments. LoadCacheThread reads that category's cached list off the UI thread
 * and falls back to the network when the cache is empty. Network replies arrive through
 * ArticleCallback, are parsed, and are handed to the UI thread as tasks, and destroyed, set in
 * onDestroyView, stops late replies from being applied. Paging starts at 0 and continues from the
 * time of the last article shown.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.StatisticsSupportFragment;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.data.bean.ArticleList;
import com.elvetor.fafala.data.holder.IndexHolder;
import com.elvetor.fafala.data.holder.ValueHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.dao.ArticleListDao;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.adapter.ArticleListAdapter;
import com.elvetor.fafala.ui.adapter.holder.LoadingHolder;
import com.elvetor.fafala.ui.customviews.DividerItemDecoration;
import com.elvetor.fafala.ui.customviews.ItemActionListener;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeItemFragment extends StatisticsSupportFragment implements Paginate.Callbacks, ItemActionListener {

    // 栏目编号
    private int pageIndex;
    // 当前的内容栏目信息
    ArticleClassificationDbBean classification;

    @Bind(R.id.loading_data_img) ImageView mLoadingDataImg;
    @Bind(R.id.load_data_layout) LinearLayout mLoadDataLayout;

    ArticleListDao articleDao;
    ArticleListAdapter articleAdapter;
    /**
     * Atomic because it is read from network callbacks and the cache thread, while being set in
     * onDestroyView().
     */
    AtomicBoolean destroyed;
    boolean loading;
    @Bind(R.id.pull_refresh_layout) PullRefleshLayout mPullRefreshLayout;
    @Bind(R.id.home_item_list) RecyclerView mArticleListView;
    Paginate paginator;

    /**
     * Paginate reads loadingMore through isLoading. onLoadMore sets it, and parseArticles clears
     * it after a reply parses.
     */
    boolean loadingMore;
    boolean loadComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	articleDao = new ArticleListDao();
	destroyed = new AtomicBoolean(false);
	loading = false;
	
	Bundle args = getArguments();
	// A missing PageIndex gives -1, so only an IndexHolder carrying -1 would match this page.
	pageIndex = args.getInt("PageIndex", -1);
	// The category is stored under its class's simple name. loadArticles and LoadCacheThread both
	// read its id, so it has to be present.
	classification = (ArticleClassificationDbBean) args.get(ArticleClassificationDbBean.class.getSimpleName());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_home_item, container, false);
	ButterKnife.bind(this, view);
	
	LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
	layoutManager.setOrientation(1);
	mArticleListView.setLayoutManager(layoutManager);
	mArticleListView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_normal_list_divider, 1));

	articleAdapter = new ArticleListAdapter(getContext());
	articleAdapter.setItemClickListener(this);
	mArticleListView.setAdapter(articleAdapter);
	
	mPullRefreshLayout.setHandler(new HomeItemRefreshHandler(this));
	mPullRefreshLayout.postDelayed(new HomeItemRefreshCompleteTask(this), 100);
	
	EventBus.getDefault().register(this);
	return view;
    }
    
    @Override
    public void onDestroyView() {
	// This is set first so that threads checking it stop applying results. refreshComplete has to
	// run before unbind, because unbind nulls mPullRefreshLayout.
	destroyed.set(true);
	mPullRefreshLayout.refreshComplete();
	ButterKnife.unbind(this);
	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
	EventBus.getDefault().unregister(this);
	
	if (paginator != null) {
	    paginator.unbind();
	    paginator = null;
	}
	super.onDestroy();
    }

    private static class ArticleCallback extends ByteResponseCallback {
	private WeakReference<HomeItemFragment> fragmentRef;
	/**
	 * The cursor the request was sent with, either 0 or an article time, is passed on to
	 * parseArticles along with the reply.
	 */
	private int position;

	public ArticleCallback(HomeItemFragment fragment, int position) {
	    this.fragmentRef = new WeakReference<HomeItemFragment>(fragment);
	    this.position = position;
	}

	@Override
	public void onError(String request, int code, int extra, String message) {
	    super.onError(request, code, extra, message);
	    HomeItemFragment thisFragment = fragmentRef.get();
	    if (thisFragment != null) {
		thisFragment.showLoadFailed();
	    }
	}

	@Override
	public void onFinish(String request) {
	    super.onFinish(request);
	    HomeItemFragment thisFragment = fragmentRef.get();
	    if (thisFragment != null) {
		thisFragment.parseArticles(responseBytes, position);
	    }
	}
    }

    private void showLoadFailed() {
	Activity activity = getActivity();
	if (activity != null) {
	    activity.runOnUiThread(new HomeItemHideLoadingTask(this));
	}
    }

    /**
     * Parses a reply and, if it has articles while the view is alive and attached, posts a copy to
     * the UI thread together with its cursor. If the main guide flag is set, the first such reply
     * clears it and posts a single ValueHolder. loadingMore is cleared after any parse that
     * succeeds, even one with no articles, but not when parsing throws.
     */
    private void parseArticles(byte[] bytes, int position) {
	// 解析 数据
	ConfigPb.msg_article_list list = null;
	try {
	    list = ConfigPb.msg_article_list.parseFrom(bytes);
	    List<ConfigPb.msg_article_base> articles = list.getArticleList();
	    if (articles != null && articles.size() > 0 && !destroyed.get()) {
		Activity activity = getActivity();
		if (activity == null) {
		    return;
		}

		ArrayList<ConfigPb.msg_article_base> newData = new ArrayList<>(articles);
		activity.runOnUiThread(new HomeItemLoadResultTask(this, position, newData));
		
		AppSettings appSettings = AppSettings.getInstance();
		if (appSettings.isShowMainGuide()) {
		    appSettings.setShowMainGuide(false);
		    ValueHolder holder = new ValueHolder(ValueHolder.MODE_ONE);
		    EventBus.getDefault().post(holder);
		}
	    }
	    
	    loadingMore = false;
	} catch (InvalidProtocolBufferException e) {
	}
    }

    /**
     * position is the paging cursor: 0 asks for the first page, and onLoadMore passes the last
     * shown article's time to ask for what follows it.
     */
    void loadArticles(int position) {
	ApiClient.getInstance().getClassificationPage(classification.getId(), position,
		new ArticleCallback(HomeItemFragment.this, position));
    }

    @OnClick(R.id.load_data_btn)
    public void onClick() {
	// The retry button shows the loading image in place of the retry layout and asks for the first
	// page again.
	mLoadingDataImg.setVisibility(View.VISIBLE);
	mLoadDataLayout.setVisibility(View.GONE);
	loadArticles(0);
    }

    @Override
    public void onItemAction(View item, int position) {
	ConfigPb.msg_article_base currentItem = articleAdapter.getArticle(position);
	ArticleDetailActivity.start(getContext(), currentItem, articleAdapter.getArticles());
    }
    
    public void onEventMainThread(IndexHolder holder) {
	int index = holder.getIndex();
	// HomeFragment posts the current tab position, so the page whose pageIndex matches that
	// position scrolls back to its first item.
	if (index == pageIndex) {
	    // 回滚到首页
	    mArticleListView.scrollToPosition(0);
	}
    }

    /**
     * Builds the footer row that Paginate shows while the next page loads. The row has nothing to
     * bind.
     */
    class LoadMoreFactory implements LoadingListItemCreator {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_next_page,
		    parent, false);
	    return new LoadingHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}
    }

    class LoadCacheThread extends Thread {

	final HomeItemFragment fragment = HomeItemFragment.this;

	@Override
	public void run() {
	    // Runs off the UI thread because it reads the database and parses bytes. A missing record
	    // and bytes that fail to parse both fall through to the network request below.
	    ArticleList articleList = articleDao.getById(classification.getId()); 
	    List<ConfigPb.msg_article_base> articles = null;
	    if (articleList != null) {
	    	try {
		    ConfigPb.msg_article_list list = ConfigPb.msg_article_list.parseFrom(articleList.getListBytes());
		    articles = list.getArticleList();
		} catch (InvalidProtocolBufferException e) {
		}
	    }

	    if (articles != null && articles.size() > 0) {
		// The paginator is built with the list, on the UI thread (HomeItemRefreshTask): it sets
		// the list's adapter.
		ArrayList<ConfigPb.msg_article_base> newData = new ArrayList<>(articles);
		Activity activity = getActivity();
		if (activity != null) {
		    activity.runOnUiThread(new HomeItemRefreshTask(this, newData));
		}
	    } else if (!destroyed.get()) {
		loadArticles(0);
	    }
	}
    }

    @Override
    public void onLoadMore() {
	loadingMore = true;
	// The last adapter item gives the cursor: with 20 articles, the time of index 19 is sent. If
	// getArticle returns null, loadingMore is reset at once so that Paginate may call again.
	int lastIndex = articleAdapter.getItemCount() - 1;
	ConfigPb.msg_article_base lastArticle = articleAdapter.getArticle(lastIndex);
	if (lastArticle != null) {
	    loadArticles(lastArticle.getTime());
	} else {
	    loadingMore = false;
	}
    }

    /**
     * Paginate does not call onLoadMore while this returns true or while hasLoadedAllItems returns
     * true.
     */
    @Override
    public boolean isLoading() {
	return loadingMore;
    }

    @Override
    public boolean hasLoadedAllItems() {
	return loadComplete;
    }
}
