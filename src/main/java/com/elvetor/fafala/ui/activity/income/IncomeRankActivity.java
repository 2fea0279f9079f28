package com.elvetor.fafala.ui.activity.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.DiskCache;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.fragment.rankfragment.IncomeRankFragment;

import java.io.File;

/**
 * The income rank of the users, as the app's rank tab shows it (its income rank list, asked of the
 * server when opened and pulled to refresh).
 */
public class IncomeRankActivity extends BaseActivity {

    private DiskCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_rank);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.income_rank_title);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            cache = new DiskCache(new File(getCacheDir(), "income_rank_cache"), 262144L);
            cache.open();
            IncomeRankFragment fragment = new IncomeRankFragment();
            fragment.setCache(cache);
            getSupportFragmentManager().beginTransaction().add(R.id.income_rank_content, fragment).commit();
        }
    }
}
