/*
 * Sends every click that gets past the base class's debouncing to MyFragment's onClick, along with
 * the view that was tapped.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FAFalaFavClickListener extends DebouncingOnClickListener {
	final MyFragment$$ViewBinder binder;
	final MyFragment fragment;

	FAFalaFavClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	public void doClick(View view) {
		this.fragment.onClick(view);
	}
}
