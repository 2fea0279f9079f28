package com.elvetor.fafala.ui.activity.reading;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * Opened from the daily mission (no extras, no result): the reading mission: where to read today's articles.
 */
public class ReadingMissionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_mission_list);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.reading_mission_title);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
