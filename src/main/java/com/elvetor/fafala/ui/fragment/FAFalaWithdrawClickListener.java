/*
 * Forwards every click the debouncing base class accepts to MyFragment's onClick, along with the
 * view that received it.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FAFalaWithdrawClickListener extends DebouncingOnClickListener {
	final MyFragment$$ViewBinder binder;
	final MyFragment fragment;

	FAFalaWithdrawClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	public void doClick(View view) {
		this.fragment.onClick(view);
	}
}
