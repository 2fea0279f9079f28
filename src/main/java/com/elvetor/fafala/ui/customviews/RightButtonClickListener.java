/*
 * Sends a click on the dialog's right button to FlexibleDialog.onRightBtnClick; the debouncing
 * base class hands each accepted click to doClick.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RightButtonClickListener extends DebouncingOnClickListener {

    final FlexibleDialog$$ViewBinder binder;
    final FlexibleDialog dialog;

    RightButtonClickListener(final FlexibleDialog$$ViewBinder binder, final FlexibleDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onRightBtnClick();
    }

}
