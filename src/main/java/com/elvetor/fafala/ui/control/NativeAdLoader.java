package com.elvetor.fafala.ui.control;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.elvetor.fafala.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the native ads of a placement from the Baidu ads SDK and hands the ones it gets to the
 * listener, with the placement's id; a failure is only logged.
 */
public class NativeAdLoader {

    public interface AdLoadListener {
        void onAdLoaded(String adId, List<NativeResponse> ads);
    }

    private final Context context;
    private AdLoadListener listener;
    private final List<BaiduNative> requests = new ArrayList<>();

    public NativeAdLoader(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(final String adId) {
        BaiduNative request = new BaiduNative(context, adId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                if (listener != null) listener.onAdLoaded(adId, ads);
            }

            @Override
            public void onNativeFail(BaiduNative.NativeErrorCode code) {
                Logger.d("NativeAdLoader", adId + ": " + code);
            }
        });
        requests.add(request);
        request.makeRequest();
    }

    /** Drops the listener and the requests under way. */
    public void destroy() {
        listener = null;
        for (BaiduNative request : requests) request.destroy();
        requests.clear();
    }
}
