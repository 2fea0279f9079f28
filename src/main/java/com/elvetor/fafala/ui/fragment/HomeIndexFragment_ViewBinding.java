/*
 * Binds the HomeIndexFragment layout. Each required view is found by resource id, checked against
 * its expected class and stored in a fragment field, and each clickable view gets a debouncing
 * listener that forwards to the fragment's one onClick(View). Lookups run in the order written and
 * throw IllegalStateException at the first missing or mistyped view, leaving earlier fields and
 * listeners in place. Clickable views are also kept in binding fields, many of them the only
 * reference to their view, so unbind can null the fragment's fields, detach every listener and
 * then refuse any later call.
 */
package com.elvetor.fafala.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tqw.banner.library.ScrollBanner;
import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.CircleImageView;

public class HomeIndexFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads it to detect a repeat call.
   */
  private HomeIndexFragment target;

  /**
   * Same view as target.mLoginBtn, kept so unbind can still reach it after nulling the fragment
   * field.
   */
  private View loginBtnView;

  private View avatarBtnView;

  /**
   * Holds the view at home_addtional_mission_text, a different id from the RelativeLayout bound to
   * mUserTipsLayout; only this text view takes clicks.
   */
  private View additionalMissionTextView;

  /**
   * This field and those below it are the only references to views bound for their click alone,
   * with no matching fragment field.
   */
  private View articleMoreBtnView;

  private View todayBalanceBtnView;

  private View taskBalanceBtnView;

  private View studentBalanceBtnView;

  private View lotteryBtnView;

  private View cashAdvanceBtnView;

  private View helpBtnView;

  private View contactBtnView;

  private View incomeRankBtnView;

  private View parseArticleBtnView;

  private View awakenBtnView;

  private View setBtnView;

  private View incomeDetailBtnView;

  private View cashRecordBtnView;

  private View sysMsgBtnView;

  @UiThread
  public HomeIndexFragment_ViewBinding(final HomeIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and type-checks in one call; the quoted text passed in appears
    // only in the exception message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.home_article_parent_layout, "field 'mArticleLayout'", LinearLayout.class);
    target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.home_article_list, "field 'mArticleListView'", RecyclerView.class);
    // Views that are both a field and a click target are found once and then cast, so the same
    // instance lands in the fragment field and in the binding's own field.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    // The listener captures the final parameter target, so it keeps calling the fragment after
    // this.target is cleared until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class forwards here, so onClick must tell the buttons apart by
        // the id of v.
        target.onClick(v);
      }
    });
    target.mLoggedLayout = Utils.findRequiredViewAsType(source, R.id.already_logged_layout, "field 'mLoggedLayout'", RelativeLayout.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mTodayIncomeTv = Utils.findRequiredViewAsType(source, R.id.home_today_profit_tv, "field 'mTodayIncomeTv'", TextView.class);
    target.mTaskIncomeTv = Utils.findRequiredViewAsType(source, R.id.home_task_profit_tv, "field 'mTaskIncomeTv'", TextView.class);
    target.mInviteIncome = Utils.findRequiredViewAsType(source, R.id.home_student_profit_tv, "field 'mInviteIncome'", TextView.class);
    target.mIconUserLevel = Utils.findRequiredViewAsType(source, R.id.icon_user_level, "field 'mIconUserLevel'", ImageView.class);
    target.mModalEntry = Utils.findRequiredViewAsType(source, R.id.modal_entry, "field 'mModalEntry'", LinearLayout.class);
    // If the layout puts a class other than CircleImageView at avatar_btn, castView throws after
    // the login button's listener has already been attached.
    view = Utils.findRequiredView(source, R.id.avatar_btn, "field 'mAvatarBtn' and method 'onClick'");
    target.mAvatarBtn = Utils.castView(view, R.id.avatar_btn, "field 'mAvatarBtn'", CircleImageView.class);
    avatarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.home_user_id_tv, "field 'mUserIdTv'", TextView.class);
    target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'mLayoutAd'", LinearLayout.class);
    target.mBaiduAdLo = Utils.findRequiredViewAsType(source, R.id.baidu_ad, "field 'mBaiduAdLo'", LinearLayout.class);
    target.mBaiduAdIcon = Utils.findRequiredViewAsType(source, R.id.baidu_ad_icon, "field 'mBaiduAdIcon'", ImageView.class);
    target.mBaiduAdTitle = Utils.findRequiredViewAsType(source, R.id.baidu_ad_title, "field 'mBaiduAdTitle'", TextView.class);
    target.mBaiduAdContent = Utils.findRequiredViewAsType(source, R.id.baidu_ad_content, "field 'mBaiduAdContent'", TextView.class);
    target.mGdtAdFl = Utils.findRequiredViewAsType(source, R.id.gdt_ad, "field 'mGdtAdFl'", FrameLayout.class);
    target.mUserTipsLayout = Utils.findRequiredViewAsType(source, R.id.home_addtional_mission, "field 'mUserTipsLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.home_addtional_mission_text, "field 'mUserTips' and method 'onClick'");
    target.mUserTips = Utils.castView(view, R.id.home_addtional_mission_text, "field 'mUserTips'", TextView.class);
    additionalMissionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view at sys_msg_num_tv is checked as an ImageView, so a different widget class at that
    // id makes this call throw.
    target.mSysMsgNumTv = Utils.findRequiredViewAsType(source, R.id.sys_msg_num_tv, "field 'mSysMsgNumTv'", ImageView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", ViewGroup.class);
    target.mBannerPagerView = Utils.findRequiredViewAsType(source, R.id.banner_pager_view, "field 'mBannerPagerView'", ScrollBanner.class);
    // With no class argument, findRequiredView returns a plain View, so this lookup fails only
    // when the id is absent, never on type.
    target.mTopjoyLayout = Utils.findRequiredView(source, R.id.topjoy_layout, "field 'mTopjoyLayout'");
    target.mTopjoyAd = Utils.findRequiredViewAsType(source, R.id.topjoy_image, "field 'mTopjoyAd'", ImageView.class);
    target.mTopjoyTitle = Utils.findRequiredViewAsType(source, R.id.topjoy_title, "field 'mTopjoyTitle'", TextView.class);
    target.mTopjoySubTitle = Utils.findRequiredViewAsType(source, R.id.topjoy_subtitle, "field 'mTopjoySubTitle'", TextView.class);
    // From here on each button is bound only for its click; nothing goes into the fragment, and
    // the binding field is the one reference unbind uses.
    view = Utils.findRequiredView(source, R.id.home_article_more_btn, "method 'onClick'");
    articleMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_balance_btn, "method 'onClick'");
    todayBalanceBtnView = view;
    // The debounce flag is shared by all DebouncingOnClickListener instances, so a click on one
    // bound button also blocks the others until the re-enable task runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_banlace_btn, "method 'onClick'");
    taskBalanceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_balance_btn, "method 'onClick'");
    studentBalanceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_lottery_btn, "method 'onClick'");
    lotteryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_cash_advance_btn, "method 'onClick'");
    cashAdvanceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_contact_btn, "method 'onClick'");
    contactBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_income_rank_btn, "method 'onClick'");
    incomeRankBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_parse_article_btn, "method 'onClick'");
    parseArticleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_awaken_btn, "method 'onClick'");
    awakenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_set_btn, "method 'onClick'");
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_detail_btn, "method 'onClick'");
    incomeDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_record_btn, "method 'onClick'");
    cashRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup; once it succeeds every field and listener is in place, so a partly bound
    // fragment arises only from a throw above.
    view = Utils.findRequiredView(source, R.id.sys_msg_btn, "method 'onClick'");
    sysMsgBtnView = view;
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
    HomeIndexFragment target = this.target;
    // Copying target into a local before clearing the field lets the steps below still reach the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; the listener removal that follows relies on the binding's
    // own fields, not these.
    target.mRefreshLayout = null;
    target.mArticleLayout = null;
    target.mArticleListView = null;
    target.mLoginBtn = null;
    target.mLoggedLayout = null;
    target.mBalanceTv = null;
    target.mTodayIncomeTv = null;
    target.mTaskIncomeTv = null;
    target.mInviteIncome = null;
    target.mIconUserLevel = null;
    target.mModalEntry = null;
    target.mAvatarBtn = null;
    target.mUserIdTv = null;
    target.mLayoutAd = null;
    target.mBaiduAdLo = null;
    target.mBaiduAdIcon = null;
    target.mBaiduAdTitle = null;
    target.mBaiduAdContent = null;
    target.mGdtAdFl = null;
    target.mUserTipsLayout = null;
    target.mUserTips = null;
    target.mSysMsgNumTv = null;
    target.mBannerLayout = null;
    target.mBannerPagerView = null;
    target.mTopjoyLayout = null;
    target.mTopjoyAd = null;
    target.mTopjoyTitle = null;
    target.mTopjoySubTitle = null;

    // Detaching a listener drops the view's reference to it and through it to the fragment; each
    // field is then nulled so the binding holds no view either.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    avatarBtnView.setOnClickListener(null);
    avatarBtnView = null;
    additionalMissionTextView.setOnClickListener(null);
    additionalMissionTextView = null;
    articleMoreBtnView.setOnClickListener(null);
    articleMoreBtnView = null;
    todayBalanceBtnView.setOnClickListener(null);
    todayBalanceBtnView = null;
    taskBalanceBtnView.setOnClickListener(null);
    taskBalanceBtnView = null;
    studentBalanceBtnView.setOnClickListener(null);
    studentBalanceBtnView = null;
    lotteryBtnView.setOnClickListener(null);
    lotteryBtnView = null;
    cashAdvanceBtnView.setOnClickListener(null);
    cashAdvanceBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    contactBtnView.setOnClickListener(null);
    contactBtnView = null;
    incomeRankBtnView.setOnClickListener(null);
    incomeRankBtnView = null;
    parseArticleBtnView.setOnClickListener(null);
    parseArticleBtnView = null;
    awakenBtnView.setOnClickListener(null);
    awakenBtnView = null;
    setBtnView.setOnClickListener(null);
    setBtnView = null;
    incomeDetailBtnView.setOnClickListener(null);
    incomeDetailBtnView = null;
    cashRecordBtnView.setOnClickListener(null);
    cashRecordBtnView = null;
    // Had any required lookup in the constructor thrown, no binding object would exist, so these
    // fields are all set whenever unbind can be called.
    sysMsgBtnView.setOnClickListener(null);
    sysMsgBtnView = null;
  }
}
