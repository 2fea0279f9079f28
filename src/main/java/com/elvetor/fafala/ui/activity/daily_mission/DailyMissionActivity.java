/*
 * Runs the daily mission screen. Each time the screen resumes it fetches the mission status from
 * the server, marks finished missions with a completed icon, and enables the submit button once
 * every mission counts as done. LoadMissionCallback and SubmitMissionCallback decode the protobuf
 * replies and pass the results as messages through messageHandler. handleMessage then updates the
 * views, the progress dialog and the popup. The allCompleted flag, set while handling a loaded
 * mission, decides whether the submit button sends the submission or shows UndoneMissionDialog. A
 * successful submission adds the income to the stored user, marks the mission submitted in
 * UserSession and posts a MissionEvent.
 */
package com.elvetor.fafala.ui.activity.daily_mission;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.network.api.DailyMissionApi;
import com.elvetor.fafala.data.event.MissionEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.daily_mission.PBDailyMission;
import com.elvetor.fafala.data.protobuf.income.PBUserIncomeInfo;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.activity.app.AppExperienceDetailActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.elvetor.fafala.ui.activity.newcomer.NewcomerInviteMissionActivity;
import com.elvetor.fafala.ui.activity.reading.ReadingMissionListActivity;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.base.ToastHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 *  每日任务主界面
 */
public class DailyMissionActivity extends BaseActivity implements Handler.Callback {

    /**
     *  显示网络异常或操作异常信息
     */
    private static final int MSG_SHOW_ERROR = 0x01;
    /**
     *  显示从服务器加载的日常任务数据
     */
    private static final int MSG_MISSION_LOADED = 0x02;
    /**
     *  显示提交任务成功后的弹窗
     */
    private static final int MSG_SUBMIT_SUCCESS = 0x03;
    /**
     * Carries a PBAndroidAppDetail in msg.obj; handleMessage passes it to
     * AppExperienceDetailActivity under the extra key "app_detail_key".
     */
    private static final int MSG_OPEN_APP_DETAIL = 0x04;
    /**
     *  结束当前界面
     */
    private static final int MSG_FINISH = 80;

    /**
     * These view fields are assigned by DailyMissionActivity_ViewBinding, which fails if an id is
     * missing from the layout; its unbind sets them back to null.
     */
    @BindView(R.id.action_head_title)
    TextView mTitleView;
    @BindView(R.id.reading_status)
    ImageView mIconReading;
    @BindView(R.id.forwarding_status)
    ImageView mIconForwarding;
    @BindView(R.id.share_article_status)
    ImageView mIconShareArticle;
    @BindView(R.id.scroll_view)
    ScrollView mContainer;
    /**
     * Changes state only in handleMessage: it is enabled when canSubmit holds, and its text
     * switches to the done string once the mission is submitted.
     */
    @BindView(R.id.mission_completed)
    Button mSubmitMission;
    @BindView(R.id.invite_status)
    ImageView mInviteStatusImg;

