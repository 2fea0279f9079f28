/*
 * Looks up the views of a HomeArticleFragment layout by resource id, stores them in the fragment's
 * fields, and attaches click listeners that forward to the fragment's single onClick(View); unbind
 * later reverses this. The constructor runs on the UI thread against an inflated root that must
 * contain every id, and unbind may run only once, since a second call throws. The binding keeps
 * its own references to the two clickable views so unbind can still detach their listeners, which
 * capture the fragment, after the fragment's fields are cleared.
 */
package com.elvetor.fafala.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.DragGrid;
import com.elvetor.fafala.ui.customviews.NavigationHorizontalScrollView;
import com.elvetor.fafala.ui.customviews.NotDragGrid;
import com.elvetor.fafala.ui.customviews.RotateImageView;

public class HomeArticleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null is the marker that unbinding
   * already happened.
   */
  private HomeArticleFragment target;

  /**
   * Held apart from target.mGuideLayout, which points at the same view, because unbind nulls the
   * fragment field before it detaches this view's listener.
   */
  private View guideLayoutView;

  /**
   * The only reference to the search button, since no fragment field receives it.
   */
  private View searchBtnView;

  @UiThread
  public HomeArticleFragment_ViewBinding(final HomeArticleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method if source lacks
    // this id, so a layout without it fails here instead of later with a null field; views bound
    // before a failure stay assigned.
    view = Utils.findRequiredView(source, R.id.main_activity_guide_layout, "field 'mGuideLayout' and method 'onClick'");
    target.mGuideLayout = Utils.castView(view, R.id.main_activity_guide_layout, "field 'mGuideLayout'", LinearLayout.class);
    guideLayoutView = view;
    // A click is handled only while the debounce flag is set; handling clears it and posts a task
    // that sets it again, so a double tap before that task runs reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by the listener, not the field, so
        // clicks keep reaching the fragment after unbind clears this.target until the listener is
        // removed.
        target.onClick(v);
      }
    });
    // findRequiredViewAsType also checks the class and throws IllegalStateException if the view at
    // this id is not a NavigationHorizontalScrollView.
    target.mHomeNavigationView = Utils.findRequiredViewAsType(source, R.id.home_navigation_view, "field 'mHomeNavigationView'", NavigationHorizontalScrollView.class);
    target.mItemSortMenuArrow = Utils.findRequiredViewAsType(source, R.id.item_sort_menu_arrow, "field 'mItemSortMenuArrow'", RotateImageView.class);
    target.mItemSortMenuTbtn = Utils.findRequiredViewAsType(source, R.id.item_sort_menu_tbtn, "field 'mItemSortMenuTbtn'", ToggleButton.class);
    target.mHomeViewPage = Utils.findRequiredViewAsType(source, R.id.home_view_page, "field 'mHomeViewPage'", ViewPager.class);
    target.mNavigationDragTipsView = Utils.findRequiredViewAsType(source, R.id.drag_tips_view, "field 'mNavigationDragTipsView'", TextView.class);
    target.mSortNavigationOptBtn = Utils.findRequiredViewAsType(source, R.id.sort_navigation_opt_btn, "field 'mSortNavigationOptBtn'", ToggleButton.class);
    target.mItemSortNavigationLayout = Utils.findRequiredViewAsType(source, R.id.item_sort_navigation_layout, "field 'mItemSortNavigationLayout'", LinearLayout.class);
    target.mShowItemGrid = Utils.findRequiredViewAsType(source, R.id.show_item_grid, "field 'mShowItemGrid'", DragGrid.class);
    target.mHiddenItemGrid = Utils.findRequiredViewAsType(source, R.id.hidden_item_grid, "field 'mHiddenItemGrid'", NotDragGrid.class);
    target.mHomeSortMenuLayout = Utils.findRequiredViewAsType(source, R.id.home_sort_menu_layout, "field 'mHomeSortMenuLayout'", ScrollView.class);
    // Both listeners call the same onClick, so the fragment must tell the guide layout and the
    // search button apart by the id of v.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeArticleFragment target = this.target;
    // A second unbind call finds target null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideLayout = null;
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

    // Removing each listener drops the view's hold on the fragment through the captured target.
    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
