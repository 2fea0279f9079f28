/*
 * Sends clicks on the third guide page's button to ThirdGuideFragment.onClick, and the debouncing
 * base class drops repeat clicks that arrive in quick succession.
 */
package com.elvetor.fafala.ui.fragment.guidefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuideButtonClickListener extends DebouncingOnClickListener {
	final ThirdGuideFragment$$ViewBinder binder;
	final ThirdGuideFragment fragment;

	GuideButtonClickListener(ThirdGuideFragment$$ViewBinder binder, ThirdGuideFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	public void doClick(View view) {
		this.fragment.onClick();
	}
}
