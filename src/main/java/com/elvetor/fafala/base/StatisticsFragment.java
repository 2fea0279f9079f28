package com.elvetor.fafala.base;

import android.app.Fragment;

import com.umeng.analytics.f;

public class StatisticsFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        f.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        f.b(getClass().getSimpleName());
        super.onPause();
    }
}
