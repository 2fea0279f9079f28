/*
 * Sends a click on the dialog's left button to FlexibleDialog.onLeftBtnClick; the debouncing base
 * class hands each accepted click to doClick.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LeftButtonClickListener extends DebouncingOnClickListener {

    final FlexibleDialog$$ViewBinder binder;
    final FlexibleDialog dialog;

    LeftButtonClickListener(final FlexibleDialog$$ViewBinder binder, final FlexibleDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onLeftBtnClick();
    }

}
