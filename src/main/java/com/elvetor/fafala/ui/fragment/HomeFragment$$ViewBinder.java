/*
 * Copies the views of the inflated home layout into HomeFragment's fields, and clears them again.
 * bind looks up each of the ten views by id in the given source and casts it to the field's
 * declared type. unbind sets the same ten fields to null. HomeFragment calls ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView, and those calls reach these two methods,
 * so the fields hold views only between the two calls.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

	/**
	 * Nulling the fields drops the fragment's references to the old view tree after onDestroyView,
	 * so later code that touches them finds null rather than a detached view.
	 */
	@Override
	public void unbind(T target) {
		target.mHomeNavigationView = null;
		target.mItemSortMenuArrow = null;
		target.mItemSortMenuTbtn = null;
		target.mHomeViewPage = null;
		target.mNavigationDragTipsView = null;
		target.mSortNavigationOptBtn = null;
		target.mItemSortNavigationLayout = null;
		target.mShowItemGrid = null;
		target.mHiddenItemGrid = null;
		target.mHomeSortMenuLayout = null;
	}

	/**
	 * Every lookup is required. findRequiredView throws, naming the quoted field, if the id is not
	 * in the layout, and castView throws in the same way if the view is not of the field's type. A
	 * layout that lacks any of these ids therefore cannot be bound.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.home_navigation_view, "field 'mHomeNavigationView'");
		target.mHomeNavigationView = finder.castView(view, R.id.home_navigation_view,
				"field 'mHomeNavigationView'");
		view = finder.findRequiredView(source, R.id.item_sort_menu_arrow,
				"field 'mItemSortMenuArrow'");
		target.mItemSortMenuArrow = finder.castView(view, R.id.item_sort_menu_arrow,
				"field 'mItemSortMenuArrow'");
		view = finder.findRequiredView(source, R.id.item_sort_menu_tbtn, "field 'mItemSortMenuTbtn'");
		target.mItemSortMenuTbtn = finder.castView(view, R.id.item_sort_menu_tbtn,
				"field 'mItemSortMenuTbtn'");
		view = finder.findRequiredView(source, R.id.home_view_page, "field 'mHomeViewPage'");
		target.mHomeViewPage = finder.castView(view, R.id.home_view_page, "field 'mHomeViewPage'");
		view = finder.findRequiredView(source, R.id.drag_tips_view,	"field 'mNavigationDragTipsView'");
		target.mNavigationDragTipsView = finder.castView(view,R.id.drag_tips_view,
				"field 'mNavigationDragTipsView'");
		view = finder.findRequiredView(source, R.id.sort_navigation_opt_btn,
				"field 'mSortNavigationOptBtn'");
		target.mSortNavigationOptBtn = finder.castView(view,R.id.sort_navigation_opt_btn,
				"field 'mSortNavigationOptBtn'");
		view = finder.findRequiredView(source, R.id.item_sort_navigation_layout,
				"field 'mItemSortNavigationLayout'");
		target.mItemSortNavigationLayout = finder.castView(view,R.id.item_sort_navigation_layout,
				"field 'mItemSortNavigationLayout'");
		view = finder.findRequiredView(source, R.id.show_item_grid, "field 'mShowItemGrid'");
		target.mShowItemGrid = finder.castView(view, R.id.show_item_grid, "field 'mShowItemGrid'");
		view = finder.findRequiredView(source, R.id.hidden_item_grid, "field 'mHiddenItemGrid'");
		target.mHiddenItemGrid = finder.castView(view, R.id.hidden_item_grid,
				"field 'mHiddenItemGrid'");
		view = finder.findRequiredView(source, R.id.home_sort_menu_layout, "field 'mHomeSortMenuLayout'");
		target.mHomeSortMenuLayout = finder.castView(view, R.id.home_sort_menu_layout,
				"field 'mHomeSortMenuLayout'");
	}

}
