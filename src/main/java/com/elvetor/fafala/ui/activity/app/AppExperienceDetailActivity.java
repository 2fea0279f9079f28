/*
 * Shows one app-trial mission from the detail passed in the launching intent and moves it through
 * download, install, open, countdown and a final completion claim, by switching which button is
 * visible at each stage. refreshView reads the saved download row and time row for the current
 * user to pick the starting button. The click handler starts, resumes or pauses the download
 * through AppMissionDownloadManager, applies for the mission over MissionApi when neither a
 * mission nor a download exists, records open and end times before launching the app, and asks to
 * finish the mission once the countdown ends. The inner callback classes push their UI work
 * through runOnUiThread and drop it once the activity is destroyed. While the screen is away,
 * onPause schedules an alarm for the trial's end time, and onResume cancels it.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.dao.AppMissionTimeDao;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.AppMissionDownloadManager;
import com.elvetor.fafala.net.callback.DownloadListener;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.util.StorageUtils;
import com.elvetor.fafala.receiver.AppMissionAlarmReceiver;
import com.elvetor.fafala.ui.activity.newcomer.GuideInstallAppDialog;
import com.elvetor.fafala.ui.adapter.app.StepListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.app.CountdownController;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CountdownController calls timeOver on this activity when a running countdown reaches its end,
 * which reveals the finish button.
 */
public class AppExperienceDetailActivity extends BaseActivity implements CountdownController.CountdownListener {

    /**
     * Intent extra key for a serializable PBAndroidAppDetail; it must be present, since onCreate
     * casts it and reads its base field with no null check.
     */
    public final static String APP_DETAIL_KEY = "app_detail_key";

    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;

    @BindView(R.id.app_icon)
    ImageView mAppIcon;

    @BindView(R.id.app_name_tv)
    TextView mAppNameTv;

    @BindView(R.id.app_subtitle_tv)
    TextView mAppSubtitleTv;

    @BindView(R.id.price_tv)
    TextView mPriceTv;

    @BindView(R.id.additional_mission_tips_tv)
    TextView mAdditionalMissionTipsTv;

    /**
     * The start, downloading and paused layouts stand for the three download states, and the state
     * code shows one of them at a time.
     */
    @BindView(R.id.start_download_btn)
    RelativeLayout mDownloadBtn;

    @BindView(R.id.downloading_btn)
    RelativeLayout mDownloadingBtn;

    @BindView(R.id.download_pause_btn)
    RelativeLayout mDownloadContinueBtn;

    @BindView(R.id.downloading_progress)
    ProgressBar mDownloadingProgress;

    @BindView(R.id.downloading_progress_tv)
    TextView mDownloadingProgressTv;

    @BindView(R.id.download_pause_progress)
    ProgressBar mDownloadPauseProgress;

    @BindView(R.id.pause_progress_tv)
    TextView mPauseProgressTv;

    @BindView(R.id.mission_install_btn)
    Button mInstallBtn;

    @BindView(R.id.app_countdown_btn)
    TextView mAppCountdownTv;

    @BindView(R.id.mission_open_btn)
    Button mMissionOpenBtn;

    @BindView(R.id.mission_finish_btn)
    Button mMissionFinishBtn;

    @BindView(R.id.mission_step_list_view)
    InnerListView mMissionStepListView;

    @BindView(R.id.mission_remind_content_tv)
    TextView mMissionRemindContentTv;

    @BindView(R.id.mission_intro_content_tv)
    TextView mMissionIntroContentTv;

