/*
 * Hosts the home screen's article categories as a scrolling tab strip linked to a ViewPager, plus
 * a toggled menu for reordering them. onCreate reads the stored categories so they can be shown at
 * once, and onCreateView then requests the list from the server. The reply merges into the stored
 * list: it deletes categories the server no longer has and collects the server's other categories
 * as extras, then hands off to the UI thread. Closing the sort menu applies any new order and
 * keeps the same category on screen. setFragmentManager must be called before onCreateView,
 * because the pager adapter is built from that field.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.data.holder.IndexHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.dao.ArticleClassificationDao;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteArrayResponseCallback;
import com.elvetor.fafala.ui.adapter2.ArticleFragmentAdapter;
import com.elvetor.fafala.ui.customviews.DragGrid;
import com.elvetor.fafala.ui.customviews.NavigationHorizontalScrollView;
import com.elvetor.fafala.ui.customviews.NotDragGrid;
import com.elvetor.fafala.ui.customviews.RotateImageView;
import com.elvetor.fafala.ui.manager.SortMenuManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends StatisticsFragment implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.home_navigation_view) NavigationHorizontalScrollView mHomeNavigationView;
    @Bind(R.id.item_sort_menu_arrow) RotateImageView mItemSortMenuArrow;
    @Bind(R.id.item_sort_menu_tbtn) ToggleButton mItemSortMenuTbtn;
    @Bind(R.id.home_view_page) ViewPager mHomeViewPage;

    @Bind(R.id.drag_tips_view) TextView mNavigationDragTipsView;
    @Bind(R.id.sort_navigation_opt_btn) ToggleButton mSortNavigationOptBtn;
    @Bind(R.id.item_sort_navigation_layout) LinearLayout mItemSortNavigationLayout;
    @Bind(R.id.show_item_grid) DragGrid mShowItemGrid;
    @Bind(R.id.hidden_item_grid) NotDragGrid mHiddenItemGrid;
    @Bind(R.id.home_sort_menu_layout) ScrollView mHomeSortMenuLayout;

    ArticleFragmentAdapter navigationAdapter;
    List<ArticleClassificationDbBean> classifications;
    List<ArticleClassificationDbBean> moreClassifications;
    // 首次加载时直接显示的栏目数量，其余放入更多栏目
    private final int visibleCount = 10;

    SortMenuManager sortMenuManager;

    private ArticleClassificationDao classificationDao;

    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	EventBus.getDefault().register(this);
	
	classificationDao = new ArticleClassificationDao();
	classifications = classificationDao.queryAll();
    }

    ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View root = inflater.inflate(R.layout.fragment_home, container, false);
	ButterKnife.bind(this, root);

	Context context = getActivity().getApplicationContext();
	Window window = getActivity().getWindow();

	sortMenuManager = new SortMenuManager(context, window, classificationDao);
	sortMenuManager.initGrids(mShowItemGrid, mHiddenItemGrid, mHomeSortMenuLayout);
	sortMenuManager.bindMenuViews(mItemSortNavigationLayout, mSortNavigationOptBtn, mNavigationDragTipsView);

	mItemSortMenuTbtn.setOnCheckedChangeListener(this);

	navigationAdapter = new ArticleFragmentAdapter(fragmentManager);
	mHomeViewPage.setAdapter(navigationAdapter);
	mHomeNavigationView.setViewPager(mHomeViewPage);
	
	moreClassifications = new ArrayList<>();
	// Runs after ButterKnife.bind because it writes to the bound tab strip, and it reads the list
	// loaded in onCreate.
	refreshNavigation();

	if (classifications.size() > 0) {
	    navigationAdapter.setArticles(classifications);
	} else {
	    // With nothing stored there is nothing to sort, so the sort toggle is disabled, and a
	    // progress dialog that the user cannot cancel is shown while the server request runs.
	    mItemSortMenuTbtn.setEnabled(false);
	}
	
	if (classifications == null || classifications.size() <= 0) {
	    loadingDialog = new ProgressDialog(getActivity());
	    loadingDialog.setCancelable(false);
	    loadingDialog.setTitle(R.string.index_bottom_nav_home);
	    loadingDialog.setMessage(getString(R.string.get_class_dialog_msg));
	    loadingDialog.show();
	}
	// 发送一个请求加载栏目信息
	ApiClient.getInstance().getClassificationList(new ClassificationCallback(this));
	return root;
    }

    @Override
    public void onDestroyView() {
	ButterKnife.unbind(this);
	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
	// Unregistering here, not in onDestroyView, keeps events arriving while only the view is being
	// rebuilt.
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	sortMenuManager.setMenuVisible(isChecked);
	
	// The arrow turns half a turn on every toggle, so it flips between two orientations in step
	// with the menu.
	mItemSortMenuArrow.rotate(180, true);
	if (isChecked) {
	    mHomeNavigationView.setVisibility(View.GONE);
	    mItemSortNavigationLayout.setVisibility(View.VISIBLE);
	} else {
	    // When the menu closes and the order has changed, the current category is followed by id
	    // into the new order. Example: position 3 shows id 42, and after sorting id 42 sits at
	    // index 1, so the strip and adapter get the new list and the pager moves to 1. If id 42 is
	    // gone, pos stays -1 and the pager moves to 0.
	    int currentPosition = 0;
	    ArticleClassificationDbBean currArticle = null;
	    
	    mItemSortNavigationLayout.setVisibility(View.GONE);
	    mHomeNavigationView.setVisibility(View.VISIBLE);
	    // If the order changes, refresh the displayed pages.
	    if (sortMenuManager.hasSortChanged()) {
		currentPosition = mHomeNavigationView.getCurrentPosition();
		currArticle = classifications.get(currentPosition);
		classifications = (List<ArticleClassificationDbBean>) sortMenuManager.getItems().clone();
		
		ArrayList<String> names = new ArrayList<>();
		int pos = -1;
		for (int index = 0 ; index < classifications.size(); index++) {
		    ArticleClassificationDbBean item = classifications.get(index);
		    names.add(item.getName());
		    if (item.getId() == currArticle.getId()) {
			pos = index;
		    }
		}
		
		int newPosition = (pos >= 0) ? pos : 0;
		mHomeNavigationView.setItems(names);
		navigationAdapter.setArticles(classifications);
		if (newPosition != currentPosition) {
		    mHomeViewPage.setCurrentItem(newPosition);
		}
	    }
	}
    }

    /**
     * 刷新导航栏显示
     */
    final void refreshNavigation() {
	// Tab labels follow the order of classifications, which is the same list the pager adapter is
	// given, so tab i and page i are the same category. An empty list gives an empty strip.
	ArrayList<String> names = new ArrayList<>();
	for (int index = 0 ; index < classifications.size(); index++) {
	    ArticleClassificationDbBean classification = classifications.get(index);
	    names.add(classification.getName());
	}
	
	mHomeNavigationView.setItems(names);
    }

    /**
     * Merges the server list into local state, then posts HomeLoadTask to the UI thread if the
     * fragment is still attached. If it is detached, the merge still stands but nothing is posted.
     */
    private void onClassificationsLoaded(ConfigPb.msg_classification_list classificationList) {
	if (classificationList == null) {
	    // A null list, which is what a failed parse yields, changes nothing and is reported as a
	    // failed load.
	    onLoadFailed();
	    return;
	}

	// The list is copied because protobuf repeated-field lists cannot be modified, and matched
	// entries are removed from this copy below.
	ArrayList<ConfigPb.msg_class_info> infoList = new ArrayList<>();
	infoList.addAll(classificationList.getInfoList());
	// 第一次保存
	if (classifications.size() <= 0) {
	    // On the first run, the first visibleCount entries become visible and are stored, and the
	    // rest go only to moreClassifications. With 14 server entries, indices 0 to 9 are saved
	    // and shown and 10 to 13 become extras. With 6 entries, all six are visible.
	    for (int index = 0; index < infoList.size(); index++) {
		ConfigPb.msg_class_info info = infoList.get(index);
		ArticleClassificationDbBean ac = new ArticleClassificationDbBean(info);
		if (index < visibleCount) {
		    classifications.add(ac);
		} else {
		    moreClassifications.add(ac);
		}
	    }
	    // 保存前visibleCount个栏目
	    classificationDao.insertList(classifications);
	} else { // 刷新新的结果
	    // 需要删除的不启动栏目列表
	    ArrayList<ArticleClassificationDbBean> changedClassifications = new ArrayList<ArticleClassificationDbBean>();
	    moreClassifications.clear();// 清除更多备选项列表
	    // 更新栏目数据
	    for (int i1 = 0; i1 < classifications.size(); i1++) {
		// Each stored category is looked up by id in the server list. A match is removed from
		// infoList, and no match marks the category for deletion. Example: stored A, B, C and
		// server B, C, D, E leave classifications as B, C and give D, E as extras. Categories new
		// on the server go only to the extras here.
		ArticleClassificationDbBean current = classifications.get(i1);
		boolean deleted = true;
		for (int i2 = 0; i2 < infoList.size(); i2++) {
		    if (infoList.get(i2).getId() == current.getId()) {
			deleted = false;
			// 移除当前服务器栏目信息中与存储栏目信息相同的栏目，最后剩下的为更多的栏目
			infoList.remove(i2); 
			break;
		    }
		}

		if (deleted) {
		    changedClassifications.add(current);
		}
	    }
	    
	    // Removal waits until after the loop so the indices used while looping over
	    // classifications stay valid.
	    classifications.removeAll(changedClassifications);
	    classificationDao.deleteList(changedClassifications);

	    for (int i3 = 0; i3 < infoList.size(); i3++) {
		ArticleClassificationDbBean more = new ArticleClassificationDbBean(infoList.get(i3));
		moreClassifications.add(more);
	    }

	}
	
	Activity activity = getActivity();
	if (activity != null) {
	    activity.runOnUiThread(new HomeLoadTask(this));
	}
    }

    /**
     * 获取分类列表失败
     */
    private void onLoadFailed() {
	Activity activity = getActivity();
	if (activity != null) {
	    activity.runOnUiThread(new HomeFailToastTask(this));
	}
    }

    private static class ClassificationCallback extends ByteArrayResponseCallback {
	/**
	 * Weak, so a pending request does not keep a closed fragment alive; once the fragment has been
	 * collected, the reply is ignored.
	 */
	private WeakReference<HomeFragment> fragmentRef;

	public ClassificationCallback(HomeFragment fragment) {
	    this.fragmentRef = new WeakReference<HomeFragment>(fragment);
	}

	@Override
	public void onFinish(String request) {
	    super.onFinish(request);

	    HomeFragment thisFragment = fragmentRef.get();
	    if (thisFragment != null) {
		// An empty body counts as a failure. A body that fails to parse leaves classificationList
		// null and is reported through onClassificationsLoaded.
		if (responseBytes != null && responseBytes.length > 0) {// 栏目列表读取成功
		    ConfigPb.msg_classification_list classificationList = null;
		    try {
			classificationList = ConfigPb.msg_classification_list.parseFrom(responseBytes);
		    } catch (InvalidProtocolBufferException e) {
		    }

		    thisFragment.onClassificationsLoaded(classificationList);
		} else {// 读取失败
		    thisFragment.onLoadFailed();
		}
	    }
	}

	@Override
	public void onError(String request, int code, int extra, String message) {
	    super.onError(request, code, extra, message);

	    HomeFragment thisFragment = fragmentRef.get();
	    if (thisFragment != null) {
		thisFragment.onLoadFailed();
	    }
	}
    }
    
    /**
     * A negative index asks for the current tab. The reply carries that position, and
     * HomeItemFragment matches it against its pageIndex to scroll that page back to the top. The
     * reply arrives here as well and is ignored as long as the position is not negative.
     */
    public void onEventMainThread(IndexHolder holder) {
	int index = holder.getIndex();
	if (index < 0) {
	    int pages = mHomeNavigationView.getCurrentPosition();
	    IndexHolder newHolder = new IndexHolder(pages);
	    EventBus.getDefault().post(newHolder);
	}
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
	this.fragmentManager = fragmentManager;
    }

}
