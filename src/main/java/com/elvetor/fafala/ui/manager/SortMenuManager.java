/*
 * Runs the category sort menu: a drag grid of chosen categories, reorderable in edit mode, and a
 * second grid holding the rest. Tapping an item in one grid adds its bean to the other grid's
 * adapter, snapshots the tapped view into an ImageView and posts a delayed message. MoveHandler
 * then measures the destination grid's last visible child and moves the snapshot there on an
 * overlay in the window's decor view; MenuMoveListener removes the item from the source adapter
 * when the animation ends. Each move or reorder sets sortChanged, and hiding the menu then
 * rewrites the stored order. bindMenuViews and initGrids must run before the other methods, which
 * use the views and adapters they set.
 */
package com.elvetor.fafala.ui.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.ArticleClassificationDao;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.ui.adapter.ArticleClassificationAdapter;
import com.elvetor.fafala.ui.adapter.NavigationSortAdapter;
import com.elvetor.fafala.ui.customviews.DragGrid;
import com.elvetor.fafala.ui.customviews.NotDragGrid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>Description: 分类排序菜单动画管理器，负责菜单的显示、隐藏、格子的拖拽动画效果
 */
public class SortMenuManager implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CompoundButton.OnCheckedChangeListener, NavigationSortAdapter.NavigationSortListener {

	private Context context;
	private Window window;
	/**
	 * Static handler holding this manager only weakly, so move messages still queued do nothing
	 * once the manager has been collected.
	 */
	private MoveHandler handler;

	ScrollView scrollView;
	/**
	 * True only while a move animation runs, set by MenuMoveListener; clicks on either grid are
	 * ignored meanwhile.
	 */
	boolean animating = false;
	/**
	 * Package-visible, like notDragAdapter, so MenuMoveListener can update both adapters after a
	 * move.
	 */
	NavigationSortAdapter dragAdapter;
	ArticleClassificationAdapter notDragAdapter;

	private DragGrid dragGrid;
	private NotDragGrid notDragGrid;

	private LinearLayout menuLayout;
	private ToggleButton toggleButton;
	private TextView tipView;

	/**
	 * Snapshot of the most recently tapped item, kept here so MoveHandler can animate it when the
	 * delayed message arrives.
	 */
	private ImageView dragImage;

	private ArticleClassificationDao dataManager;

	/**
	 * Set by any move or reorder since the menu was last shown; decides whether hideMenu saves the
	 * order.
	 */
	private boolean sortChanged;

	/**
	 * Message kinds for MoveHandler; the Bundle keys below carry the tap's window location and the
	 * item's position in the source grid.
	 */
	private static final int MSG_MOVE_TO_NOT_DRAG = 1;
	private static final int MSG_MOVE_TO_DRAG = 2;
	private static final String KEY_START_LOCATION = "start_location";
	private static final String KEY_REMOVE_POSITION = "remove_position";

	private Animation showAnimation;
	private Animation hideAnimation;

	public SortMenuManager(Context ctx, Window win, ArticleClassificationDao data) {
		context = ctx;
		window = win;
		handler = new MoveHandler(this);
		dataManager = data;
		showAnimation = AnimationUtils.loadAnimation(ctx, R.anim.home_sort_menu_show_anim);
		showAnimation.setAnimationListener(new MenuShowListener(this));

		hideAnimation = AnimationUtils.loadAnimation(ctx, R.anim.home_sort_menu_hidden_anim);
		hideAnimation.setAnimationListener(new MenuHideListener(this));

	}

	public void bindMenuViews(LinearLayout layout, ToggleButton button, TextView textView) {
		menuLayout = layout;

		toggleButton = button;
		toggleButton.setOnCheckedChangeListener(this);

		tipView = textView;
	}

	public void initGrids(DragGrid dragGrid, NotDragGrid notDragGrid, ScrollView sv) {

		this.dragGrid = dragGrid;
		this.dragGrid.setOnItemLongClickListener(this);
		this.notDragGrid = notDragGrid;
		this.notDragGrid.setOnItemClickListener(this);

		scrollView = sv;

		dragAdapter = new NavigationSortAdapter(context);
		dragAdapter.setListener(this);
		this.dragGrid.setAdapter(dragAdapter);

		notDragAdapter = new ArticleClassificationAdapter(context);
		this.notDragGrid.setAdapter(notDragAdapter);
	}

