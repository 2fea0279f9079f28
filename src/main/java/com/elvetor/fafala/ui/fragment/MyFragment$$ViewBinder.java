/*
 * Wires MyFragment's views for ButterKnife. bind looks up each required view in source by resource
 * id, casts it into the target's field and attaches click listeners, each built from this binder
 * and the target. unbind clears the same eight fields. ButterKnife.bind in MyFragment.onCreateView
 * leads to bind and ButterKnife.unbind in onDestroyView leads to unbind, so the fields are usable
 * only between those two calls.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, which is why the setting button's listener can be
        // set on view right after mSettingBtn is cast from it.
        View view;
        // findRequiredView throws an exception naming the quoted description when the id is absent
        // from the layout, so a layout missing any of these ids fails at binding rather than
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.title_head_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_head_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.title_head_setting_btn, "field 'mSettingBtn' and method 'onClick'");
        target.mSettingBtn = finder.castView(view, R.id.title_head_setting_btn, "field 'mSettingBtn'");
        // The setting button is both stored in a field and given a listener.
        view.setOnClickListener(new FAFalaClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_head_pic, "field 'mHeadPic'");
        target.mHeadPic = finder.castView(view, R.id.my_award_head_pic, "field 'mHeadPic'");
        view = finder.findRequiredView(source, R.id.my_award_name_tv, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.my_award_name_tv, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.my_award_balance_tv, "field 'mBalanceTv'");
        target.mBalanceTv = finder.castView(view, R.id.my_award_balance_tv, "field 'mBalanceTv'");
        view = finder.findRequiredView(source, R.id.my_award_invite_earning_tv, "field 'mInviteEarningTv'");
        target.mInviteEarningTv = finder.castView(view, R.id.my_award_invite_earning_tv, "field 'mInviteEarningTv'");
        view = finder.findRequiredView(source, R.id.my_award_share_earning_tv, "field 'mShareEarningTv'");
        target.mShareEarningTv = finder.castView(view, R.id.my_award_share_earning_tv, "field 'mShareEarningTv'");
        view = finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'");
        target.mPullRefreshLayout = finder.castView(view, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'");
        // From here on, seven buttons are looked up only to attach a listener. The fragment holds
        // no field for them, so unbind has nothing to clear and their listeners stay on the views.
        view = finder.findRequiredView(source, R.id.my_award_invite_earning_detail_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaInviteDetailClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_share_earning_detail_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaShareDetailClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_personal_info_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaPersonalInfoClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_want_withdraw_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaWithdrawClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_withdraw_record_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaWithdrawRecordClickListener(this,target));
        view = finder.findRequiredView(source, R.id.my_award_personal_fav_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaFavClickListener(this,target));
        view = finder.findRequiredView(source, R.id.look_ageain_guide_btn, "method 'onClick'");
        view.setOnClickListener(new FAFalaShareGuideClickListener(this,target));
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled, so any fragment code that runs later reads null here, which is
        // why MyFragment's callback checks mPullRefreshLayout before use.
        target.titleTv = null;
        target.mSettingBtn = null;
        target.mHeadPic = null;
        target.mNameTv = null;
        target.mBalanceTv = null;
        target.mInviteEarningTv = null;
        target.mShareEarningTv = null;
        target.mPullRefreshLayout = null;
    }
}
