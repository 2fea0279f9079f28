/*
 * Connects DetailShareActivity to its layout the same way: five required views are looked up, cast
 * and stored on the target's fields, and the back button gets a listener given this binder and the
 * target. unbind sets those five fields back to null and touches nothing else.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class DetailShareActivity$$ViewBinder<T extends DetailShareActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.action_head_title, "field 'mHeadTitle'");
        target.mHeadTitle = finder.castView(view, R.id.action_head_title, "field 'mHeadTitle'");
        view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
        target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
        view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
        target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
        // The list and refresh layout ids differ from the invite screen's; the header ids are
        // shared, so both layouts must define them.
        view = finder.findRequiredView(source, R.id.detail_share_list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.detail_share_list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.detail_share_reflesh_layout,
                "field 'mRefleshLayout'");
        target.mRefleshLayout = finder
                .castView(view, R.id.detail_share_reflesh_layout, "field 'mRefleshLayout'");
        // Only the click is bound here; no field holds the back button, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        view.setOnClickListener(
                new DetailShareBackClickListener(this, target));
    }

    @Override
    public void unbind(T target)
    {
        target.mHeadTitle = null;
        target.mBackText = null;
        target.mRightBtn = null;
        target.mListView = null;
        target.mRefleshLayout = null;
    }
}