	public void setClassifications(List<ArticleClassificationDbBean> dragItems, List<ArticleClassificationDbBean> notDragItems) {
		dragAdapter.addAllClassifications(dragItems);
		notDragAdapter.addItems(notDragItems);
	}

	public void setMenuVisible(boolean visible) {
		if (visible) {
			// Showing the menu resets the flag, so only changes made during this visit are saved
			// on hide.
			sortChanged = false;
			scrollView.startAnimation(showAnimation);
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			hideMenu();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Edit mode lives in the drag adapter; the tip becomes INVISIBLE rather than GONE, so it
		// keeps its space in the layout.
		if (isChecked) {
			dragAdapter.setEditMode(true);
			tipView.setVisibility(View.VISIBLE);
		} else {
			dragAdapter.setEditMode(false);
			tipView.setVisibility(View.INVISIBLE);
		}
	}

	// notDrag => drag
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while a move animation runs, so only one snapshot moves at a time.
		if ( animating ) return;

		dragImage = snapshotView(view);
		if ( dragImage != null ) {

			// 获取被点击view相对于window的位置
			TextView itemText = (TextView) view.findViewById(R.id.item_text);
			final int[] startLocation = new int[2];
			// Measures the item's text view rather than the whole cell, so the animation starts
			// where the label sits.
			itemText.getLocationInWindow(startLocation);

			ArticleClassificationDbBean classification = (ArticleClassificationDbBean) parent.getAdapter().getItem(
					position);

			// The item added next becomes the drag adapter's last item and stays non-editable
			// until MenuMoveListener re-enables it when the animation ends.
			dragAdapter.setLastItemEditable(false);
			dragAdapter.addClassification(classification);

			sortChanged = true;

			Bundle bundle = new Bundle();
			bundle.putIntArray(KEY_START_LOCATION, startLocation);
			bundle.putInt(KEY_REMOVE_POSITION, position);
			Message message = handler.obtainMessage();
			message.what = MSG_MOVE_TO_DRAG;
			message.setData(bundle);
			// The 5 ms delay lets this click handler return first, giving the drag grid a chance
			// to lay out the added item before MoveHandler measures its last visible child.
			handler.sendMessageDelayed(message, 5);

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside edit mode, a long press checks the toggle, which turns edit mode on through
		// onCheckedChanged, and consumes the event; in edit mode it returns false and leaves the
		// press unconsumed.
		if (!dragAdapter.isEditMode()) {
			toggleButton.setChecked(true);
			return true;
		}
		return false;
	}

	// 将拖拽的动画截图暂时放置在一个view中，从该view中执行动画
	private void animateMove(View animView, int[] animStartLocation, int[] animEndLocation, GridView targetGrid) {

		int[] beginPosition = new int[2];
		animView.getLocationInWindow(beginPosition);
		ViewGroup moveView = createOverlay();

		animView = placeViewAt(moveView, animView, beginPosition);

		// The translation deltas are applied to the snapshot from where placeViewAt put it,
		// running from the tapped label's window coordinates to those of the destination child.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				animStartLocation[0], animEndLocation[0],
				animStartLocation[1], animEndLocation[1]);
		translateAnimation.setDuration(300);

		AnimationSet set = new AnimationSet(true);
		// With fillAfter off, the snapshot would snap back at the end, but MenuMoveListener
		// removes it at that moment.
		set.setFillAfter(false);
		set.addAnimation(translateAnimation);

		animView.startAnimation(set);
		set.setAnimationListener(new MenuMoveListener(this, moveView, animView, targetGrid));
	}

	// 将view添加到容器中，并通过边距定位到指定位置
	@SuppressWarnings("deprecation")
	private View placeViewAt(ViewGroup vp, View view, int[] location) {

		int x = location[0];
		int y = location[1];

		// Margins can position the view here only because the overlay is a LinearLayout, whose
		// LayoutParams honour them.
		vp.addView(view);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;

		view.setLayoutParams(layoutParams);

		return view;
	}

	private ViewGroup createOverlay() {
		// Each call adds a new full-size LinearLayout to the decor view; the snapshot moves inside
		// it so it can cross both grids.
		ViewGroup decor = (ViewGroup) window.getDecorView();
		LinearLayout overlay = new LinearLayout(context);
		overlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		decor.addView(overlay);
		return overlay;
	}

	private ImageView snapshotView(View view) {
		// Destroying the old cache first makes getDrawingCache redraw the view as it looks now,
		// and createBitmap builds a separate bitmap from it before caching is turned off.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(b);
		return iv;
	}

