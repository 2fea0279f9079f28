/*
 * Binds SignListActivity's title and list fields to views found under a source view, and sends the
 * back button's clicks to the activity's no-argument onClick, which finishes it. unbind clears
 * both fields and the back listener, and throws IllegalStateException if it is called a second
 * time.
 */
package com.elvetor.fafala.ui.activity.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class SignListActivity_ViewBinding implements Unbinder {
    private SignListActivity activity;
    private View backView;

    @UiThread
    public SignListActivity_ViewBinding(SignListActivity activity) {
        // Searches from the window's decor view, so the content view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SignListActivity_ViewBinding(final SignListActivity activity, View source) {
        this.activity = activity;
        activity.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
        activity.mSignItemList = Utils.findRequiredViewAsType(source, R.id.sign_item_list, "field 'mSignItemList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is dropped because the activity's onClick takes no argument.
                activity.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignListActivity target = this.activity;
        // A second unbind finds the activity already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mHeadTitle = null;
        target.mSignItemList = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
