/*
 * Reports each resume and pause of a platform Fragment to the analytics agent as the start and end
 * of a page named by the runtime class's simple name.
 */
package com.elvetor.fafala.base;

import android.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class StatisticsFragment extends Fragment {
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
