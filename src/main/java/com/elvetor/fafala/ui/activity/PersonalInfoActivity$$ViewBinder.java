/*
 * Connects PersonalInfoActivity's view fields and click handling to the inflated layout. bind
 * looks up each required view in source by resource ID, casts it to the field's declared type and
 * stores it on target. It then attaches a separate click listener object, built from this binder
 * and the target, to each of eleven button views. unbind later nulls the thirteen view fields on
 * the same target, so the fields only hold views between a bind and the matching unbind.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

// Generated code from Butter Knife. Do not modify!
public class PersonalInfoActivity$$ViewBinder<T extends com.elvetor.fafala.ui.activity.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception whose message includes the given
   * description when the ID is absent from source, so a layout missing any of these views stops
   * binding at that point; fields assigned before the failure keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view on to the next cast or
    // listener call.
    View view;
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mHeadTitle'");
    // castView casts to the field's declared type (TextView in the activity); a layout view of
    // another class makes the cast fail with an exception carrying the same description.
    target.mHeadTitle = finder.castView(view, R.id.action_head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    view = finder.findRequiredView(source, R.id.personal_info_id_text, "field 'mIdText'");
    target.mIdText = finder.castView(view, R.id.personal_info_id_text, "field 'mIdText'");
    view = finder.findRequiredView(source, R.id.personal_info_nick_text, "field 'mNickText'");
    target.mNickText = finder.castView(view, R.id.personal_info_nick_text, "field 'mNickText'");
    view = finder.findRequiredView(source, R.id.personal_info_name_text, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.personal_info_name_text, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.personal_info_number_text, "field 'mNumberText'");
    target.mNumberText = finder.castView(view, R.id.personal_info_number_text, "field 'mNumberText'");
    view = finder.findRequiredView(source, R.id.personal_info_sex_text, "field 'mSexText'");
    target.mSexText = finder.castView(view, R.id.personal_info_sex_text, "field 'mSexText'");
    view = finder.findRequiredView(source, R.id.personal_info_city_text, "field 'mCityText'");
    target.mCityText = finder.castView(view, R.id.personal_info_city_text, "field 'mCityText'");
    view = finder.findRequiredView(source, R.id.personal_info_address_text, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.personal_info_address_text, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.personal_info_job_text, "field 'mJobText'");
    target.mJobText = finder.castView(view, R.id.personal_info_job_text, "field 'mJobText'");
    view = finder.findRequiredView(source, R.id.personal_info_age_text, "field 'mAgeText'");
    target.mAgeText = finder.castView(view, R.id.personal_info_age_text, "field 'mAgeText'");
    view = finder.findRequiredView(source, R.id.personal_info_salary_text, "field 'mSalaryText'");
    target.mSalaryText = finder.castView(view, R.id.personal_info_salary_text, "field 'mSalaryText'");
    // The right header button is only bound as a field here and gets no listener; refreshViews in
    // the activity hides it.
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mHeadRightBtn'");
    target.mHeadRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mHeadRightBtn'");
    // From here on the lookups serve listeners only: none of these eleven button views is stored
    // on the target, and the description names the onClick method for the error message.
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    // Every listener gets both this binder and the target; what each one does on a click lives in
    // its own class.
    view.setOnClickListener(
      new PersonalInfoClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.modify_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoModifyClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_nick_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoNickClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_name_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoNameClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_number_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoNumberClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_sex_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoSexClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_city_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoCityClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_address_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoAddressClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_job_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoJobClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_age_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoAgeClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.personal_info_salary_btn, "method 'onClick'");
    view.setOnClickListener(
      new PersonalInfoSalaryClickListener(this, target)
    );
  }

  /**
   * Clears only the thirteen field references; the click listeners attached in bind stay on their
   * views, and the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mHeadTitle = null;
    target.mBackText = null;
    target.mIdText = null;
    target.mNickText = null;
    target.mNameText = null;
    target.mNumberText = null;
    target.mSexText = null;
    target.mCityText = null;
    target.mAddressText = null;
    target.mJobText = null;
    target.mAgeText = null;
    target.mSalaryText = null;
    target.mHeadRightBtn = null;
  }
}
