/*
 * Connects AppFinishedFragment's annotated view fields and its click handler to views in its
 * layout, and undoes that on unbind. The constructor looks up each required view by id, assigns it
 * to the fragment and wires the retry button to onClick. unbind nulls those fields and detaches
 * the listener, and it can run only once.
 */
package com.elvetor.fafala.ui.fragment.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class AppFinishedFragment_ViewBinding implements Unbinder {
  private AppFinishedFragment target;

  private View loadDataBtn;

  @UiThread public AppFinishedFragment_ViewBinding(final AppFinishedFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or the view has another type, so a layout
    // mismatch fails at bind time.
    target.mAppMissionList = Utils.findRequiredViewAsType(source, R.id.app_mission_list, "field 'mAppMissionList'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
    target.mNoTaskLayout = Utils.findRequiredViewAsType(source, R.id.no_task_layout, "field 'mNoTaskLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
    // Kept in a field so that unbind can remove the listener later.
    loadDataBtn = view;
    // Ignores further clicks until its posted re-enable runs, so a quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    AppFinishedFragment target = this.target;
    // A second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppMissionList = null;
    target.mPullRefreshLayout = null;
    target.mLoadingDataImg = null;
    target.mLoadDataLayout = null;
    target.mNoTaskLayout = null;

    loadDataBtn.setOnClickListener(null);
    loadDataBtn = null;
  }
}