    //  进度条
    private ProgressDialog progressDialog;
    /**
     * Built with this activity as its Handler.Callback, so every message sent by the callbacks
     * below ends up in handleMessage.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    //  任务是否全部完成
    private boolean allCompleted;
    //  任务信息
    private PBDailyMission dailyMission;

    //  提交任务成功后的弹窗
    private PopupWindow completedPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_mission);
        mTitleView.setText(getString(R.string.daily_mission_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the icons after the user returns from a reading,
        // forwarding or invite screen.
        loadDailyMission();
    }

    @Override
    protected void onDestroy() {
        // The dialog and popup are dismissed before super.onDestroy so that no window is left
        // attached to a destroyed activity.
        dismissProgress();
        if (completedPopup != null && completedPopup.isShowing()) {
            completedPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 加载今日任务网络信息
     */
    private void loadDailyMission() {
        // Without a logged-in user it shows a toast, opens LoginActivity and closes this screen.
        // When offline it only shows a toast, and the views keep whatever state they already had.
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        String token = userSession.getToken();
        if (user != null) {
            if (NetworkUtils.isConnected(this)) {
                showProgress(R.string.getting_data_tips);
                DailyMissionApi dailyMissionApi = new DailyMissionApi();
                // The reply arrives on LoadMissionCallback, and the progress dialog stays up until
                // handleMessage dismisses it.
                dailyMissionApi.getDailyMission(user.uid, token, 0, new LoadMissionCallback());
            } else {
                ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
            }
        } else {
            ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * All six ids share this handler; DailyMissionActivity_ViewBinding attaches a debouncing
     * listener to each one that forwards here.
     */
    @OnClick({
            R.id.share_article_item,
            R.id.invite_friend_item,
            R.id.reading_item,
            R.id.forwarding_item,
            R.id.mission_completed,
            R.id.action_head_back_btn
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_article_item:
                //  分享文章
                if (UserSession.getInstance().shouldShowShareDialog()) {
                    final ShareArticleDialog dialog = new ShareArticleDialog();
                    dialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            switch (view.getId()) {
                                case R.id.yes:
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "share");
                } else {
                    // Setting RESULT_OK and finishing hands control back to the screen that
                    // started this one.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.invite_friend_item:
                //  邀请好友
                Intent intent = new Intent(this, NewcomerInviteMissionActivity.class);
                startActivity(intent);
                break;
            case R.id.reading_item:
                //  阅读文章
                intent = new Intent(this, ReadingMissionListActivity.class);
                startActivity(intent);
                break;
            case R.id.forwarding_item:
                //  转发文章
                intent = new Intent(this, ForwardingListActivity.class);
                startActivity(intent);
                break;
            case R.id.mission_completed:
                //  提交
                if (!allCompleted) {
                    //  任务未完成
                    UndoneMissionDialog dialog = new UndoneMissionDialog();
                    dialog.show(getSupportFragmentManager(), "undone");
                } else {
                    //  用户提交完成任务
                    UserSession userSession = UserSession.getInstance();
                    PBUser user = userSession.getUser();
                    String token = userSession.getToken();
                    if (NetworkUtils.isConnected(this)) {
                        showProgress(R.string.getting_data_tips);
                        DailyMissionApi dailyMissionApi = new DailyMissionApi();
                        // The reply is handled by SubmitMissionCallback, which updates the stored
                        // user before the success message reaches handleMessage.
                        dailyMissionApi.submitDailyMission(user.uid, token, 0, new SubmitMissionCallback());
                    } else {
                        ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                    }
                }
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped so that no view is
        // touched. They are still reported as handled.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    //  显示错误信息
                    dismissProgress();
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_MISSION_LOADED:
                    //  从服务器加载到任务信息
                    dailyMission = (PBDailyMission) msg.obj;
                    // Starts from the reading status, and each later mission that is not done
                    // resets it to false. Example: reading=true, forwarding=true, article=null
                    // gives false. An app install only blocks completion when appInfo is present
                    // and appInstallStatus is explicitly false; a null status does not block.
                    boolean missionsDone;
                    //  填充已经完成阅读文章任务
                    if (dailyMission.readingStatus != null && dailyMission.readingStatus) {
                        mIconReading.setImageResource(R.mipmap.welfare_completed);
                        missionsDone = true;
                    } else {
                        missionsDone = false;
                    }
                    //  填充已经完成转发文章任务
                    if (dailyMission.forwardingStatus != null && dailyMission.forwardingStatus) {
                        mIconForwarding.setImageResource(R.mipmap.welfare_completed);
                    } else {
                        missionsDone = false;
                    }
                    //  填充分享文章任务
                    if (dailyMission.articleStatus != null && dailyMission.articleStatus) {
                        mIconShareArticle.setImageResource(R.mipmap.welfare_completed);
                    } else {
                        missionsDone = false;
                    }
                    if (dailyMission.appInfo != null) {
                        if (dailyMission.appInstallStatus != null && !dailyMission.appInstallStatus) {
                            missionsDone = false;
                        }
                    }

                    // Formats today's date with the same pattern that LoadMissionCallback uses, so
                    // the two can be compared with the date stored in the session.
                    String nowStr = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA)
                            .format(new Date());
                    UserSession userSession = UserSession.getInstance();
                    String lastInviteDate = userSession.getLastInviteDate();
                    boolean canSubmit = false;
                    // The invite counts as done when the server says so or when the locally stored
                    // invite date equals today. canSubmit needs both the invite and missionsDone.
                    // Example: inviteStatus=null, lastInviteDate equal to today, missionsDone=true
                    // gives canSubmit=true.
                    if (Boolean.TRUE.equals(dailyMission.inviteStatus) || (!TextUtils.isEmpty(lastInviteDate) && nowStr.equals(lastInviteDate))) {
                        mInviteStatusImg.setImageResource(R.mipmap.welfare_completed);
                        canSubmit = missionsDone;
                    }
                    // An earlier submission takes priority: only the button text changes here, and
                    // enabling happens only in the canSubmit branch. Neither branch sets
                    // allCompleted back to false, so once true it stays true for this activity
                    // instance.
                    if (UserSession.getInstance().isMissionSubmitted()) {
                        //  今天已经提交任务
                        mSubmitMission.setText(R.string.daily_mission_done);
                        allCompleted = true;
                    } else if (canSubmit) {
                        mSubmitMission.setEnabled(true);
                        allCompleted = true;
                    }
                    dismissProgress();
                    break;
                case MSG_SUBMIT_SUCCESS:
                    //  用户提交完成任务的回调
                    dismissProgress();
                    // The text change after the popup keeps the button showing the submitted state
                    // without another load.
                    showCompletedPopup();
                    mSubmitMission.setText(R.string.daily_mission_done);
                    break;
                case MSG_OPEN_APP_DETAIL:
                    //  进入应用详情
                    PBAndroidAppDetail appDetail = (PBAndroidAppDetail) msg.obj;
                    Intent intent1 = new Intent(this, AppExperienceDetailActivity.class);
                    intent1.putExtra("app_detail_key", appDetail);
                    dismissProgress();
                    startActivity(intent1);
                    break;
                // Sent when either callback reports a token timeout, which closes the screen.
                case MSG_FINISH:
                    dismissProgress();
                    finish();
                    break;
            }
        }
        return true;
    }

    /**
     * 加载每日任务信息的回调
     */
    private class LoadMissionCallback implements ResponseCallback {

        @Override
        public void onError(String url, int code, int needWait, String errorCode) {
            // Both failure paths end in MSG_SHOW_ERROR. onError shows the generic connection
            // message, while onFailure shows the text supplied by the server.
            messageHandler.send(MSG_SHOW_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // A decode failure throws IOException and is reported as get_data_fail, without
                // sending MSG_MISSION_LOADED and without updating the mission date.
                PBDailyMission dailyMission = PBDailyMission.ADAPTER.decode(data);
                messageHandler.send(MSG_MISSION_LOADED, dailyMission);

                String nowStr = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA)
                        .format(new Date());
                UserSession userSession = UserSession.getInstance();
                String lastMissionDate = userSession.getMissionDate();
                // Records today's date in the session when no date is stored yet or the stored one
                // is from another day; the same date is never written twice.
                if (lastMissionDate == null || !nowStr.equals(lastMissionDate)) {
                    userSession.updateMissionDate(nowStr);
                }
            } catch (IOException io) {
                String errMsg = getString(R.string.get_data_fail);
                messageHandler.send(MSG_SHOW_ERROR, errMsg);
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            messageHandler.send(MSG_SHOW_ERROR, errorMsg);
        }

        @Override
        public void onTokenTimeout(int code) {
            // Closes the screen through the handler rather than directly, so the progress dialog
            // is dismissed first.
            messageHandler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * 提交完成每日任务回调
     */
    private class SubmitMissionCallback implements ResponseCallback {

        @Override
        public void onError(String url, int code, int needWait, String errorCode) {
            messageHandler.send(MSG_SHOW_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // The reply holds the income earned by this submission, which is added to the
                // cached user so balances update without a reload.
                PBUserIncomeInfo incomeInfo = PBUserIncomeInfo.ADAPTER.decode(data);
                //  实时更新用户收入
                UserSession userSession = UserSession.getInstance();
                PBUser user = userSession.getUser();
                String token = userSession.getToken();
                // Rebuilds the user with the income added to both balance and missionIncome,
                // counting a null missionIncome as 0. Example: balance 10, missionIncome null,
                // income 0.5 gives balance 10.5 and missionIncome 0.5.
                PBUser.Builder builder = user.newBuilder();
                builder.balance(user.balance + incomeInfo.income);
                builder.missionIncome((user.missionIncome == null ? 0f : user.missionIncome) + incomeInfo.income);
                userSession.saveUser(builder.build(), token);

                // Marking the mission submitted makes later loads show the done text and set
                // allCompleted even if the server status changes.
                userSession.setMissionSubmitted(true);
                messageHandler.send(MSG_SUBMIT_SUCCESS, incomeInfo);
                // Posted on the default EventBus so that other subscribers can react to the
                // submission.
                EventBus.getDefault().post(new MissionEvent(2));
            } catch (IOException io) {
                String errMsg = getString(R.string.get_data_fail);
                messageHandler.send(MSG_SHOW_ERROR, errMsg);
            }
        }

        @Override
        public void onFailure(int code, String errorCode) {
            messageHandler.send(MSG_SHOW_ERROR, errorCode);
        }

        @Override
        public void onTokenTimeout(int code) {
            // Same handling as the load callback: a token timeout closes the screen.
            messageHandler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * 显示进度条
     *
     * @param messageId 提示文字的资源id
     */
    private void showProgress(int messageId) {
        // Creates the dialog lazily and reuses it while it exists; touches outside it do not
        // cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(messageId));
        progressDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgress() {
        // Clears the reference after dismissing, so the next showProgress builds a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a new focusable PopupWindow on each call and overwrites completedPopup, so onDestroy
     * can only dismiss the most recent popup.
     */
    private void showCompletedPopup() {
        View view = getLayoutInflater().inflate(R.layout.layout_mission_finisi_star, null);
        completedPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //  关闭按钮
        ImageButton closeButton = (ImageButton) completedPopup.getContentView().findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completedPopup.dismiss();
            }
        });
        //	设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0);
        // A transparent background combined with outside touchability lets a touch outside the
        // popup dismiss it.
        completedPopup.setBackgroundDrawable(dw);
        //设置PopupWindow外部区域是否可触摸
        completedPopup.setOutsideTouchable(true);
        // Centered horizontally relative to the scroll view's window, with no offset.
        completedPopup.showAtLocation(mContainer, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
