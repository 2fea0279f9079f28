/*
 * Sets up process-wide state at launch. It stores the application in AppContext.instance for code
 * without a Context (ToastHelper.getString reads it), creates the database helper early, and
 * configures the analytics agent.
 */
package com.elvetor.fafala.base;

import android.support.multidex.MultiDexApplication;

import com.elvetor.fafala.database.DatabaseHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class FaFaLaApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.instance = this;

        DatabaseHelper.getInstance(getApplicationContext());
        MobclickAgent.setDebugMode(true);
        AnalyticsConfig.enableEncrypt(true);
        // Automatic activity timing is off, so pages are reported by the onPageStart/onPageEnd
        // calls in BaseActivity and the statistics fragments.
        MobclickAgent.openActivityDurationTrack(false);
    }
}