	private void hideMenu() {
		// 排序有变化时保存新的排序
		if (sortChanged) {
			// List positions become sort values, so items A, B, C get sorts 0, 1, 2; deleteAll
			// followed by insertList then replaces the stored rows with this list.
			List<ArticleClassificationDbBean> classifications = dragAdapter.getClassifications();
			for (int i = 0; i < classifications.size(); ++i) {
				classifications.get(i).setSort(i);
			}
			dataManager.deleteAll();
			dataManager.insertList(classifications);
		}

		scrollView.startAnimation(hideAnimation);
		// Unchecking the toggle also leaves edit mode, through onCheckedChanged.
		toggleButton.setChecked(false);
		menuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemMoved(int from, int to) {
		// A drag reorder within the drag grid also counts as a change to save.
		sortChanged = true;
	}

	// drag => notDrag
	@Override
	public void onItemClick2(View view, int position) {
		if ( animating ) return;

		dragImage = snapshotView(view);
		if ( dragImage != null ) {

			// 获取被点击view相对于window的位置
			TextView itemText = (TextView) view.findViewById(R.id.item_text);
			int[] startLocation = new int[2];
			itemText.getLocationInWindow(startLocation);

			ArticleClassificationDbBean classification = dragAdapter.getClassification(position);

			// The other grid's footer stays hidden while the item moves; MenuMoveListener shows it
			// again when the animation ends.
			notDragAdapter.setShowFooter(false);
			notDragAdapter.addItem(classification);

			Bundle bundle = new Bundle();
			bundle.putIntArray(KEY_START_LOCATION, startLocation);
			bundle.putInt(KEY_REMOVE_POSITION, position);
			Message message = handler.obtainMessage();
			message.what = MSG_MOVE_TO_NOT_DRAG;
			message.setData(bundle);
			handler.sendMessageDelayed(message, 5);
		}
		sortChanged = true;
	}

	// 静态Handler，以弱引用持有管理器
	private static class MoveHandler extends Handler {

		private WeakReference<SortMenuManager> managerRef;

		public MoveHandler(SortMenuManager manager) {
			managerRef = new WeakReference<SortMenuManager>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			int targetLocation[] = new int[2];
			int[] animStartLocation;
			int position;
			Bundle bundle;
			GridView targetGrid;
			SortMenuManager manager = managerRef.get();
			// Drops the message once the manager has been collected.
			if ( manager == null ) return;
			switch (msg.what) {
				case MSG_MOVE_TO_NOT_DRAG:
					// The destination is the other grid's last visible child, which after the add
					// holds the new item; the source adapter then marks the tapped position as
					// selected, so MenuMoveListener can remove it.
					manager.notDragGrid.getChildAt(manager.notDragGrid.getLastVisiblePosition()).getLocationInWindow(targetLocation);
					bundle = msg.getData();
					animStartLocation = bundle.getIntArray(KEY_START_LOCATION);
					position = bundle.getInt(KEY_REMOVE_POSITION);
					// Passing the drag grid sends MenuMoveListener down its DragGrid branch: the
					// footer comes back and the selected item leaves the drag adapter.
					manager.animateMove(manager.dragImage, animStartLocation, targetLocation, manager.dragGrid);
					manager.dragAdapter.setSelectedPosition(position);
					break;
				case MSG_MOVE_TO_DRAG:
					manager.dragGrid.getChildAt(manager.dragGrid.getLastVisiblePosition()).getLocationInWindow(targetLocation);
					bundle = msg.getData();
					animStartLocation = bundle.getIntArray(KEY_START_LOCATION);
					position = bundle.getInt(KEY_REMOVE_POSITION);
					// A grid that is not a DragGrid makes MenuMoveListener remove the selected
					// item from notDragAdapter and re-enable the drag list's last item.
					targetGrid = manager.notDragGrid;
					manager.animateMove(manager.dragImage, animStartLocation, targetLocation, targetGrid);
					manager.notDragAdapter.setSelectedPosition(position);
					break;
			}
		}
	}

	public ArrayList<ArticleClassificationDbBean> getItems() {
		return dragAdapter.getAllClassifications();
	}

	/**
	 * True if anything moved since the menu was last shown; hideMenu does not clear it.
	 */
	public boolean hasSortChanged() {
		return sortChanged;
	}
}
