/*
 * Wires HomeItemFragment's four view fields to the inflated item layout and clears them on unbind.
 * bind also looks up load_data_btn, which has no field, and gives it a
 * HomeItemLoadDataClickListener built from this binder and the target. The quoted text names the
 * fragment's @OnClick method onClick. unbind nulls only the four fields.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class HomeItemFragment$$ViewBinder<T extends HomeItemFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void unbind(T target) {
		target.mPullRefreshLayout = null;
		target.mArticleListView = null;
		target.mLoadingDataImg = null;
		target.mLoadDataLayout = null;
	}

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'");
		target.mPullRefreshLayout = finder.castView(view, R.id.pull_refresh_layout,
				"field 'mPullRefreshLayout'");
		view = finder.findRequiredView(source, R.id.home_item_list, "field 'mArticleListView'");
		target.mArticleListView = finder.castView(view, R.id.home_item_list, "field 'mArticleListView'");
		view = finder.findRequiredView(source, R.id.loading_data_img, "field 'mLoadingDataImg'");
		target.mLoadingDataImg = finder.castView(view, R.id.loading_data_img, "field 'mLoadingDataImg'");
		view = finder.findRequiredView(source, R.id.load_data_layout, "field 'mLoadDataLayout'");
		target.mLoadDataLayout = finder.castView(view, R.id.load_data_layout, "field 'mLoadDataLayout'");
		view = finder.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
		view.setOnClickListener(new HomeItemLoadDataClickListener(this, target));
	}

}
