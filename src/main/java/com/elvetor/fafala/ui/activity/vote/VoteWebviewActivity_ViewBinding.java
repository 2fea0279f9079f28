/*
 * Wires VoteWebviewActivity to its layout: it stores the navigation bar, WebView and title view
 * into the activity's fields by id, and sends clicks on the left view to the activity's onClick.
 * unbind undoes these steps and refuses to run twice.
 */
package com.elvetor.fafala.ui.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class VoteWebviewActivity_ViewBinding implements Unbinder {
    private VoteWebviewActivity target;

    private View leftView;

    @UiThread
    public VoteWebviewActivity_ViewBinding(VoteWebviewActivity target) {
        // The activity's decor view is the search root, so the ids are found anywhere in its
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoteWebviewActivity_ViewBinding(final VoteWebviewActivity target, View source) {
        this.target = target;

        View view;
        // The activity's onCreate uses mNavBar, mTitleView and mWebView directly after
        // setContentView, so these lookups must have run by then. Each throws if its id is missing
        // or has the wrong type.
        target.mNavBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'mNavBar'", ViewGroup.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
        leftView = view;
        // Debouncing ignores a burst of taps, so one press triggers a single back step.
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
        VoteWebviewActivity target = this.target;
        // A null target means unbind already ran. Throwing signals a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavBar = null;
        target.mWebView = null;
        target.mTitleView = null;

        // Clearing the listener drops the anonymous class's captured reference to the activity.
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
