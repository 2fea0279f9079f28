/*
 * Fills FlexibleDialog's view fields from the inflated layout and wires both buttons' clicks;
 * unbind clears those fields.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

/**
 * Binds FlexibleDialog's views. Both buttons are fields and click targets, each with its own
 * debounced listener.
 */
public class FlexibleDialog$$ViewBinder<T extends FlexibleDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so all six of
        // these views must be in the layout.
        view = finder.findRequiredView(source, R.id.flexible_title_tv, "field 'mTitleTv'");
        // castView checks the view against the field's type and names the field in its error if
        // they differ.
        target.mTitleTv = finder.castView(view, R.id.flexible_title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.flexible_content_fl, "field 'mContentFl'");
        target.mContentFl = finder.castView(view, R.id.flexible_content_fl, "field 'mContentFl'");
        view = finder.findRequiredView(source, R.id.flexible_left_btn, "field 'mLeftBtn' and method 'onLeftBtnClick'");
        target.mLeftBtn = finder.castView(view, R.id.flexible_left_btn, "field 'mLeftBtn'");
        // The same found view gets both the field and the listener, which receives this binder and
        // the target.
        view.setOnClickListener(new LeftButtonClickListener(this, target));
        view = finder.findRequiredView(source, R.id.flexible_right_btn, "field 'mRightBtn' and method 'onRightBtnClick'");
        target.mRightBtn = finder.castView(view, R.id.flexible_right_btn, "field 'mRightBtn'");
        view.setOnClickListener(new RightButtonClickListener(this, target));
        view = finder.findRequiredView(source, R.id.flexible_large_line, "field 'mLargeLine'");
        target.mLargeLine = view;
        view = finder.findRequiredView(source, R.id.flexible_line, "field 'mLine'");
        target.mLine = view;
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.mTitleTv = null;
        target.mContentFl = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mLargeLine = null;
        target.mLine = null;
    }
}
