package com.elvetor.fafala.ui.control;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the native ads of an ad place from the Baidu ads SDK and hands them to its listener, on the main thread (an
 * empty list when none came).
 */
public class NativeAdLoader {

    public interface AdLoadListener {
        void onAdLoaded(String adId, List<NativeResponse> ads);
    }

    private final Context context;
    private final AdLoadListener listener;
    private BaiduNative baiduNative;

    public NativeAdLoader(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(final String adId) {
        destroy();
        baiduNative = new BaiduNative(context, adId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                listener.onAdLoaded(adId, ads);
            }

            @Override
            public void onNativeFail(NativeErrorCode error) {
                listener.onAdLoaded(adId, new ArrayList<NativeResponse>());
            }
        });
        baiduNative.makeRequest();
    }

    public void destroy() {
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }
}
