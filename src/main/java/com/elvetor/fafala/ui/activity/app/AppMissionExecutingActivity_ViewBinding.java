/*
 * Connects AppMissionExecutingActivity to its layout through ButterKnife: it looks up the five
 * views by id and stores them in the activity's fields. It also routes the back and retry buttons
 * to the activity's onClick. unbind reverses this and may be called only once.
 */
package com.elvetor.fafala.ui.activity.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class AppMissionExecutingActivity_ViewBinding implements Unbinder {
    private AppMissionExecutingActivity target;

    private View actionHeadBackBtn;
    private View loadDataBtn;

    @UiThread
    public AppMissionExecutingActivity_ViewBinding(AppMissionExecutingActivity target) {
        // The single-argument form searches the window's decor view, so it must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppMissionExecutingActivity_ViewBinding(final AppMissionExecutingActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
        target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
        target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
        target.mAppMissionList = Utils.findRequiredViewAsType(source, R.id.app_mission_list, "field 'mAppMissionList'", RecyclerView.class);
        target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
        actionHeadBackBtn = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks before passing the view to onClick,
        // which tells the buttons apart by id.
        actionHeadBackBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        loadDataBtn = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
        loadDataBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMissionExecutingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionHeadTitle = null;
        target.mLoadingDataImg = null;
        target.mLoadDataLayout = null;
        target.mAppMissionList = null;
        target.mPullRefreshLayout = null;

        // Listeners are removed so the buttons no longer reference the activity.
        actionHeadBackBtn.setOnClickListener(null);
        actionHeadBackBtn = null;
        loadDataBtn.setOnClickListener(null);
        loadDataBtn = null;
    }
}
