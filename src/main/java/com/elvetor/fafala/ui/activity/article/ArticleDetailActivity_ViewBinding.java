/*
 * Connects ArticleDetailActivity to its layout. The constructor looks up each bound view under a
 * root view and stores it in the activity's field. It also attaches a debounced listener to each
 * of the eight clickable ids, and every listener forwards to target.onClick. unbind reverses this:
 * it detaches the listeners, nulls the activity's view fields, and may run only once.
 */
package com.elvetor.fafala.ui.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.control.article.ArticleDetailWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  private ArticleDetailActivity target;

  /**
   * These view fields exist only so that unbind can remove the listeners set in the constructor.
   */
  private View reloadDataBtnView;

  private View shareGuideLayoutView;

  private View collectionBtnView;

  private View circleShareBtnView;

  private View wechatShareBtnView;

  private View backBtnView;

  private View shareMenuBtnView;

  private View fontSettingBtnView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field in the error that is thrown when the id is missing from
    // the layout or the view has another type.
    target.mArticleTitleTv = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'mArticleTitleTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.article_detail_content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mContentWv = Utils.findRequiredViewAsType(source, R.id.article_content_wv, "field 'mContentWv'", ArticleDetailWebView.class);
    target.mArticleDetailLoadLayout = Utils.findRequiredViewAsType(source, R.id.article_detail_load_layout, "field 'mArticleDetailLoadLayout'", RelativeLayout.class);
    target.mDetailLoadFailTv = Utils.findRequiredViewAsType(source, R.id.detail_load_fail_tv, "field 'mDetailLoadFailTv'", TextView.class);
    // Views that are both fields and click targets are first found as a plain View and then cast,
    // so the same instance also gets the listener.
    view = Utils.findRequiredView(source, R.id.load_article_detail_btn, "field 'mReloadDataBtn' and method 'onClick'");
    target.mReloadDataBtn = Utils.castView(view, R.id.load_article_detail_btn, "field 'mReloadDataBtn'", Button.class);
    reloadDataBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before calling the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'mLoadingGif'", ImageView.class);
    target.mBaiduAdLo = Utils.findRequiredViewAsType(source, R.id.baidu_ad_linearLayout, "field 'mBaiduAdLo'", LinearLayout.class);
    target.mBaiduAdIcon = Utils.findRequiredViewAsType(source, R.id.baidu_ad_icon, "field 'mBaiduAdIcon'", ImageView.class);
    target.mBaiduAdTitle = Utils.findRequiredViewAsType(source, R.id.baidu_ad_title, "field 'mBaiduAdTitle'", TextView.class);
    target.mBaiduAdContent = Utils.findRequiredViewAsType(source, R.id.baidu_ad_content, "field 'mBaiduAdContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_share_guide_layout, "field 'mArticleShareGuideLayout' and method 'onClick'");
    target.mArticleShareGuideLayout = Utils.castView(view, R.id.article_share_guide_layout, "field 'mArticleShareGuideLayout'", RelativeLayout.class);
    shareGuideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShareNumTv = Utils.findRequiredViewAsType(source, R.id.share_num_tv, "field 'mShareNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collection_btn, "field 'mCollectionBtn' and method 'onClick'");
    target.mCollectionBtn = Utils.castView(view, R.id.collection_btn, "field 'mCollectionBtn'", ImageButton.class);
    collectionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_share_btn, "field 'mCircleShareBtn' and method 'onClick'");
    // The activity declares this field as a plain View, so no cast is needed.
    target.mCircleShareBtn = view;
    circleShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share_btn, "field 'mWechatShareButn' and method 'onClick'");
    target.mWechatShareButn = view;
    wechatShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back_btn, share_menu_btn and font_setting_btn have no field in the activity; they are looked
    // up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_menu_btn, "method 'onClick'");
    shareMenuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_setting_btn, "method 'onClick'");
    fontSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding its views after unbinding.
    target.mArticleTitleTv = null;
    target.mContentLayout = null;
    target.mContentWv = null;
    target.mArticleDetailLoadLayout = null;
    target.mDetailLoadFailTv = null;
    target.mReloadDataBtn = null;
    target.mLoadingGif = null;
    target.mBaiduAdLo = null;
    target.mBaiduAdIcon = null;
    target.mBaiduAdTitle = null;
    target.mBaiduAdContent = null;
    target.mArticleShareGuideLayout = null;
    target.mShareNumTv = null;
    target.mCollectionBtn = null;
    target.mCircleShareBtn = null;
    target.mWechatShareButn = null;

    // Each listener captures target, so clearing them keeps the views from holding on to the
    // activity.
    reloadDataBtnView.setOnClickListener(null);
    reloadDataBtnView = null;
    shareGuideLayoutView.setOnClickListener(null);
    shareGuideLayoutView = null;
    collectionBtnView.setOnClickListener(null);
    collectionBtnView = null;
    circleShareBtnView.setOnClickListener(null);
    circleShareBtnView = null;
    wechatShareBtnView.setOnClickListener(null);
    wechatShareBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    shareMenuBtnView.setOnClickListener(null);
    shareMenuBtnView = null;
    fontSettingBtnView.setOnClickListener(null);
    fontSettingBtnView = null;
  }
}
