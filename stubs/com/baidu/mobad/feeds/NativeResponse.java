// Stand-in for the Baidu ads SDK (no served package): a native ad as the SDK hands it over. The stand-in's
// BaiduNative never hands one over, so the app shows no ads.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

public interface NativeResponse {

    boolean isAdAvailable(Context context);

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
