/*
 * Connects EditPersonalInfoActivity to its layout. bind stores five required views on the target's
 * fields and attaches click listeners to three views: the clear button, the back button and the
 * finish button, each listener given this binder and the target. The same local view variable is
 * reused for each lookup, so each setOnClickListener call applies to the view found just before
 * it. unbind clears the five fields only.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class EditPersonalInfoActivity$$ViewBinder<T extends EditPersonalInfoActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.action_head_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.action_head_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
        target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
        view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
        target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
        view = finder.findRequiredView(source, R.id.edit_personal_info_et, "field 'mInfoEt'");
        target.mInfoEt = finder.castView(view, R.id.edit_personal_info_et, "field 'mInfoEt'");
        // The clear button is both a field and a click target, so one lookup serves both and its
        // description names both uses.
        view = finder.findRequiredView(source, R.id.edit_personal_info_clear_btn,
                "field 'mClearBtn' and method 'onClick'");
        target.mClearBtn = finder
                .castView(view, R.id.edit_personal_info_clear_btn, "field 'mClearBtn'");
        view.setOnClickListener(
                new EditPersonalInfoClearClickListener(this, target));
        view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        view.setOnClickListener(
                new EditPersonalInfoBackClickListener(this, target));
        // The finish button has no field, only a listener, so nothing for it is cleared in unbind.
        view = finder.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
        view.setOnClickListener(
                new EditPersonalInfoFinishClickListener(this, target));
    }

    @Override
    public void unbind(T target)
    {
        // The cleared fields match the five assigned in bind; the three listeners stay on their
        // views.
        target.mTitle = null;
        target.mBackText = null;
        target.mRightBtn = null;
        target.mInfoEt = null;
        target.mClearBtn = null;
    }
}
