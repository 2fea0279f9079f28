// Stand-in for the Baidu ads SDK's NativeResponse: one native ad (none is ever served here).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

public interface NativeResponse {

    String getTitle();

    String getImageUrl();

    String getIconUrl();

    /** The ad was shown in the view. */
    void recordImpression(View view);

    /** The ad was tapped. */
    void handleClick(View view);

    /** Whether the ad may still be shown (it has not expired). */
    boolean isAdAvailable(Context context);

    String getDesc();
}
