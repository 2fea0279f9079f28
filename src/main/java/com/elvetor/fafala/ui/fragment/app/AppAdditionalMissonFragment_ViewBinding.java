/*
 * Binds the fragment's annotated view fields by resource id and wires the load-data button to the
 * fragment's onClick. The constructor looks up each required view and stores it in the target's
 * fields. unbind reverses this by nulling those fields, detaching the button listener and dropping
 * the target, and it may run only once.
 */
package com.elvetor.fafala.ui.fragment.app;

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

public class AppAdditionalMissonFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null here means the bindings were already cleared.
	 */
	private AppAdditionalMissonFragment target;

	private View loadDataButton;

	@UiThread
	public AppAdditionalMissonFragment_ViewBinding(final AppAdditionalMissonFragment target, View source) {
		this.target = target;

		// Butter Knife's required lookup throws if the id is missing or the view has another type;
		// the quoted text names the field in that error.
		target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
		target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
		target.mNotLoginTipsTv = Utils.findRequiredViewAsType(source, R.id.not_login_tips_tv, "field 'mNotLoginTipsTv'", TextView.class);
		target.mMissionListView = Utils.findRequiredViewAsType(source, R.id.mission_list, "field 'mMissionListView'", RecyclerView.class);
		target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
		target.mNoTaskLayout = Utils.findRequiredViewAsType(source, R.id.no_task_layout, "field 'mNoTaskLayout'", LinearLayout.class);
		loadDataButton = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
		// DebouncingOnClickListener ignores further clicks that come right after one has been
		// handled, so a quick double tap calls onClick once.
		loadDataButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AppAdditionalMissonFragment target = this.target;
		// A second unbind fails here instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLoadingDataImg = null;
		target.mLoadDataLayout = null;
		target.mNotLoginTipsTv = null;
		target.mMissionListView = null;
		target.mPullRefreshLayout = null;
		target.mNoTaskLayout = null;

		// Removing the listener stops the button from keeping a path back to the fragment.
		loadDataButton.setOnClickListener(null);
		loadDataButton = null;
	}
}
