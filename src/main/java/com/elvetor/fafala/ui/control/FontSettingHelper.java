package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.elvetor.fafala.ui.views.FontSettingPopup;

/**
 * The article screen's font and brightness settings: the app's font setting popup for the page's
 * WebView, made when first shown.
 */
public class FontSettingHelper {

    private final Activity activity;
    private final WebView webView;
    private FontSettingPopup popup;

    public FontSettingHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void show(View anchor) {
        if (popup == null) popup = new FontSettingPopup(activity, webView);
        popup.show(anchor);
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }
}
