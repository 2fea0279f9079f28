/*
 * Connects AppNotFinishFragment to its inflated layout. The constructor looks up five views by id,
 * assigns them to the fragment's fields, and gives the retry button a listener that calls the
 * fragment's onClick. unbind undoes all of this and can run only once.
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

public class AppNotFinishFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which marks the binding as cleared.
   */
  private AppNotFinishFragment target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View loadDataBtn;

  @UiThread
  public AppNotFinishFragment_ViewBinding(final AppNotFinishFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view, or one of another type, fails here with the field
    // name in the message.
    target.mAppMissionList = Utils.findRequiredViewAsType(source, R.id.app_mission_list, "field 'mAppMissionList'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
    target.mNoTaskLayout = Utils.findRequiredViewAsType(source, R.id.no_task_layout, "field 'mNoTaskLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
    loadDataBtn = view;
    // The debouncing listener ignores repeat taps that arrive before the first is handled, so a
    // burst of taps starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppNotFinishFragment target = this.target;
    // A second unbind throws instead of clearing twice.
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
