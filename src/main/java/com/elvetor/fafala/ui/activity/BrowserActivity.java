/*
 * Shows a web page in an in-app WebView, set up from Intent extras stored under the key constants:
 * the URL, whether the back arrow shows, the back label, and a title that is fixed, hidden or
 * taken from the page. onCreate reads the extras, installs a WebViewClient whose callbacks switch
 * between the web view and a loading/failure layout, and starts the load. The loadFailed flag is
 * shared by those callbacks: onPageStarted clears it, the error callbacks set it, and
 * onPageFinished reveals the page only while it is still clear. The retry button shows the loading
 * state and loads the same URL again.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * 应用内网页浏览界面
 */
public class BrowserActivity extends BaseActivity {
	/**
	 * Sentinel for the TITLE extra: the header reads "加载中..." until the page finishes, then takes
	 * the page's own title.
	 */
	public static final String TITLE_AUTO = "auto";

	/**
	 * Extra keys read in onCreate; the URL value is passed unchanged to loadUrl, both at start and
	 * on retry.
	 */
	public static final String TITLE = "title";
	public static final String BACK_ARROW = "back_arrow";
	public static final String BACK_TEXT = "back_text";
	public static final String URL = "url";

	@BindView(R.id.action_head_back_arrow)
	ImageView mActionHeadArrow;
	@BindView(R.id.action_head_back_text)
	TextView mActionHeadText;
	@BindView(R.id.action_head_title)
	TextView mActionHeadTitle;

	@BindView(R.id.article_detail_load_layout)
	RelativeLayout mArticleDetailLoadLayout;
	@BindView(R.id.load_article_detail_btn)
	Button      mReloadDataBtn;
	@BindView(R.id.detail_load_fail_tv)
	TextView  mLoadFailTv;
	@BindView(R.id.loading_gif)
	ImageView mLoadingGif;
	@BindView(R.id.parent_layout)
	RelativeLayout mParentLayout;
	@BindView(R.id.browser)
	WebView   mBrowser;

	private String pageTitle;
	private String pageUrl;
	private boolean autoTitle;
	private boolean loadFailed;            //页面加载失败标志
	private AnimationDrawable loadingAnim; //页面加载中动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		// The loading image in the layout must hold an AnimationDrawable or this cast throws;
		// showLoading starts it and showLoadError stops it.
		loadingAnim = (AnimationDrawable) mLoadingGif.getDrawable();

		Intent intent = getIntent();

		pageUrl = intent.getStringExtra(URL);

		// Defaults to true, so the arrow stays visible unless the caller passes false.
		boolean backArrow = intent.getBooleanExtra(BACK_ARROW, true);
		if (!backArrow) {
			mActionHeadArrow.setVisibility(View.GONE);
		}

		String backText = intent.getStringExtra(BACK_TEXT);
		if (!TextUtils.isEmpty(backText)) {
			mActionHeadText.setText(backText);
		}

		pageTitle = intent.getStringExtra(TITLE);
		// A null or empty title hides the title view and leaves autoTitle false, so onPageFinished
		// never changes the title.
		if (TextUtils.isEmpty(pageTitle)) {
			mActionHeadTitle.setVisibility(View.GONE);
		} else {
			autoTitle = pageTitle.equals(TITLE_AUTO);
			mActionHeadTitle.setText(autoTitle ? "加载中..." : pageTitle);
		}
		// Touches go to the gesture detector from BaseActivity; returning false leaves them
		// unconsumed, so the WebView still scrolls and handles taps.
		mBrowser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		mBrowser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cleared at the start of every load, including a retry, so an earlier failure
				// does not keep the page hidden.
				loadFailed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadFailed = true;
				if (!isDestroy()) {
					showLoadError();
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Failures of sub-resources such as images or scripts are ignored; only a
				// main-frame failure switches to the error layout.
				if (!request.isForMainFrame()) {
					return;
				}
				loadFailed = true;
				if (!isDestroy()) {
					showLoadError();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also runs after a failed load, so the flag keeps the error layout
				// up in that case; on success the loading layout is hidden.
				if (!isDestroy() && !loadFailed) {
					mArticleDetailLoadLayout.setVisibility(View.GONE);
					mBrowser.setVisibility(View.VISIBLE);
					if (autoTitle) {
						// For example, TITLE "auto" with a page titled "News" ends with the header
						// reading "News".
						mActionHeadTitle.setText(view.getTitle());
					}
				}
			}
		});

		mBrowser.setWebChromeClient(new WebChromeClient());

		//WebView的属性设置
		WebSettings webSettings = mBrowser.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setAppCacheEnabled(false);
		webSettings.setLoadsImagesAutomatically(true);         //支持自动加载图片
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setDomStorageEnabled(true);
		//5.0 混合加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Allows some HTTP content inside an HTTPS page; the setting only exists from
			// Lollipop, hence the version check.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		//设置 WebView 背景透明
		mBrowser.setBackgroundColor(0);
		mBrowser.getBackground().setAlpha(0);

		mBrowser.loadUrl(pageUrl);
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and detached from its parent before destroy(), and all of this
		// runs before super.onDestroy().
		mBrowser.stopLoading();
		mBrowser.removeAllViews();
		mParentLayout.removeView(mBrowser);
		mBrowser.destroy();
		super.onDestroy();
	}


	private void showLoadError() {
		loadingAnim.stop();
		mBrowser.setVisibility(View.GONE);

		mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
		mLoadFailTv.setVisibility(View.VISIBLE);
		mReloadDataBtn.setVisibility(View.VISIBLE);
	}

	//显示加载中状态
	private void showLoading() {
		// The failure text is made INVISIBLE rather than GONE, so it keeps its space while the
		// retry button is hidden until the next failure.
		mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
		mLoadFailTv.setVisibility(View.INVISIBLE);
		mReloadDataBtn.setVisibility(View.GONE);
		loadingAnim.start();
	}

	@OnClick({R.id.action_head_back_btn, R.id.load_article_detail_btn})
	protected void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_head_back_btn:
				finish();
				break;
			case R.id.load_article_detail_btn:
				showLoading();
				// Loads the original URL, not whatever page the user reached inside the WebView.
				mBrowser.loadUrl(pageUrl);
				break;
		}
	}

}
