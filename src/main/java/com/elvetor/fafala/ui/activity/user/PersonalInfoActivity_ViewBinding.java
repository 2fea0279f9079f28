/*
 * Connects PersonalInfoActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's matching field and routes clicks on ten buttons to the activity's single
 * onClick; unbind undoes all of this. Utils.findRequiredView and findRequiredViewAsType fail when
 * an id is missing from the source view or has the wrong type, and the quoted field or method name
 * is used in the error. The one-argument constructor searches the window's decor view, so it must
 * run after the activity's content view has been set.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it and uses null to detect a second call.
     */
    private PersonalInfoActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View backBtn;
    private View modifyBtn;
    private View nickBtn;
    private View sexBtn;
    private View cityBtn;
    private View addressBtn;
    private View jobBtn;
    private View ageBtn;
    private View salaryBtn;
    private View avatarSettingBtn;

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        // Reused for each clickable view before its reference is copied into the matching field.
        View view;
        // These fields must exist in the layout and have these types, or binding fails right away.
        target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", CircleImageView.class);
        target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.personal_info_phone_tv, "field 'mPhoneText'", TextView.class);
        target.mIdText = Utils.findRequiredViewAsType(source, R.id.personal_info_id_text, "field 'mIdText'", TextView.class);
        target.mNickText = Utils.findRequiredViewAsType(source, R.id.personal_info_nick_text, "field 'mNickText'", TextView.class);
        target.mSexText = Utils.findRequiredViewAsType(source, R.id.personal_info_sex_text, "field 'mSexText'", TextView.class);
        target.mCityText = Utils.findRequiredViewAsType(source, R.id.personal_info_city_text, "field 'mCityText'", TextView.class);
        target.mAddressText = Utils.findRequiredViewAsType(source, R.id.personal_info_address_text, "field 'mAddressText'", TextView.class);
        target.mJobText = Utils.findRequiredViewAsType(source, R.id.personal_info_job_text, "field 'mJobText'", TextView.class);
        target.mAgeText = Utils.findRequiredViewAsType(source, R.id.personal_info_age_text, "field 'mAgeText'", TextView.class);
        target.mSalaryText = Utils.findRequiredViewAsType(source, R.id.personal_info_salary_text, "field 'mSalaryText'", TextView.class);
        target.mHeadRightBtn = Utils.findRequiredViewAsType(source, R.id.action_head_right_btn, "field 'mHeadRightBtn'", TextView.class);
        // Each listener filters rapid repeated clicks before forwarding the view to onClick, which
        // tells the buttons apart by id.
        view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        backBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_btn, "method 'onClick'");
        modifyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_nick_btn, "method 'onClick'");
        nickBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_sex_btn, "method 'onClick'");
        sexBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_city_btn, "method 'onClick'");
        cityBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_address_btn, "method 'onClick'");
        addressBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_job_btn, "method 'onClick'");
        jobBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_age_btn, "method 'onClick'");
        ageBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_info_salary_btn, "method 'onClick'");
        salaryBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The avatar button is the last of the ten; all of them share one onClick target.
        view = Utils.findRequiredView(source, R.id.avatar_setting_btn, "method 'onClick'");
        avatarSettingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        // Unbinding twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the activity from holding the layout's views after unbind.
        target.mAvatarImg = null;
        target.mHeadTitle = null;
        target.mPhoneText = null;
        target.mIdText = null;
        target.mNickText = null;
        target.mSexText = null;
        target.mCityText = null;
        target.mAddressText = null;
        target.mJobText = null;
        target.mAgeText = null;
        target.mSalaryText = null;
        target.mHeadRightBtn = null;

        // Each stored button drops its listener so it no longer refers back to the activity.
        backBtn.setOnClickListener(null);
        backBtn = null;

        modifyBtn.setOnClickListener(null);
        modifyBtn = null;

        nickBtn.setOnClickListener(null);
        nickBtn = null;

        sexBtn.setOnClickListener(null);
        sexBtn = null;

        cityBtn.setOnClickListener(null);
        cityBtn = null;

        addressBtn.setOnClickListener(null);
        addressBtn = null;

        jobBtn.setOnClickListener(null);
        jobBtn = null;

        ageBtn.setOnClickListener(null);
        ageBtn = null;

        salaryBtn.setOnClickListener(null);
        salaryBtn = null;

        avatarSettingBtn.setOnClickListener(null);
        avatarSettingBtn = null;
    }
}
