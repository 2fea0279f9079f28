package com.elvetor.fafala.ui.activity.newcomer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * Opened from the daily mission (no extras, no result): the newcomer's invite mission: how inviting a friend counts.
 */
public class NewcomerInviteMissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomer_invite_mission);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.newcomer_invite_title);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
