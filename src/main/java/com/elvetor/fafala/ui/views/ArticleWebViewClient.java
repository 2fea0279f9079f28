/*
 * Drives the article detail view from WebView page events, with all state kept on the shared
 * ArticleDetailParentView. Starting a load clears hasPendingAction. A main-frame load error sets
 * it and shows the failure state. A finished page is handled only while the flag is still clear
 * and the parent is not destroyed: it applies the saved font size, swaps the loading layout for
 * the content and recommendations, and shows the share guide once.
 */
package com.elvetor.fafala.ui.views;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvetor.fafala.base.AppSettings;

class ArticleWebViewClient extends WebViewClient {
  final ArticleDetailParentView parentView;

  ArticleWebViewClient(ArticleDetailParentView parentView) {
    this.parentView = parentView;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Reset on each load so an error from an earlier page does not block the finish handling of
    // this one.
    parentView.hasPendingAction = false;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Set even after the parent is destroyed, so a later onPageFinished for this load still skips
    // the content setup.
    parentView.hasPendingAction = true;
    if (!parentView.destroyed) {
      parentView.showLoadFailed();
    }
  }

  @TargetApi(23)
  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    // Sub-resource failures such as a broken image are ignored; only a failing page itself
    // switches to the failure state.
    if (!request.isForMainFrame()) {
      return;
    }
    parentView.hasPendingAction = true;
    if (!parentView.destroyed) {
      parentView.showLoadFailed();
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling refuses the load on any certificate error; no failure state is shown from here.
    handler.cancel();
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (!parentView.destroyed && !parentView.hasPendingAction) {
      int fontSize = AppSettings.getInstance().getArticleFontSize();
      // Index 1 maps to ff14 in getFontSizeCss and is not injected; any other index calls the
      // page's changeFrontSize script with its class name.
      if (fontSize != 1) {
        view.loadUrl("javascript:changeFrontSize(\"" +
            parentView.fontSettingPopup.getFontSizeCss(fontSize) + "\")");
      }

      parentView.mArticleDetailLoadLayout.setVisibility(View.GONE);
      parentView.anotherArticleTitleTv.setVisibility(View.VISIBLE);
      if (parentView.recommendAdapter != null) {
        parentView.recommendAdapter.setArticles(parentView.recommendList);
      }

      // Lifts any block on network images now that the page has finished.
      parentView.contentWebView.getSettings().setBlockNetworkImage(false);

      AppSettings appSettings = AppSettings.getInstance();
      // The guide is shown once, because the setting is cleared right after it is made visible.
      if (appSettings.isShowShareGuide()) {
        parentView.mArticleShareGuideLayout.setVisibility(View.VISIBLE);
        appSettings.setShowShareGuide(false);
      }
    }
  }
}
