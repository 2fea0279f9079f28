// Stand-in for the banner library com.android.tqw.banner.library (no served package): the frame that the home's banner
// pages are shown in (ui.control.BannerController fills it).
package com.android.tqw.banner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollBanner extends FrameLayout {

    public ScrollBanner(Context context) {
        super(context);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
