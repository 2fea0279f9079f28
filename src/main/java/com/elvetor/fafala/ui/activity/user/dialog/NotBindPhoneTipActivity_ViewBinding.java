/*
 * Wires NotBindPhoneTipActivity to its layout: it looks up the content text and checkbox by id
 * into the activity's fields, and routes clicks on the close and confirm views to the activity's
 * single onClick. unbind reverses all of this so the views stop referencing the activity.
 */
package com.elvetor.fafala.ui.activity.user.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class NotBindPhoneTipActivity_ViewBinding implements Unbinder {
    private NotBindPhoneTipActivity target;

    private View closeView;
    private View confirmBtnView;

    @UiThread
    public NotBindPhoneTipActivity_ViewBinding(NotBindPhoneTipActivity target) {
        // The window's decor view is used as the root, so every id below is searched for in the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotBindPhoneTipActivity_ViewBinding(final NotBindPhoneTipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // has another type. A layout missing any of these views therefore fails at bind time, not
        // later.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mCheckout = Utils.findRequiredViewAsType(source, R.id.not_show_tip_again, "field 'mCheckout'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        // The debouncing listener swallows rapid repeat clicks, so confirm cannot launch the
        // bind-phone screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotBindPhoneTipActivity target = this.target;
        // Clearing target first makes a second unbind throw, not run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTv = null;
        target.mCheckout = null;

        // Detaching the listeners drops their captured reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
