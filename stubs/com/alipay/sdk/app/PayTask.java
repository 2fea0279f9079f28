// Stand-in for Alipay's PayTask (a billing service): no payment is ever made here; every order is answered as the user
// cancelling it (resultStatus 6001), with the order string kept for the caller to see.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's code for an order the user left unpaid. */
    public static final String USER_CANCELLED = "6001";

    /** The order string handed over last. */
    public static volatile String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order: here always unpaid, as the user cancelling it. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
