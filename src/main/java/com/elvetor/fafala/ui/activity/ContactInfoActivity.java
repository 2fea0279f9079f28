/*
 * Shows a contact page in a WebView, with the URL taken from the view config inside the session's
 * global config. onCreate sets up the header and reads the URL; if the config, its view config or
 * the URL is missing or empty, it shows a toast and finishes. The first onResume configures the
 * WebView and loads the page, guarded by pageLoaded so returning to the screen does not reload it;
 * the right header button, labelled "刷新", reloads on demand. The cache mode depends on
 * connectivity at that moment.
 */
package com.elvetor.fafala.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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

/**
 * 联系方式界面
 */
public class ContactInfoActivity extends BaseActivity {
  @BindView(R.id.action_head_back_text)
  TextView  mActionHeadBackText;
  @BindView(R.id.action_head_title)
  TextView  mActionHeadTitle;
  @BindView(R.id.action_head_right_btn)
  TextView  mActionHeadRightBtn;
  @BindView(R.id.contact_info_parent_layout)
  LinearLayout mParentLayout;
  @BindView(R.id.contact_info_wv)
  WebView   mContactInfoWv;

  private String  contactUrl;      //联系方式页面URL
  /**
   * Set on the first onResume and never cleared, so later resumes skip setup and loading.
   */
  private boolean pageLoaded;      //页面是否已经加载

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_info);

    mActionHeadTitle.setText(R.string.contact_info_title);
    mActionHeadBackText.setVisibility(View.GONE);
    mActionHeadRightBtn.setText("刷新");
    PBConfig globalConfig = UserSession.getInstance().getConfig();
    // Each step of config, viewConfig and contactURL may be null; a null at any step gives a null
    // URL, for example no config gives no view config, then no URL, then toast and finish.
    PBViewConfig viewConfig = globalConfig == null ? null : globalConfig.viewConfig;
    contactUrl = viewConfig != null ? viewConfig.contactURL : null;
    if (TextUtils.isEmpty(contactUrl)) {
      ToastHelper.getInstance().showToast(getApplicationContext(), getString(R.string.get_contact_fail));
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!pageLoaded) {
      pageLoaded = true;
      mContactInfoWv.setWebViewClient(new WebViewClient());
      mContactInfoWv.setWebChromeClient(new WebChromeClient());
      WebSettings webSettings = mContactInfoWv.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUseWideViewPort(true);
      //支持使用本地缓存
      webSettings.setAppCacheEnabled(true);
      //支持自动加载图片
      webSettings.setLoadsImagesAutomatically(true);

      //支持缩放
      webSettings.setSupportZoom(true);
      webSettings.setBuiltInZoomControls(true);

      // Connected: LOAD_NO_CACHE always fetches fresh. Offline: LOAD_CACHE_ELSE_NETWORK shows a
      // stored copy, which the app cache enabled above allows.
      if (NetworkUtils.isNetworkConnected(this)) {
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      } else {
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      }
      mContactInfoWv.loadUrl(contactUrl);
    }
  }

  @Override
  protected void onDestroy() {
    // The WebView is detached from its parent and stopped before destroy() releases it.
    mParentLayout.removeView(mContactInfoWv);
    mContactInfoWv.removeAllViews();
    mContactInfoWv.stopLoading();
    mContactInfoWv.destroy();
    super.onDestroy();
  }

  @OnClick({R.id.action_head_back_btn, R.id.action_head_right_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_head_back_btn:
        finish();
        break;
      case R.id.action_head_right_btn:
        // reload() refreshes the page currently shown, which may differ from contactUrl after the
        // user follows links.
        mContactInfoWv.reload();
        break;
    }
  }

}