    /**
     * Stays 0, with token null, when no user is logged in; onClick only acts on userId above 0
     * with a non-empty token, and showPausedState resets both when the session is lost.
     */
    private int userId;
    private String token;
    /**
     * Download row for this app and user, replaced by the manager's live task when one exists;
     * null means nothing is recorded, and it is set back to null whenever the row is deleted.
     */
    private AppMissionDownloadBean downloadBean;
    private PBAndroidAppDetail appDetail;
    private PBAndroidAppBase appBase;
    private MissionApi missionApi;
    /**
     * Set only by MissionQueryCallback after a successful apply; while it is null, the mission id
     * is taken from downloadBean instead.
     */
    private PBAppMission mission;
    private StepListAdapter stepAdapter;
    private AppMissionDownloadManager downloadManager;
    private AppMissionDownloadDao downloadDao;
    /**
     * Shared by the apply and finish requests; each callback's runOnUi cancels it before running
     * its UI work.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onPause when an alarm is set and cancelled and cleared in onResume, so it is only
     * non-null while the screen is away.
     */
    private PendingIntent alarmIntent;
    /**
     * Always ends with a separator when set; it stays null if neither storage location is usable,
     * and onClick checks for that before any download.
     */
    private String downloadDir;
    private CountdownController countdownController;
    private AppMissionTimeDao timeDao;
    /**
     * Non-null once the app has been opened for this mission; it holds the open and end times the
     * countdown runs from.
     */
    private AppMissionTimeBean timeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mission_detail);
        registerEvents();
        missionApi = new MissionApi();
        downloadManager = AppMissionDownloadManager.getInstance();
        timeDao = new AppMissionTimeDao();
        Context ctx = getApplicationContext();
        // The controller writes the remaining time into mAppCountdownTv and reports the end
        // through timeOver.
        countdownController = new CountdownController(ctx, mAppCountdownTv, this);
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        // Without a logged-in user the ids keep their defaults, so the download lookup uses uid 0
        // and every action button shows the not-logged-in toast.
        if (user != null) {
            userId = user.uid;
            token = session.getToken();
        }
        // Prefers the app-specific external downloads directory; if it is missing, it falls back
        // to a subfolder of the external storage root, and mkdir creates only that last folder.
        File downloadDirFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDirFile != null && downloadDirFile.exists() && downloadDirFile.isDirectory()) {
            downloadDir = downloadDirFile.getAbsolutePath() + File.separator;
        } else if (StorageUtils.isExternalStorageMounted()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
            File dirFile = new File(downloadDir);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.mkdir();
            }
        }
        Intent intent = getIntent();
        // Must run before refreshView, which reads appDetail and appBase with no null checks.
        appDetail = (PBAndroidAppDetail) intent.getSerializableExtra(APP_DETAIL_KEY);
        appBase = appDetail.base;
        refreshView();
    }

    private void refreshView() {
        mActionHeadTitle.setText(appBase.name);
        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);
        // The pattern always keeps one decimal place, e.g. 3 becomes "3.0" and 12.34 becomes
        // "12.3".
        DecimalFormat df = new DecimalFormat("#0.0");
        String priceStr = df.format(appBase.totalMoney);
        mPriceTv.setText(priceStr);
        // The extra-mission tip is only ever made visible here, never hidden again.
        if (appBase.hasAnother) {
            mAdditionalMissionTipsTv.setVisibility(View.VISIBLE);
        }
        // The same image is used as the placeholder and on error, and fit() scales the icon to the
        // view's size.
        Picasso.with(this)
                .load(appBase.iconURL)
                .placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default)
                .fit()
                .into(mAppIcon);
        //配置步骤列表
        ArrayList<String> stepList = new ArrayList<>();
        // Steps are separated by the literal "_||_"; e.g. "_||_Install_||_Open" splits into "",
        // "Install" and "Open", and the empty piece is dropped, leaving two steps.
        for (String step : appDetail.step.split("_\\|\\|_")) {
            if (!step.isEmpty()) {
                stepList.add(step);
            }
        }
        stepAdapter = new StepListAdapter(getApplicationContext());
        stepAdapter.setData(stepList);
        mMissionStepListView.setAdapter(stepAdapter);
        mMissionRemindContentTv.setText(appDetail.reminder);
        mMissionIntroContentTv.setText(appDetail.summary);
        //判断下载状态：是否已下载，下载中、暂停、未下载、已安装、打开中
        downloadDao = new AppMissionDownloadDao();
        // Looked up by app id and current user, so with no login this searches rows for uid 0.
        downloadBean = downloadDao.find(appBase.aid, userId);
        if (downloadBean != null) {
            // A task the manager still holds takes the place of the database row, so its progress
            // figures are the ones shown.
            AppMissionDownloadBean downloadingBean = downloadManager.getTask(downloadBean.getAid());
            if (downloadingBean != null) {
                downloadBean = downloadingBean;
            }
            // Time rows are keyed by user and mission id, and one exists only after the app has
            // been opened from this screen.
            timeBean = timeDao.find(userId, downloadBean.getMid());
            //已打开
            if (timeBean != null) {
                mDownloadBtn.setVisibility(View.GONE);
                //倒计时未结束
                if (countdownController.startCountdown(timeBean)) {

                } else {
                    //可申请领取任务
                    mMissionFinishBtn.setVisibility(View.VISIBLE);
                }
            } //未打开
            else {
                //任务可能已下载，需检查是否安装
                if (downloadBean.getDownloadSize() >= downloadBean.getAppSize()) {
                    //已安装，可以打开
                    if (AppUtils.getPackageInfo(this, downloadBean.getPackageName()) != null) {
                        mMissionOpenBtn.setVisibility(View.VISIBLE);
                        mDownloadBtn.setVisibility(View.GONE);
                    }
                    //未安装
                    else {
                        // A finished download whose file is still on disk offers install; if the
                        // file is gone, the screen goes back to the start button.
                        if (FileUtils.exists(downloadBean.getSavePath())) {
                            mDownloadBtn.setVisibility(View.GONE);
                            mInstallBtn.setVisibility(View.VISIBLE);
                        } else {
                            mMissionOpenBtn.setVisibility(View.GONE);
                            mDownloadBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                //下载中...
                else {
                    // A new DownloadCallback is attached to a running task so that its progress
                    // reaches this screen.
                    if (downloadManager.isDownloading(downloadBean.getAid())) {
                        downloadManager.download(downloadBean, new DownloadCallback());
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloadingBtn.setVisibility(View.VISIBLE);
                        refreshDownloadProgress();
                    }
                    //下载暂停
                    else {
                        // A partial download that is not running shows the continue button with
                        // its saved percentage.
                        showPausedState();
                    }
                }
            }
        }
    }

    /**
     * Runs after refreshView, so the guide opens only when the start button is still showing,
     * meaning nothing usable has been downloaded; it runs again each time the activity is created.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDownloadBtn.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(this, GuideInstallAppDialog.class));
        }
    }

    /**
     * Restarts the countdown stopped in onPause and hides the open button while it runs; the
     * pending alarm is dropped because the screen now shows the countdown itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (timeBean != null) {
            if (countdownController.startCountdown(timeBean)) {
                mMissionOpenBtn.setVisibility(View.GONE);
            }
        }
        if (alarmIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    /**
     * Stops the on-screen countdown and, if a trial is still running, sets an alarm for its end
     * time so that AppMissionAlarmReceiver fires while the screen is away.
     */
    @Override
    protected void onPause() {
        countdownController.stopCountdown();
        //设置定时任务
        AppMissionTimeBean tb = null;
        // The mission id comes from downloadBean first, then from mission, and the time row is
        // read fresh from the database rather than from the timeBean field.
        int mid = 0;
        if (downloadBean != null) {
            mid = downloadBean.getMid();
            tb = timeDao.find(userId, mid);
        } else if (mission != null) {
            mid = mission.mid;
            tb = timeDao.find(userId, mid);
        }
        // Only end times still in the future get an alarm; an ended or missing trial schedules
        // nothing.
        if (tb != null && tb.getEndTime() > System.currentTimeMillis()) {
            long endTime = tb.getEndTime();
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Context ctx = getApplicationContext();
            Intent intent = new Intent(ctx, AppMissionAlarmReceiver.class);
            intent.setAction("app_misssion_alarm_action");
            intent.putExtra("mid", tb.getMid());
            intent.putExtra("package_name", tb.getPackageName());
            // Using the mission id as request code gives each mission its own PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces the extras of one that already exists.
            alarmIntent = PendingIntent.getBroadcast(ctx, mid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //API大于等于19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat onward set() may be delayed by batching, so setExact is used there
                // to fire at the end time itself.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, endTime, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, endTime, alarmIntent);
            }
        }
        // The super call comes last, after the alarm has been scheduled.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's listener for the app's download, keyed by app id.
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    @OnClick(value = {R.id.action_head_back_btn, R.id.start_download_btn, R.id.downloading_btn, R.id.download_pause_btn,
            R.id.mission_open_btn, R.id.mission_install_btn, R.id.mission_finish_btn})
    public void onClick(View view) {
        // Back always works; every other button needs a logged-in user with a token.
        if (view.getId() == R.id.action_head_back_btn) {
            finish();
        } else {
            if (userId > 0 && !TextUtils.isEmpty(token)) {
                switch (view.getId()) {
                    case R.id.start_download_btn:
                    case R.id.download_pause_btn: {
                        // Checks run in order: network first, then a usable download folder, then
                        // Wi-Fi.
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                        } else {
                            if (!TextUtils.isEmpty(downloadDir) && FileUtils.isDirAvailable(downloadDir)) {
                                // On a non-Wi-Fi network a confirm dialog runs applyOrDownload for
                                // both buttons, while on Wi-Fi the continue button goes straight
                                // to beginDownload.
                                if (!NetworkUtils.isWifi(this)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setIcon(R.mipmap.ic_launcher);
                                    builder.setMessage(getString(R.string.download_not_wifi_tips));
                                    builder.setTitle(R.string.app_name);
                                    builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            applyOrDownload();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    if (view.getId() == R.id.download_pause_btn) {
                                        beginDownload();
                                    }else {
                                        applyOrDownload();
                                    }
                                }
                            } else {
                                ToastHelper.getInstance().show(this, getString(R.string.storage_not_avilable_tips));
                            }
                        }
                        break;
                    }
                    // Pausing switches the UI at once; the manager's onPaused callback will call
                    // showPausedState again.
                    case R.id.downloading_btn:
                        downloadManager.pause(appBase.aid);
                        showPausedState();
                        break;

                    case R.id.mission_install_btn: {
                        // When installApk returns false, the download row is deleted and the
                        // screen redrawn, and with downloadBean null refreshView leaves the start
                        // button showing.
                        boolean result = AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                        if (!result) {
                            mInstallBtn.setVisibility(View.GONE);
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            //清除安装列表
                            downloadDao.delete(downloadBean);
                            downloadBean = null;
                            refreshView();
                        }
                        break;
                    }
                    //申请完成任务
                    case R.id.mission_finish_btn: {
                        // The dialog cannot be dismissed by the user and closes only when
                        // MissionApplyCallback.runOnUi cancels it.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle(R.string.app_name);
                        progressDialog.setMessage(getString(R.string.request_app_mission_finish_tips));
                        progressDialog.show();
                        // The mission id from an apply in this session wins over the one stored in
                        // the download row.
                        int mid = mission == null ? downloadBean.getMid() : mission.mid;
                        missionApi.finishMission(userId, token, mid, new MissionApplyCallback());
                        break;
                    }
                    case R.id.mission_open_btn: {
                        Context ctx = getApplicationContext();
                        // Installation is checked against the package name in the app detail, not
                        // the one in the download row.
                        if (AppUtils.getPackageInfo(ctx, appBase.packageName) != null) {
                            int mid = 0;
                            if (mission == null) {
                                mid = downloadBean.getMid();
                            } else {
                                mid = mission.mid;
                            }
                            long openTime = System.currentTimeMillis();
                            // experienceTime is in seconds; e.g. 180 opened at time T gives an end
                            // time of T + 180000 ms.
                            long endTime = openTime + appDetail.experienceTime * 1000;
                            //存储打开时间，以防被清楚
                            if (timeBean != null) {
                                timeBean = timeDao.find(userId, mid);
                                if (timeBean != null) {
                                    timeBean.setOpenTime(openTime);
                                    timeBean.setEndTime(endTime);
                                } else {
                                    timeBean = new AppMissionTimeBean();
                                    timeBean.setCompositeId(mid, userId);
                                    timeBean.setMid(mid);
                                    timeBean.setUid(userId);
                                    timeBean.setPackageName(appBase.packageName);
                                    timeBean.setOpenTime(openTime);
                                    timeBean.setEndTime(endTime);
                                }
                            } else {
                                timeBean = new AppMissionTimeBean();
                                timeBean.setCompositeId(mid, userId);
                                timeBean.setMid(mid);
                                timeBean.setUid(userId);
                                timeBean.setPackageName(appBase.packageName);
                                timeBean.setOpenTime(openTime);
                                timeBean.setEndTime(endTime);
                            }
                            // The times are saved before the launch; launching pauses this
                            // activity, and onPause then schedules the alarm from this saved row.
                            timeDao.save(timeBean);
                            //打开应用
                            AppUtils.launchApp(ctx, appBase.packageName);
                        } else {
                            //清除下载信息
                            mMissionOpenBtn.setVisibility(View.GONE);
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            if (downloadBean != null) {
                                downloadDao.delete(downloadBean);
                                downloadBean = null;
                                refreshView();
                            }
                        }
                        break;
                    }
                }
            } else {
                ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
            }
        }
    }

    /**
     * Shows the downloading layout first, then either resumes the existing row or starts a new
     * task.
     */
    private void beginDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);
        if (downloadBean != null) {
            // The package name from the app detail is written onto the row before it resumes.
            downloadBean.setPackageName(appBase.packageName);
            downloadManager.download(downloadBean, new DownloadCallback());
        } else {
            // The new-download branch reads mission.mid, so it needs mission to be set; e.g.
            // downloadDir "/d/" and aid 42 give the temp file "/d/42.temp".
            String tempPath = downloadDir + appBase.aid + ".temp";
            downloadBean = downloadManager.startDownload(appBase.aid, userId, mission.mid,
                    appDetail.downloadURL, tempPath, appBase.packageName, new DownloadCallback());
            // A null result from startDownload is reported as too little storage space, and the UI
            // goes back to the start button.
            if (downloadBean == null) {
                mDownloadingBtn.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.VISIBLE);
                ToastHelper.getInstance().show(this, getString(R.string.storage_space_not_enough_tips));
            } else {
                refreshDownloadProgress();
            }
        }
    }

    /**
     * A known mission is checked by status, an existing download simply resumes, and otherwise an
     * apply request is sent whose callback calls this method again with mission set.
     */
    private void applyOrDownload() {
        //发送获取申请试用任务请求，缓存结果，试用任务详情等待缓存完毕后再刷新
        if (mission != null) {
            //无法申请
            if (mission.status == 9) {
                Context ctx = getApplicationContext();
                ToastHelper.getInstance().show(ctx, getString(R.string.mission_apply_fail));
            }
            //任务已申请
            else if (mission.status == 1) {
                Context ctx = getApplicationContext();
                ToastHelper.getInstance().show(ctx, getString(R.string.mission_apply_finish));
            }
            //可以申请
            else {
                beginDownload();
            }
        } else if (downloadBean != null) {
            beginDownload();
        } else {
            // The dialog stays up until MissionQueryCallback's runOnUi cancels it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.request_app_mission_tips));
            progressDialog.show();
            int uid = userId;
            String token = this.token;
            missionApi.applyMission(uid, token, appBase.aid, new MissionQueryCallback());
        }
    }

    @Override
    public void timeOver() {
        mMissionFinishBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Download listener. Every UI change goes through runOnUi, and the progress methods ignore the
     * reported size and read it again from downloadBean.
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onProgressUpdate(final long downloadSize) {
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    if (!isDestroy()) {
                        refreshDownloadProgress();
                    }
                }
            });
        }

        @Override
        public void onError(String url, final int code, final int errCode, final String msg) {
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.net_unable_connect));
                    showPausedState();
                    if (NetworkUtils.isNetworkConnected(AppExperienceDetailActivity.this)) {
                        FileUtils.deleteFile(downloadBean.getSavePath());
                        downloadBean.setDownloadSize(0L);
                        downloadDao.save(downloadBean);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        mDownloadingBtn.setVisibility(View.GONE);
                        mDownloadContinueBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onComplete() {
            //更新下载后的文件地址
            String tempPath = downloadBean.getSavePath();
            int index = tempPath.lastIndexOf(".temp");
            // A path without ".temp" keeps its save path unchanged, and no file is copied.
            if (index >= 0) {
                String savePath = tempPath.substring(0, index) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(savePath);
                new AppMissionDownloadDao().save(downloadBean);
                FileUtils.copy(tempPath, savePath);
                FileUtils.deleteFile(tempPath);
            }
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    // The installer is opened straight away; the install button stays visible so
                    // the user can retry.
                    mDownloadingBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);
                    AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                }
            });
        }

        @Override
        public void onPaused() {
            Logger.d(getClass().getSimpleName(), "下载终止");
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    showPausedState();
                }
            });
        }

        @Override
        public void onProgress(long downloadSize) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshDownloadProgress();
                }
            });
        }

        /**
         * Runs the given work on the UI thread, and skips it if the activity has been destroyed by
         * then.
         */
        private void runOnUi(final Runnable runnable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void onMessage(final String msg) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), msg);
                }
            });
        }
    }

    /**
     * Handles the finish-mission request. Its runOnUi closes the progress dialog before any UI
     * work, so every outcome dismisses it.
     */
    private class MissionApplyCallback implements ResponseCallback {

        /**
         * The dialog is cancelled only if the activity still exists; once it is destroyed, both
         * the dialog and the work are skipped.
         */
        private void runOnUi(final Runnable code) {
            AppExperienceDetailActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        code.run();
                    }
                }
            });
        }

        @Override
        public void onSuccess(byte[] data) {
            //删除下载缓存，删除时间缓存，账户余额和任务收入叠加，并发送事件通知。
            downloadDao.delete(downloadBean);
            timeDao.delete(userId, downloadBean.getMid());
            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            int finalUid = user.uid;
            String finalToken = session.getToken();
            PBUser.Builder tempBuilder = user.newBuilder();
            // The reward is added locally to the session user; e.g. a balance of 10.0 plus money
            // of 1.5 gives 11.5, and a null mission income counts as 0.
            tempBuilder.balance(tempBuilder.balance + appBase.money);
            tempBuilder.missionIncome((tempBuilder.missionIncome == null ? 0f : tempBuilder.missionIncome) + appBase.money);
            session.saveUser(tempBuilder.build(), finalToken);
            // The events are posted before the page closes, so that other screens can refresh the
            // mission and the user data.
            MissionStatusEvent missionEvent = new MissionStatusEvent(2, appBase.packageName);
            EventBus.getDefault().post(missionEvent);
            UserEvent event = new UserEvent(6, finalUid);
            EventBus.getDefault().post(event);
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Context ctx = getApplicationContext();
                    ToastHelper.getInstance().show(ctx, getString(R.string.mission_apply_success));
                    finish();
                }
            });
        }

        @Override
        public void onError(String url, int code, int errCode, String msg) {
            // Transport errors show the generic connection message rather than the server text.
            showMessage(AppExperienceDetailActivity.this.getString(R.string.net_unable_connect));
        }

        @Override
        public void onFailure(int code, String msg) {
            showMessage(msg);
        }

        @Override
        public void onTokenTimeout(int code) {
            // Sets index -1 in the result for the caller, then closes with the not-logged-in
            // toast.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("index", -1);
                    setResult(RESULT_OK, intent);
                    ToastHelper.getInstance().show(AppExperienceDetailActivity.this, getString(R.string.not_login_tips));
                    finish();
                }
            });
        }

        private void showMessage(final String msg) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Context ctx = getApplicationContext();
                    ToastHelper.getInstance().show(ctx, msg);
                }
            });
        }
    }

    /**
     * Handles the apply request. A successful decode stores the mission and calls applyOrDownload
     * again, which now decides from mission.status.
     */
    private class MissionQueryCallback implements ResponseCallback {

        @Override
        public void onError(String url, int code, int errCode, String msg) {
            showMessage(AppExperienceDetailActivity.this.getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // Protobuf decode of the response body; malformed data throws IOException and ends
                // in the get-data-fail toast.
                mission = PBAppMission.ADAPTER.decode(data);
                // The event is posted off the UI thread, before the UI work is queued.
                MissionStatusEvent event = new MissionStatusEvent(1, appBase.packageName);
                EventBus.getDefault().post(event);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // appBase is checked before the retry; if it is null, the failure toast is
                        // shown instead.
                        if (appBase != null) {
                            applyOrDownload();
                        } else {
                            Context ctx = getApplicationContext();
                            ToastHelper.getInstance().show(ctx, getString(R.string.request_mission_fail));
                        }
                    }
                });
            } catch (IOException e) {
                String msg = AppExperienceDetailActivity.this.getString(R.string.get_data_fail);
                showMessage(msg);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            //-101：提示申请成功并关闭页面
            if (code == -101) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Context ctx = getApplicationContext();
                        ToastHelper.getInstance().show(ctx, getString(R.string.mission_apply_success));
                        finish();
                    }
                });
            } else {
                // Any other failure code shows the server's message as it stands.
                showMessage(msg);
            }
        }

        @Override
        public void onTokenTimeout(int code) {
            // Unlike the finish callback, this one closes without setting a result.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(AppExperienceDetailActivity.this, getString(R.string.not_login_tips));
                    finish();
                }
            });
        }

        private void showMessage(final String msg) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Context ctx = getApplicationContext();
                    ToastHelper.getInstance().show(ctx, msg);
                }
            });
        }

        /**
         * Same as MissionApplyCallback.runOnUi: it cancels the apply dialog and then runs the
         * work, but only while the activity exists.
         */
        private void runOnUi(final Runnable runnable) {
            AppExperienceDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Returns 0 when the total is 0 or less; otherwise the result is truncated, e.g. 512 of 2048
     * gives 25, and 1 of 3 gives 33.
     */
    private int calcPercent(long current, long total) {
        return total <= 0 ? 0 : (int) ((100.0 / total) * current);
    }

    /**
     * Needs downloadBean to be set, and updates only the downloading layout's bar and label.
     */
    private void refreshDownloadProgress() {
        int percent = calcPercent(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(percent);
        String progress = getString(R.string.mission_downloading_txt, percent + "%");
        mDownloadingProgressTv.setText(progress);
    }

    /**
     * If the session has lost its user or token, the screen goes back to the start button and
     * clears the cached credentials, so the next click shows the not-logged-in toast.
     */
    private void showPausedState() {
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        if (user == null || TextUtils.isEmpty(token)) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
            userId = 0;
            this.token = null;
        } else {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);
            // The paused bar uses the same percentage calculation as the downloading bar, read
            // from downloadBean.
            int percent = calcPercent(downloadBean.getDownloadSize(), downloadBean.getAppSize());
            mDownloadPauseProgress.setProgress(percent);
            String progress = getString(R.string.mission_download_cotinue_btn_txt, percent + "%");
            mPauseProgressTv.setText(progress);
        }
    }

    /**
     * Delivered on the main thread by EventBus; only an install of this app's package swaps the
     * install button for the open button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installedEvent(PackageInstalledEvent event) {
        if (event.packageName.equals(appBase.packageName)) {
            mInstallBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        }
    }
}
