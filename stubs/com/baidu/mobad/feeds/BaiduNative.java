// Stand-in for the Baidu ads SDK's BaiduNative: a request for the native ads of an ad place. Ads show nothing here:
// every request fails (LOAD_AD_FAILED), on the main thread, as the SDK answers.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode error);
    }

    private final BaiduNativeNetworkListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
