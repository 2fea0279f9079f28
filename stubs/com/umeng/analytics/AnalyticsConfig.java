// Stand-in for Umeng analytics' AnalyticsConfig: settings accepted, nothing is reported.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
