/*
 * Shows a tutorial page whose URL comes from the session config's view config. If there is no URL,
 * it shows a toast and finishes. When the network is up, the page loads without the cache; when it
 * is down, the WebView is set to cache only and a failure panel with a reload button is shown
 * instead. A tap on any of the three buttons switches back to no-cache first if the network has
 * returned. Back walks WebView history before finishing, the header's right button reloads, and
 * the panel button shows the loading state and loads the URL again. A destroyed flag keeps the
 * page-finished callback from touching views after onDestroy.
 */
package com.elvetor.fafala.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.global.PBViewConfig;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppHelpActivity extends BaseActivity {


    @BindView(R.id.action_head_title)
    TextView mHelpTitleTv;
    @BindView(R.id.action_head_right_btn)
    TextView mRefrshBtn;
    @BindView(R.id.action_head_back_btn)
    LinearLayout mBackBtn;
    @BindView(R.id.article_detail_load_layout)
    RelativeLayout mLoadParentLayout;
    @BindView(R.id.detail_load_fail_tv)
    TextView mLoadFailTv;
    @BindView(R.id.load_article_detail_btn)
    Button mReloadBtn;
    @BindView(R.id.loading_gif)
    ImageView mLoadingGif;
    @BindView(R.id.help_content_wv)
    WebView mHelpContentWv;
    /**
     * Drawable of mLoadingGif. startLoading starts it and showLoadFailed stops it.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Set true in onDestroy and read by the WebViewClient callback, which may run after the
     * activity is gone.
     */
    private AtomicBoolean destroyed2;
    /**
     * Empty when the config or its view config is missing.
     */
    private String tutorialUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_help);
        // Created before the WebViewClient is set, so onPageFinished never reads a null flag.
        destroyed2 = new AtomicBoolean(false);
        loadingAnimation = (AnimationDrawable)mLoadingGif.getDrawable();
        PBConfig config = UserSession.getInstance().getConfig();
        PBViewConfig viewConfig = config == null ? null : config.viewConfig;
        // A null config or view config gives "", and a null tutorialURL also fails the isEmpty
        // check below.
        tutorialUrl = viewConfig == null ? "":viewConfig.tutorialURL;
        if(TextUtils.isEmpty(tutorialUrl)) {
            ToastHelper.getInstance().showToast(getApplicationContext(),getString(R.string.get_help_content_fail));
            finish();
            // The return skips the WebView setup on an activity that is already finishing.
            return;
        }
        mBackBtn.setVisibility(View.GONE);
        mHelpTitleTv.setText(R.string.the_play);
        mRefrshBtn.setText("刷新");
        { // the page's client and settings, also when offline at start (the reload button loads the page then)

            mHelpContentWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {

                    // On any SSL error the load is cancelled, so a page with a bad certificate is
                    // not shown.
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the loading or failure panel once a page finishes. This is skipped
                    // after onDestroy so views of a destroyed activity are left alone.
                    if(!destroyed2.get())
                        mLoadParentLayout.setVisibility(View.GONE);
                }
            });
            mHelpContentWv.setWebChromeClient(new WebChromeClient());

            WebSettings settings = mHelpContentWv.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);

            // Online, the page is always fetched from the network. Offline, only a cached copy can
            // load.
            if (NetworkUtils.isNetworkConnected(this)) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }

            // Colour 0 is fully transparent, and the background drawable's alpha is set to 0 as
            // well.
            mHelpContentWv.setBackgroundColor(0);
            mHelpContentWv.getBackground().setAlpha(0);
        }
        // When offline at start, loadUrl is never called; only the panel's reload button loads the
        // page later.
        if (NetworkUtils.isNetworkConnected(this)) {
            mHelpContentWv.loadUrl(tutorialUrl);
        }else {
            showLoadFailed();
        }

    }

    @Override
    protected void onDestroy() {
        destroyed2.set(true);
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.action_head_right_btn, R.id.load_article_detail_btn})
    public void onClick(View view) {
        // A page opened offline reads the cache alone; once the network is back, both reload
        // buttons fetch from it again.
        if (NetworkUtils.isNetworkConnected(this)) {
            // The mode is changed before any button action, so a reload after reconnecting fetches
            // fresh content instead of the cache.
            mHelpContentWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        switch (view.getId()) {
            case R.id.action_head_back_btn:
                // Goes back through WebView history while there is any, and only then closes the
                // activity.
                if(mHelpContentWv.canGoBack()){
                    mHelpContentWv.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.action_head_right_btn:
                mHelpContentWv.reload();
                break;
            case R.id.load_article_detail_btn:
                // The loading panel stays up until onPageFinished hides it.
                startLoading();
                mHelpContentWv.loadUrl(tutorialUrl);
                break;
        }
    }
    /**
     * Shows the panel with its failure text and reload button, and stops the animation.
     */
    private void showLoadFailed(){
        loadingAnimation.stop();
        mLoadParentLayout.setVisibility(View.VISIBLE);
        mLoadFailTv.setVisibility(View.VISIBLE);
        mReloadBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the panel with the animation running. The failure text is made invisible but keeps its
     * space, and the button is removed from layout.
     */
    private void startLoading(){
        mLoadParentLayout.setVisibility(View.VISIBLE);
        mLoadFailTv.setVisibility(View.INVISIBLE);
        mReloadBtn.setVisibility(View.GONE);
        loadingAnimation.start();
    }
}
