package com.elvetor.fafala.base;

import android.support.multidex.MultiDexApplication;

import com.elvetor.fafala.database.DatabaseHelper;
import com.umeng.analytics.a;
import com.umeng.analytics.f;

public class FaFaLaApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        DatabaseHelper.getInstance(getApplicationContext());
        f.e(true);
        a.a(true);
        f.d(false);
    }
}
