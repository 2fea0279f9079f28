/*
 * Calls MyFragment's onClick with the clicked view for each click that the debouncing base class
 * does not filter out.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FAFalaWithdrawRecordClickListener extends DebouncingOnClickListener {
	final MyFragment$$ViewBinder binder;
	final MyFragment fragment;

	FAFalaWithdrawRecordClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	public void doClick(View view) {
		this.fragment.onClick(view);
	}
}
