/*
 * Binds ReactActivity's views by id from its layout into the activity's fields: a navigation bar
 * with title, left and right icon and text slots, a BridgeWebView, an IP edit field, a layout
 * container and a progress text. The left and right views both send clicks to the activity's
 * single onClick, which must tell them apart by view id. unbind clears every field and listener
 * and can run only once.
 */
package com.elvetor.fafala.ui.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elvetor.fafala.R;

public class ReactActivity_ViewBinding implements Unbinder {
    private ReactActivity target;

    /**
     * The clickable left and right views are kept so unbind can detach their listeners. The icon
     * and text fields above are stored on the activity instead.
     */
    private View leftView;
    private View rightView;

    @UiThread
    public ReactActivity_ViewBinding(ReactActivity target) {
        // The decor view covers the whole window, so the ids below may sit anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReactActivity_ViewBinding(final ReactActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: if an id is missing, or the view has a different type from the
        // one named, binding fails at once with a message that names the field.
        target.mNavBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'mNavBar'", ViewGroup.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
        target.mLeftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'mLeftText'", TextView.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
        target.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", BridgeWebView.class);
        target.mEditIp = Utils.findRequiredViewAsType(source, R.id.ip, "field 'mEditIp'", AppCompatEditText.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
        target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mTextProgress'", AppCompatTextView.class);
        // The left and right ids are separate from the left_icon and left_text views, so a click
        // on the left container reaches onClick with R.id.left.
        view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
        leftView = view;
        // Debouncing drops quick repeat taps, so one gesture reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right, "method 'onClick'");
        rightView = view;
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
        ReactActivity target = this.target;
        // target is read into a local and cleared before anything else. A second call then finds
        // null and throws, so the work below runs at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets any later use of these views in the activity fail fast rather
        // than act on a torn-down layout.
        target.mNavBar = null;
        target.mTitleView = null;
        target.mLeftIcon = null;
        target.mLeftText = null;
        target.mRightIcon = null;
        target.mRightText = null;
        target.mWebview = null;
        target.mEditIp = null;
        target.mLayout = null;
        target.mTextProgress = null;

        // Removing the listeners breaks the path from the views back to the activity through the
        // anonymous classes that captured target.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
