package com.elvetor.fafala.ui.activity.newcomer;

import android.os.Bundle;
import android.view.View;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * A dialog over an app mission's detail telling a newcomer how the mission is done: download and
 * install the app, open it for the experience time, come back for the reward.
 */
public class GuideInstallAppDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_install_app);
        findViewById(R.id.guide_install_app_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
