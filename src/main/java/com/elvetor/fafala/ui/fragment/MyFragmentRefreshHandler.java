/*
 * Starts a user-info reload when a pull-to-refresh gesture begins on MyFragment, asking ApiClient
 * for the logged-in user's uid and reporting the result to a MyFragment.UserInfoCallback for that
 * fragment.
 */
package com.elvetor.fafala.ui.fragment;

import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.session.ShareManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class MyFragmentRefreshHandler extends PtrDefaultHandler {
	final MyFragment fragment;

	MyFragmentRefreshHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout layout) {
		ApiClient.getInstance().getUserInfo(ShareManager.getInstance().userLogin.getUid(), new MyFragment.UserInfoCallback(this.fragment));
	}
}
