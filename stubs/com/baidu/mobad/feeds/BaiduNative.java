// Stand-in for the Baidu ads SDK (no served package): a request for the native ads of a placement. It answers, on the
// caller's thread, that there is no ad: the app shows none.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }

    public enum NativeErrorCode {
        LOAD_AD_FAILED
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placementId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        if (listener != null) listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }

    public void destroy() {
    }
}
