// Stand-in for the X5 WebView's (Tencent TBS) WebViewClient: the page events that com.tencent.smtt.sdk.WebView forwards from the platform's WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
