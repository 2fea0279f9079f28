// Stand-in for the GDT ads SDK (no served package): a banner view that never receives an ad (it reports none), so it
// stays empty and the app shows no ads.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String placementId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) listener.onNoAD(0);
    }

    public void destroy() {
        listener = null;
    }
}
