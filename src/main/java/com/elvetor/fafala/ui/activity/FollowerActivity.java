/*
 * Shows one follower reward mission (daily, weekly or monthly, chosen by the "type" intent extra)
 * and lets the user claim its reward. onCreate fills in the reward amount, the target and the
 * description text from the session config, falling back to built-in defaults for each type, and
 * loads a tutorial page if one is configured. onPostCreate then queries mission progress, and the
 * claim button asks the server to pay out; both requests send mType. Both network callbacks only
 * post messages to mHandler. handleMessage applies those messages to the views, closes the
 * progress dialog, and ignores everything once mDestroyed is set.
 */
package com.elvetor.fafala.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.FollowerMissionApi;
import com.elvetor.fafala.data.protobuf.follower.PBFollowerMission;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.global.PBFollowerConfig;
import com.elvetor.fafala.data.protobuf.global.PBFollowerMissionConfig;
import com.elvetor.fafala.data.protobuf.income.PBUserIncomeInfo;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Implements Handler.Callback because mHandler is built with this activity, and handleMessage is
 * where every network result reaches the views.
 */
public class FollowerActivity extends BaseActivity implements Handler.Callback {
    /**
     * 任务类型
     */
    public static final String TYPE = "type";
    /**
     * 1.每日任务
     */
    public static final int TYPE_DAILY = 1;
    /**
     * 2.每周任务
     */
    public static final int TYPE_WEEK = 2;
    /**
     * 3.每月任务
     */
    public static final int TYPE_MONTH = 3;
    /**
     * 任务说明格式
     */
    private static final String ILLUSTRATION_FORMAT = "<font color='#666666'>%s</font><font color='#ff3939'>%s</font><font color='#666666'>%s</font>";
    /***
     * 默认每日任务奖励
     */
    private static final float DEFAULT_DAILY_MONEY = 0.5f;
    /***
     * 默认每日任务达标
     */
    private static final int DEFAULT_DAILY_TARGET = 2;
    /***
     * 默认每周任务奖励
     */
    private static final float DEFAULT_WEEKLY_MONEY = 2f;
    /**
     * 默认每周任务达标
     */
    private static final int DEFAULT_WEEKLY_TARGET = 30;
    /***
     * 默认每月任务奖励
     */
    private static final float DEFAULT_MONTHLY_MONEY = 10f;
    /**
     * 默认每月任务达标
     */
    private static final int DEFAULT_MONTHLY_TARGET = 100;

