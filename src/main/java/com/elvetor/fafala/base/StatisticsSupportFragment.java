/*
 * Reports page start and end on resume and pause for support-library fragments, named by the
 * runtime class's simple name, as StatisticsFragment does for platform fragments, and also carries
 * a userVisible flag.
 */
package com.elvetor.fafala.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class StatisticsSupportFragment extends Fragment {

    /**
     * Set only through setUserVisible; this class reports pages on resume and pause regardless of
     * its value.
     */
    protected boolean userVisible;

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }
}
