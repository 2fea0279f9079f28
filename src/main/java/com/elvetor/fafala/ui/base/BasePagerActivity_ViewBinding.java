/*
 * Connects BasePagerActivity's four tab and pager fields to its views and releases them again. The
 * single-argument constructor searches the activity's decor view, and the two-argument one finds
 * each id under the given view. unbind sets the fields back to null once.
 */
package com.elvetor.fafala.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class BasePagerActivity_ViewBinding implements Unbinder {
    private BasePagerActivity target;

    @UiThread
    public BasePagerActivity_ViewBinding(BasePagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePagerActivity_ViewBinding(BasePagerActivity target, View source) {
        this.target = target;

        target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.activity_cash_tab, "field 'mNavigationBar'", RadioGroup.class);
        // The cursor is read only as a plain View, so it is looked up without a type check.
        target.mTabCursor = Utils.findRequiredView(source, R.id.tab_cursor, "field 'mTabCursor'");
        target.mContentPager = Utils.findRequiredViewAsType(source, R.id.content_page, "field 'mContentPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePagerActivity target = this.target;
        // Like the other bindings, a second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadTitle = null;
        target.mNavigationBar = null;
        target.mTabCursor = null;
        target.mContentPager = null;
    }
}
