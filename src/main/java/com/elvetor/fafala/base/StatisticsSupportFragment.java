package com.elvetor.fafala.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.f;

public class StatisticsSupportFragment extends Fragment {

    protected boolean userVisible;

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public void K() {
        super.K();
        f.a(getClass().getSimpleName());
    }

    @Override
    public void L() {
        f.b(getClass().getSimpleName());
        super.L();
    }
}
