// Stand-in for the X5 WebView (Tencent TBS): the platform's android.webkit.WebView under the X5 name, its X5 clients
// forwarded from the platform's clients. (Its settings are the platform's WebSettings.)
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;

@SuppressLint("SetJavaScriptEnabled")
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
        // Turns JavaScript on at creation, whereas the platform WebView starts with it off until a
        // caller enables it.
        getSettings().setJavaScriptEnabled(true);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            // Left empty, so the X5 client's onPageStarted is never called here, while the X5
            // WebView calls it as each page starts loading.
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new com.tencent.smtt.export.external.interfaces.ConsoleMessage() {
                    @Override
                    public String message() {
                        return message.message();
                    }
                });
            }
        });
    }
}