    /**
     * Message codes posted by the two callbacks and switched on in handleMessage; the switch only
     * needs them to be distinct from each other.
     */
    private static final int MSG_ERROR = 1;
    // 任务信息加载成功
    private static final int MSG_MISSION_LOADED = 2;
    // 任务完成
    private static final int MSG_MISSION_COMPLETED = 4;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.action_head_title)
    TextView mTitle;
    @BindView(R.id.reward_invite_icon)
    ImageView mTypeIcon;
    @BindView(R.id.reward_invite_title)
    TextView mRiTitle;
    @BindView(R.id.reward_invite_title_tip)
    TextView mRiTitleTip;
    @BindView(R.id.reward_invite_income)
    TextView mRiIncome;
    @BindView(R.id.invited_student_num)
    TextView mStudentNum;
    @BindView(R.id.activity_illustration_content)
    TextView mActivityIllustration;
    @BindView(R.id.meet_get_welfare)
    Button mMeetTask;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Read from the intent in onCreate and defaults to TYPE_DAILY. Any other value skips every
     * case of the reward switch, so no reward text is shown, but the value is still sent in both
     * requests.
     */
    private int mType;
    /**
     * Goal count for the current type, taken from config or from the default for that type; it is
     * filled into the description string.
     */
    private int mTargetAmount;
    private ProgressDialog mProgressDialog;
    private PopupWindow mPopupWindow;
    /**
     * Set first thing in onDestroy so that results arriving late from the network are dropped
     * instead of touching views of a finished activity.
     */
    private boolean mDestroyed;
    private MessageHandler mHandler = new MessageHandler(this);

    /**
     * Latest mission decoded by MissionCallback; it stays null until the query succeeds.
     */
    private PBFollowerMission mMission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.followersPageShowing = true;
        setContentView(R.layout.activity_reward_invite);
        mType = getIntent().getIntExtra(TYPE, TYPE_DAILY);
        PBConfig config = UserSession.getInstance().getConfig();
        // Each level of the config is null-checked, and so is each field, so a missing block or
        // field falls back to its default on its own. Example: daily present with money null and
        // targetAmount 5 shows 0.50 and a target of 5.
        PBFollowerConfig followerConfig = config == null ? null : config.followerConfig;
        float money;
        switch (mType) {
            case TYPE_DAILY:
                PBFollowerMissionConfig daily = followerConfig != null ? followerConfig.daily : null;
                money = daily != null && daily.money != null ? daily.money : DEFAULT_DAILY_MONEY;
                mTargetAmount = daily != null && daily.targetAmount != null ? daily.targetAmount : DEFAULT_DAILY_TARGET;
                showReward(R.string.daily_reward_invite, R.mipmap.task_recruit_day, R.string.daily_cash_welfare,
                        money, getString(R.string.follower_daily_des, mTargetAmount));
                break;
            case TYPE_WEEK:
                PBFollowerMissionConfig weekly = followerConfig != null ? followerConfig.weekly : null;
                money = weekly != null && weekly.money != null ? weekly.money : DEFAULT_WEEKLY_MONEY;
                mTargetAmount = weekly != null && weekly.targetAmount != null ? weekly.targetAmount : DEFAULT_WEEKLY_TARGET;
                showReward(R.string.week_reward_invite, R.mipmap.task_recruit_week, R.string.week_cash_welfare,
                        money, getString(R.string.follower_week_des, mTargetAmount));
                break;
            case TYPE_MONTH:
                PBFollowerMissionConfig monthly = followerConfig != null ? followerConfig.monthly : null;
                money = monthly != null && monthly.money != null ? monthly.money : DEFAULT_MONTHLY_MONEY;
                mTargetAmount = monthly != null && monthly.targetAmount != null ? monthly.targetAmount : DEFAULT_MONTHLY_TARGET;
                showReward(R.string.month_reward_invite, R.mipmap.task_recruit_month, R.string.month_cash_welfare, money,
                        getString(R.string.follower_month_des, mTargetAmount));
                break;
        }
        // The tutorial web view is only made visible and loaded when the follower config supplies
        // a URL.
        if (followerConfig != null && followerConfig.tutorialURL != null) {
            mWebView.setVisibility(View.VISIBLE);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // setMixedContentMode exists only from Lollipop (API 21), so the call is guarded by
            // the SDK check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            mWebView.loadUrl(followerConfig.tutorialURL);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        // The dialog opened here stays up until handleMessage processes whatever message
        // MissionCallback posts.
        showProgress(getString(R.string.getting_data_tips));
        FollowerMissionApi api = new FollowerMissionApi();
        // The uid and token come from the current session; the result is delivered to
        // MissionCallback.
        api.queryMission(user.uid, token, mType, new MissionCallback());
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // The dialog and the popup are closed here because windows still showing when the activity
        // is destroyed would leak.
        dismissProgress();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared here to pair with the true set in onCreate, so the flag only holds while this
        // page exists.
        AppContext.followersPageShowing = false;
        super.onDestroy();
    }

    /**
     * title is used twice, once for the header bar and once for the card heading. money is
     * formatted once and reused in both the amount view and the description.
     */
    private void showReward(int title, int icon,
                            int tips, float money, String des) {
        mTitle.setText(title);
        mTypeIcon.setImageResource(icon);
        mRiTitle.setText(title);
        mRiTitleTip.setText(tips);

        // The "#0.00" pattern always gives two decimals and at least one integer digit: 0.5f
        // becomes "0.50" and 10f becomes "10.00".
        String moneyStr = new DecimalFormat("#0.00").format(money);
        mRiIncome.setText(moneyStr);
        // Fills the three font spans in order: the description, then the amount in its own colour,
        // then the unit suffix. For example, des plus "0.50" plus "元。" is rendered as one styled
        // line.
        mActivityIllustration.setText(Html.fromHtml(String.format(Locale.CHINESE,
                ILLUSTRATION_FORMAT, des, moneyStr, "元。")));
    }

    /**
     * Reuses the existing dialog if there is one. Because dismissProgress nulls the field, a new
     * dialog is built after each dismissal.
     */
    private void showProgress(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * The field is only cleared when the dialog was showing; a dialog that exists but is hidden is
     * kept and reused.
     */
    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Both ids route here. The claim button asks the server to pay the reward for mType, and the
     * back button finishes the activity.
     */
    @OnClick({R.id.meet_get_welfare, R.id.action_head_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meet_get_welfare:
                // 领取周目标奖励、月目标奖励、日目标奖励
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                String token = session.getToken();
                // Uses the same progress dialog as the mission query; handleMessage closes it once
                // IncomeCallback posts its result.
                showProgress(getString(R.string.getting_data_tips));
                FollowerMissionApi client = new FollowerMissionApi();
                client.receiveReward(user.uid, token, mType, new IncomeCallback());
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
        }
    }

    /**
     * Opens a focusable popup, centred horizontally over the scroll view, after a reward is
     * claimed. The transparent ColorDrawable background is what lets setOutsideTouchable dismiss
     * it on a tap outside. The popup is kept in mPopupWindow so onDestroy can close it.
     */
    private void showCompletePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_mission_finisi_star, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageButton btn_enter = (ImageButton) mPopupWindow.getContentView().findViewById(R.id.close_btn);
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        ColorDrawable colorDrawable = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mScrollView, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing after onDestroy. Otherwise it handles the message and then always dismisses the
     * progress dialog, even for a code it does not recognise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!mDestroyed) {
            switch (msg.what) {
                case MSG_ERROR:
                    String error = (String) msg.obj;
                    ToastHelper.getInstance().show(this, error);
                    break;
                case MSG_MISSION_LOADED:
                    // 任务信息加载成功
                    mMission = (PBFollowerMission) msg.obj;
                    // A missing mission or currentAmount is shown as 0.
                    int studentNum = mMission == null || mMission.currentAmount == null
                            ? 0 : mMission.currentAmount;
                    mStudentNum.setText(String.valueOf(studentNum));
                    // 状态 1 表示任务已完成
                    if (mMission.status != null && mMission.status == 1) {
                        // A completed mission disables the claim button so the reward cannot be
                        // requested again from this screen.
                        mMeetTask.setText(getString(R.string.follower_mission_completed));
                        mMeetTask.setEnabled(false);
                    }
                    break;
                case MSG_MISSION_COMPLETED:
                    // 显示领取弹窗
                    mMeetTask.setEnabled(false);
                    // The button is disabled and relabelled before the popup opens, so the screen
                    // already shows the claimed state behind the popup.
                    mMeetTask.setText(getString(R.string.follower_mission_completed));
                    showCompletePopup();
                    break;
                // An expired token shows a toast and closes the page instead of leaving a screen
                // whose requests cannot succeed.
                case MSG_TOKEN_TIMEOUT:
                    ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                    finish();
                    break;
            }
            dismissProgress();
        }
        return false;
    }

    /**
     * Handles the mission query. A transport error becomes a generic "cannot connect" message
     * whatever its code, a server failure passes its own text through, and a body that fails to
     * decode is reported as get_data_fail.
     */
    private class MissionCallback implements ResponseCallback {

        @Override
        public void onError(String url, int code, int subCode, String message) {
            mHandler.send(MSG_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] responseBody) {
            try {
                // A malformed body makes decode throw IOException, which the catch below turns
                // into an error message.
                PBFollowerMission mission = PBFollowerMission.ADAPTER.decode(responseBody);
                mHandler.send(MSG_MISSION_LOADED, mission);
            } catch (IOException e) {
                String error = getString(R.string.get_data_fail);
                mHandler.send(MSG_ERROR, error);
            }
        }

        @Override
        public void onFailure(int code, String error) {
            mHandler.send(MSG_ERROR, error);
        }

        @Override
        public void onTokenTimeout(int code) {
            mHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }

    /**
     * Handles the reward claim. Errors are reported the same way as in MissionCallback, but a
     * success first updates the saved user before posting MSG_MISSION_COMPLETED.
     */
    private class IncomeCallback implements ResponseCallback {

        @Override
        public void onError(String url, int code, int subCode, String message) {
            mHandler.send(MSG_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] responseBody) {
            try {
                PBUserIncomeInfo income = PBUserIncomeInfo.ADAPTER.decode(responseBody);
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                String token = session.getToken();
                // 更新用户信息
                PBUser.Builder builder = user.newBuilder();
                // The balance is replaced with the server's value, while missionIncome is
                // accumulated: a stored 3.0 plus an income of 0.5 saves 3.5, and a null stored
                // value counts as 0.
                builder.balance(income.balance);
                builder.missionIncome((user.missionIncome == null ? 0f : user.missionIncome) + income.income);
                // The user is saved with the same token, before the completion message is posted,
                // so the session already holds the new balance when the UI reacts.
                session.saveUser(builder.build(), token);
                mHandler.send(MSG_MISSION_COMPLETED, income);
            } catch (IOException e) {
                String error = getString(R.string.get_data_fail);
                mHandler.send(MSG_ERROR, error);
            }
        }

        @Override
        public void onFailure(int code, String error) {
            mHandler.send(MSG_ERROR, error);
        }

        @Override
        public void onTokenTimeout(int code) {
            mHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
