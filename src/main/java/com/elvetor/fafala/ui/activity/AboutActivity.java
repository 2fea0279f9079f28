/*
 * Shows the about screen. After inflating the layout and binding views, it fills the shared header
 * with a title and a back label, hides the header's right button, and writes the app version into
 * a formatted string. Tapping the back button finishes the activity.
 */
package com.elvetor.fafala.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.util.DeviceInfo;

/**
 * @desc      关于页面
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.action_head_title) TextView mTitle;
    @Bind(R.id.action_head_back_text) TextView mBackText;
    @Bind(R.id.action_head_right_btn) TextView mRightBtn;
    @Bind(R.id.version_tv) TextView mVersionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Binding must come after setContentView, because the views are looked up in the content
        // just set, and the setText calls below need these fields filled.
        ButterKnife.bind(this);

        mTitle.setText(R.string.setting_about);
        mBackText.setText(R.string.setting);
        mRightBtn.setVisibility(View.GONE);

        mVersionTv.setText(getString(R.string.about_version, DeviceInfo.getVersionName(this)));
    }

    @OnClick(R.id.action_head_back_btn)
    public void onClick() {
        finish();
    }
}
