/*
 * Opens the page given by the "url" extra in an in-app WebView with JavaScript enabled. The page's
 * query string decides whether the navigation bar shows and what title it carries. Back navigation
 * first steps through the page's own history, and the left nav button behaves exactly like the
 * back key.
 */
package com.elvetor.fafala.ui.activity.vote;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

public class VoteWebviewActivity extends BaseActivity {
    public static final String URL = "url";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.navbar)
    ViewGroup mNavBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vote_webview);

        // The same URL both configures the screen and is loaded.
        String url = getIntent().getStringExtra(URL);
        Uri uri = Uri.parse(url);
        // getBooleanQueryParameter treats a present value as true unless it is "false" or "0". So
        // "?hideNavBar=1" hides the bar, and "?hideNavBar=0" or no parameter keeps it.
        if (uri.getBooleanQueryParameter("hideNavBar", false)) {
            mNavBar.setVisibility(View.GONE);
        } else {
            String title = uri.getQueryParameter("title");
            // An empty or absent title leaves the layout's default text in place. For
            // "?title=Vote", the bar shows "Vote".
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            }
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigation inside this WebView rather than handing
                // links to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation.
                handler.cancel();
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited inside the WebView. The activity closes only once there
        // is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.left)
    public void onClick(View view) {
        onBackPressed();
    }
}
