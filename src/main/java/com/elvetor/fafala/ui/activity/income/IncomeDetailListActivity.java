/*
 * Shows two swipeable income pages under titles from getTitles, and picks the first page from the
 * launching intent.
 */
package com.elvetor.fafala.ui.activity.income;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BasePagerActivity;
import com.elvetor.fafala.ui.fragment.income.InviteIncomeFragment;
import com.elvetor.fafala.ui.fragment.income.MissionIncomeFragment;

/**
 * The user's income details: two pages, the mission income (page 0, the default) and the invite
 * income (page 1, opened by the "type" extra 1).
 */
public class IncomeDetailListActivity extends BasePagerActivity {

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_INVITE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra (default 0) or any value other than TYPE_INVITE opens page 0.
        checkTab(getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_INVITE ? 1 : 0);
    }

    @Override
    protected PagerAdapter createAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page order here must match the title order in getTitles: mission first,
                // invite second.
                return position == 0 ? new MissionIncomeFragment() : new InviteIncomeFragment();
            }

            @Override
            public int getCount() {
                // Must agree with the length of the array from getTitles.
                return 2;
            }
        };
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.mission_income_title), getString(R.string.invite_income_title)};
    }
}
