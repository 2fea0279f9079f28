/*
 * Binds the fragment's views and the retry button's click to their layout ids, and undoes this on
 * unbind. The constructor sets the fields and the listener, and unbind sets them back to null,
 * which is why the fragment's delayed refresh checks its pull layout for null.
 */
package com.elvetor.fafala.ui.fragment.app;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class AppExperienceMissionFragment_ViewBinding implements Unbinder {
  private AppExperienceMissionFragment target;

  private View loadDataButton;

  @UiThread
  public AppExperienceMissionFragment_ViewBinding(final AppExperienceMissionFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the view with that id is missing or has another type.
    target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
    target.mMissionListView = Utils.findRequiredViewAsType(source, R.id.mission_list, "field 'mMissionListView'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mNoTaskLayout = Utils.findRequiredViewAsType(source, R.id.no_task_layout, "field 'mNoTaskLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
    loadDataButton = view;
    // The debouncing listener drops clicks that come right after one another before onClick is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppExperienceMissionFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingDataImg = null;
    target.mLoadDataLayout = null;
    target.mMissionListView = null;
    target.mPullRefreshLayout = null;
    target.mNoTaskLayout = null;

    // The listener is removed so the button no longer holds a reference to the fragment.
    loadDataButton.setOnClickListener(null);
    loadDataButton = null;
  }
}
