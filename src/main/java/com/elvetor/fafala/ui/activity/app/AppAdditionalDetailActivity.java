/*
 * Shows one app-trial mission passed in through the launching intent and walks the user through
 * downloading, installing, opening and then finishing it. On creation it reads the logged-in user,
 * picks a download folder and fills the views. populateViews then decides which action button is
 * visible from three things: the stored download record, the stored open-time record and the
 * installed packages. Clicks start, pause or resume downloads through the shared download manager,
 * and DownloadCallback moves the progress updates onto the UI thread. Opening the installed app
 * records start and end times that drive the countdown and, while paused, a wake-up alarm; after
 * the countdown the finish request credits the user's balance and posts events.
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
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;
import com.elvetor.fafala.data.event.MissionEvent;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.dao.AppMissionTimeDao;
import com.elvetor.fafala.net.AppMissionDownloadManager;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.DownloadListener;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.receiver.AppMissionAlarmReceiver;
import com.elvetor.fafala.ui.adapter.app.StepListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.app.CountdownController;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.util.StorageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the countdown listener so the controller created in onCreate can call timeOver when
 * the trial time has run out.
 */
public class AppAdditionalDetailActivity extends BaseActivity implements CountdownController.CountdownListener {

    /**
     * Intent extra key under which the caller must put a serializable PBAndroidAppMissionDetail;
     * onCreate casts and reads it without a null check.
     */
    public static final String MISSION_KEY = "mission_app_key";

    @BindView(R.id.action_head_title) TextView mActionHeadTitle;
    @BindView(R.id.app_icon) ImageView mAppIcon;
    @BindView(R.id.app_name_tv) TextView mAppNameTv;
    @BindView(R.id.app_subtitle_tv) TextView mAppSubtitleTv;
    @BindView(R.id.price_tv) TextView mPriceTv;
    @BindView(R.id.additional_mission_tips_tv) TextView mAdditionalMissionTipsTv;
    @BindView(R.id.mission_step_list_view) InnerListView mMissionStepListView;
    @BindView(R.id.mission_remind_content_tv) TextView mMissionRemindContentTv;
    @BindView(R.id.mission_intro_content_tv) TextView mMissionIntroContentTv;
    @BindView(R.id.start_download_btn) RelativeLayout mDownloadBtn;
    @BindView(R.id.mission_install_btn) Button mInstallBtn;
    @BindView(R.id.downloading_btn) RelativeLayout mDownloadingBtn;
    @BindView(R.id.downloading_progress) ProgressBar mDownloadingProgress;
    @BindView(R.id.downloading_progress_tv) TextView mDownloadingProgressTv;
    @BindView(R.id.download_pause_btn) RelativeLayout mDownloadContinueBtn;
    @BindView(R.id.download_pause_progress) ProgressBar mDownloadPauseProgress;
    @BindView(R.id.pause_progress_tv) TextView mPauseProgressTv;
    @BindView(R.id.mission_open_btn) Button mMissionOpenBtn;
    @BindView(R.id.app_countdown_btn) TextView mAppCountdownTv;
    @BindView(R.id.mission_finish_btn) Button mMissionFinishBtn;

    private PBAppMission mission;
    private PBAndroidAppBase appBase;
    private PBAndroidAppDetail appDetail;

    /**
     * Stay 0 and null when no user is logged in; onClick then refuses every action except back,
     * and showPausedState resets them when the session has gone.
     */
    private int userId;
    private String userToken;

    // Persistent objects
    private AppMissionDownloadDao downloadDao;
    private AppMissionTimeDao missionTimeDao;
    /**
     * Stored record of this user's download of this app, or null when none exists; populateViews
     * swaps it for the manager's live task when one is running, so size reads reflect the download
     * in progress.
     */
    private AppMissionDownloadBean downloadBean;
    /**
     * Stored open and end times for this mission, created when the installed app is opened; its
     * presence makes populateViews show the countdown or finish button instead of any download
     * button.
     */
    private AppMissionTimeBean missionTimeBean;

    // Network datasource
    private String downloadDir;
    private AppMissionDownloadManager downloadManager;

    private CountdownController countdownController;

    private StepListAdapter stepAdapter;
    private MissionApi missionApi;

    private ProgressDialog progressDialog;

    /**
     * Alarm set in onPause for the mission end time and cancelled in onResume, so it can only fire
     * while this screen is not in front.
     */
    private PendingIntent alarmIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_mission_detail);
        registerEvents();

        missionApi = new MissionApi();

        downloadManager = AppMissionDownloadManager.getInstance();
        missionTimeDao = new AppMissionTimeDao();

        final Context appContext = getApplicationContext();
        countdownController = new CountdownController(appContext, mAppCountdownTv, this);

        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        if (user != null) {
            userId = user.uid;
            userToken = userSession.getToken();
        }

        // Prefers the app-specific downloads folder; if that is missing, it falls back to a FaFaLa
        // folder under external storage when mounted, creating it if needed. If both fail,
        // downloadDir stays null, which the download click checks before starting.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            downloadDir = dir.getAbsolutePath() + File.separator;
        } else if (StorageUtils.isExternalStorageMounted()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
            File internalDownloadDir = new File(downloadDir);
            if (!internalDownloadDir.exists() || !internalDownloadDir.isDirectory()) {
                internalDownloadDir.mkdir();
            }
        }

        // The extra must be present; mission, app base and app detail are all taken from it before
        // any view is filled.
        PBAndroidAppMissionDetail missionDetail = (PBAndroidAppMissionDetail) getIntent().getSerializableExtra
                (MISSION_KEY);
        mission = missionDetail.mission;
        appBase = missionDetail.detail.base;
        appDetail = missionDetail.detail;

        populateViews();
    }

    private void populateViews() {
        mActionHeadTitle.setText(appBase.name);

        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);
        // One decimal place with at least one integer digit, so 12 shows as 12.0 and 0.5 stays
        // 0.5.
        DecimalFormat moneyFormat = new DecimalFormat("#0.0");
        mPriceTv.setText(moneyFormat.format(appBase.totalMoney));
        if (appBase.hasAnother) mAdditionalMissionTipsTv.setVisibility(View.VISIBLE);

        Picasso.with(getApplicationContext())
                .load(appBase.iconURL)
                .placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default)
                .fit().into(mAppIcon);

        // Steps arrive as one string joined by _||_; for example "Install_||_Register_||_" gives
        // the two steps Install and Register, and any empty pieces are dropped.
        ArrayList<String> stepData = new ArrayList<>();
        for (String step : appDetail.step.split("_\\|\\|_")) {
            if (!step.isEmpty()) stepData.add(step);
        }
        stepAdapter = new StepListAdapter(getApplicationContext());
        stepAdapter.setData(stepData);
        mMissionStepListView.setAdapter(stepAdapter);
        mMissionRemindContentTv.setText(appDetail.reminder);
        mMissionIntroContentTv.setText(appDetail.summary);

        // Both lookups use the current userId, which is 0 when no one is logged in.
        downloadDao = new AppMissionDownloadDao();
        downloadBean = downloadDao.find(appBase.aid, userId);
        missionTimeBean = missionTimeDao.find(userId, mission.mid);

        // A time record takes priority over everything else: the download button is hidden, and
        // when startCountdown returns false the finish button is shown instead of a countdown.
        if (missionTimeBean != null) {
            mDownloadBtn.setVisibility(View.GONE);
            if (!countdownController.startCountdown(missionTimeBean))
                mMissionFinishBtn.setVisibility(View.VISIBLE);
        } else if (downloadBean != null) {
            // Prefers the manager's in-memory task over the stored record so the sizes compared
            // below reflect a download that is still running.
            AppMissionDownloadBean downloadingBean = downloadManager.getTask(Integer.valueOf(downloadBean.getAid()));
            if (downloadingBean != null) downloadBean = downloadingBean;
            // A complete download leads to open if the package is installed, to install if the
            // file is still on disk, or back to download if the file has gone.
            if (downloadBean.getDownloadSize() >= downloadBean.getAppSize()) {
                if (AppUtils.getPackageInfo(this, downloadBean.getPackageName()) != null) {
                    mMissionOpenBtn.setVisibility(View.VISIBLE);
                    mDownloadBtn.setVisibility(View.GONE);
                } else {
                    if (FileUtils.exists(downloadBean.getSavePath())) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mInstallBtn.setVisibility(View.VISIBLE);
                    } else {
                        mMissionOpenBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An unfinished download that the manager still reports as running gets a new
                // callback attached so this screen receives its progress; otherwise the paused
                // view with its percentage is shown.
                if (downloadManager.isDownloading(downloadBean.getAid())) {
                    downloadManager.download(downloadBean, new DownloadCallback());
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloadingBtn.setVisibility(View.VISIBLE);
                    updateDownloadProgress();
                } else {
                    showPausedState();
                }
            }
        } else {
            // With no records at all, an already installed package can be opened straight away
            // without downloading.
            if (AppUtils.getPackageInfo(this, appBase.packageName) != null) {
                mMissionOpenBtn.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown on return to the screen and hides the open button while
        // startCountdown reports true.
        if (missionTimeBean != null && countdownController.startCountdown(missionTimeBean)) {
            mMissionOpenBtn.setVisibility(View.GONE);
        }
        // Coming back to the screen cancels the pending alarm that onPause set.
        if (alarmIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    @Override
    protected void onPause() {
        // The countdown stops while the screen is hidden; the record is read fresh from storage
        // because opening the app may have just saved new times.
        countdownController.stopCountdown();
        final AppMissionTimeBean timeBean = missionTimeDao.find(userId, mission.mid);
        // Only a mission whose end time is still in the future schedules an alarm, which fires
        // AppMissionAlarmReceiver at that end time with the mission id, package name and is_add
        // set to true.
        if (timeBean != null && timeBean.getEndTime() > System.currentTimeMillis()) {
            long missionStartTime = timeBean.getEndTime();
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Context context = getApplicationContext();
            Intent intent = new Intent(context, AppMissionAlarmReceiver.class);
            intent.putExtra("mid", timeBean.getMid());
            intent.putExtra("package_name", timeBean.getPackageName());
            intent.putExtra("is_add", true);
            // Using mission.mid as request code with FLAG_UPDATE_CURRENT means repeated pauses
            // reuse one pending intent and replace its extras rather than stacking alarms.
            alarmIntent = PendingIntent.getBroadcast(context, mission.mid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From API 19 the system may defer alarms set with set, so setExact is used there to
            // fire at the end time itself.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, missionStartTime, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, missionStartTime, alarmIntent);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener the download manager holds for this app's aid when the screen goes
        // away.
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.mission_install_btn, R.id.mission_open_btn,
            R.id.downloading_btn, R.id.start_download_btn, R.id.download_pause_btn,
            R.id.mission_finish_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.action_head_back_btn) {
            finish();
        } else {
            // Every action except back needs a logged-in user with a positive id and a token.
            if (userId <= 0 || TextUtils.isEmpty(userToken)) {
                ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
                return;
            }

            switch (v.getId()) {
                case R.id.start_download_btn:
                case R.id.download_pause_btn:
                    // Start and resume both need a network connection and a usable download folder
                    // before anything else.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                        return;
                    }

                    if (TextUtils.isEmpty(downloadDir) || !FileUtils.isDirAvailable(downloadDir)) {
                        ToastHelper.getInstance().show(this, getString(R.string.storage_not_avilable_tips));
                        return;
                    }

                    // On Wi-Fi, resume continues directly while a fresh start goes through
                    // checkStatusAndDownload; off Wi-Fi both ask for confirmation and then both go
                    // through the status check.
                    if (NetworkUtils.isWifi(this)) {
                        if (v.getId() == R.id.download_pause_btn) {
                            startDownload();
                        } else {
                            checkStatusAndDownload();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setMessage(getString(R.string.download_not_wifi_tips));
                        builder.setTitle(R.string.app_name);
                        builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkStatusAndDownload();
                            }
                        });
                        builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    break;
                case R.id.downloading_btn:
                    // Switches to the paused view at once instead of waiting for the onPaused
                    // callback.
                    downloadManager.pause(appBase.aid);
                    showPausedState();
                    break;
                case R.id.mission_install_btn:
                    // When installApk returns false, the stored record is deleted and
                    // populateViews rebuilds the screen, which lands on the download button unless
                    // the package is already installed.
                    if (!AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath())) {
                        mInstallBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);

                        downloadDao.delete(downloadBean);
                        downloadBean = null;

                        populateViews();
                    }
                    break;
                case R.id.mission_open_btn:
                    Context appContext = getApplicationContext();
                    // The package must still be installed; the trial window starts now and ends
                    // experienceTime seconds later, so 180 gives an end time 180000 ms after the
                    // start.
                    if (AppUtils.getPackageInfo(appContext, appBase.packageName) != null) {
                        int missionId = mission.mid;
                        long missionStartTime = System.currentTimeMillis();
                        long missionEndTime = missionStartTime + appDetail.experienceTime * 1000;
                        // Reloads the stored record when one is held in memory, and builds a new
                        // one only when none exists; otherwise only the two times are reset, so
                        // reopening restarts the window.
                        if (missionTimeBean == null || (missionTimeBean = missionTimeDao.find(userId, missionId)) == null) {
                            missionTimeBean = new AppMissionTimeBean();
                            missionTimeBean.setCompositeId(missionId, userId);
                            missionTimeBean.setMid(missionId);
                            missionTimeBean.setUid(userId);
                            missionTimeBean.setPackageName(appBase.packageName);
                            missionTimeBean.setOpenTime(missionStartTime);
                            missionTimeBean.setEndTime(missionEndTime);
                        } else {
                            missionTimeBean.setOpenTime(missionStartTime);
                            missionTimeBean.setEndTime(missionEndTime);
                        }
                        // Saved before launching so that onPause, which runs as the launched app
                        // comes to the front, finds the new end time and sets the alarm.
                        missionTimeDao.save(missionTimeBean);
                        AppUtils.launchApp(appContext, appBase.packageName);
                    } else {
                        // If the package has gone, the user is sent back to downloading and any
                        // stored download record is dropped.
                        mMissionOpenBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        if (downloadBean != null) {
                            downloadDao.delete(downloadBean);
                            downloadBean = null;
                            populateViews();
                        }
                    }
                    break;
                case R.id.mission_finish_btn:
                    // The dialog cannot be cancelled by the user; it stays until
                    // MissionFinishCallback dismisses it through runAfterDismiss.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.app_name);
                    progressDialog.setMessage(getString(R.string.request_app_mission_finish_tips));
                    progressDialog.show();

                    missionApi.finishMission(userId, userToken, mission.mid, new MissionFinishCallback());
                    break;
            }
        }
    }

    /**
     * Switches to the downloading view and either resumes the held record, refreshing its package
     * name, or asks the manager to start a new download saved as downloadDir plus aid plus .temp.
     * A null result from startDownload is shown as a lack of storage space, and the download
     * button comes back.
     */
    private void startDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);

        if (downloadBean != null) {
            downloadBean.setPackageName(appBase.packageName);
            downloadManager.download(downloadBean, new DownloadCallback());
        } else {
            String filePath = downloadDir + appBase.aid + ".temp";
            downloadBean = downloadManager.startDownload(appBase.aid, userId, mission.mid,
                    appDetail.downloadURL, filePath, appBase.packageName, new DownloadCallback());
            if (downloadBean == null) {
                mDownloadingBtn.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.VISIBLE);
                ToastHelper.getInstance().show(this, getString(R.string.storage_space_not_enough_tips));
            } else {
                updateDownloadProgress();
            }
        }
    }

    /**
     * Status 9 and status 1 each only show a message and start no download; any other status
     * starts it.
     */
    private void checkStatusAndDownload() {
        if (mission.status == 9) {
            Context appContext = getApplicationContext();
            ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_fail));
        } else if (mission.status == 1) {
            Context appContext = getApplicationContext();
            ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_finish));
        } else {
            startDownload();
        }
    }

    /**
     * 显示倒计时结束，任务完成按钮
     */
    @Override
    public void timeOver() {
        // Invoked by CountdownController through the listener passed in onCreate.
        mMissionFinishBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Receives download events from the manager on whatever thread it uses and posts all view work
     * to the UI thread.
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onError(String url, final int userId, final int missionId, final String errorMsg) {
            // On error the paused view is shown; if the device is still online, the partial file
            // is deleted, its size is reset to 0 and saved, and the screen returns to the plain
            // download button so the next start begins from zero.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, getString(R.string.net_unable_connect));

                    showPausedState();
                    if (NetworkUtils.isNetworkConnected(AppAdditionalDetailActivity.this)) {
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
        public void onProgress(long fileSize) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDownloadProgress();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, message);
                }
            });
        }

        @Override
        public void onProgressUpdate(long byteCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update once isDestroy reports true.
                    if (!isDestroy()) updateDownloadProgress();
                }
            });
        }

        @Override
        public void onComplete() {
            // The file work runs on the calling thread before any view change. The record gets an
            // .apk path built from the part before .temp plus the aid, and is saved; the temp file
            // is then copied there and deleted. A path without .temp is left unchanged.
            final String tempFilePath = downloadBean.getSavePath();
            int tempIndex = tempFilePath.lastIndexOf(".temp");
            if (tempIndex >= 0) {
                final String apkFilePath = tempFilePath.substring(0, tempIndex) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(apkFilePath);
                downloadDao.save(downloadBean);

                FileUtils.copy(tempFilePath, apkFilePath);
                FileUtils.deleteFile(tempFilePath);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The install button replaces the progress view and installation is started at
                    // once.
                    mDownloadingBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);

                    AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                }
            });
        }

        @Override
        public void onPaused() {
            Logger.d(getClass().getSimpleName(), "下载终止");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPausedState();
                }
            });
        }
    }

    private void updateDownloadProgress() {
        // Reads sizes from downloadBean, so it must not be null when this runs.
        int progress = computeProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(progress);
        String progressText = getString(R.string.mission_downloading_txt, progress + "%");
        mDownloadingProgressTv.setText(progressText);
    }

    private void showPausedState() {
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        String userToken = userSession.getToken();
        // If the session has lost its user or token, the screen falls back to the download button
        // and the cached id and token are cleared, so later clicks ask for login.
        if (user == null || TextUtils.isEmpty(userToken)) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
            userId = 0;
            this.userToken = null;
        } else {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);
            // Shows the same whole-percent value on the continue button that the downloading view
            // last showed.
            int progress = computeProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
            mDownloadPauseProgress.setProgress(progress);
            String progressText = getString(R.string.mission_download_cotinue_btn_txt, progress + "%");
            mPauseProgressTv.setText(progressText);
        }
    }

    /**
     * Whole percent, truncated; a size of 0 or less gives 0. For example 30 of 120 bytes gives
     * 100/120*30 = 25.
     */
    private int computeProgress(long progress, long fileSize) {
        return fileSize <= 0 ? 0 : (int) (100d / fileSize * progress);
    }

    /**
     * Handles the finish request; every outcome dismisses the progress dialog on the UI thread
     * before doing anything visible.
     */
    private class MissionFinishCallback implements ResponseCallback {

        @Override
        public void onError(String url, int responseStatusCode, int errorStatusCode, String tipsMessage) {
            showToast(getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(final byte[] responseBody) {
            // The stored records for this mission are deleted on the calling thread before the
            // reward is applied.
            if (downloadBean != null) {
                downloadDao.delete(downloadBean);
            }
            missionTimeDao.delete(userId, mission.mid);

            UserSession userSession = UserSession.getInstance();
            PBUser user = userSession.getUser();
            int userId = user.uid;
            String userToken = userSession.getToken();
            // Adds the mission money to balance and to mission income, treating a null income as
            // 0; for example a balance of 10.0 plus 1.5 gives 11.5, and the user is then saved
            // with the same token.
            PBUser.Builder updateUserBuilder = user.newBuilder();
            updateUserBuilder.balance(updateUserBuilder.balance + appBase.money);
            updateUserBuilder.missionIncome((updateUserBuilder.missionIncome == null ? 0f : updateUserBuilder.missionIncome) + appBase.money);
            userSession.saveUser(updateUserBuilder.build(), userToken);

            // Posts three events so other screens can refresh, then shows the success message and
            // closes this screen.
            MissionStatusEvent missionStatusEvent = new MissionStatusEvent(4,
                    appBase.packageName);
            EventBus.getDefault().post(missionStatusEvent);
            EventBus.getDefault().post(new MissionEvent(2));

            UserEvent userUpdatedEvent = new UserEvent(6, userId);
            EventBus.getDefault().post(userUpdatedEvent);

            runAfterDismiss(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_success));
                    finish();
                }
            });
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            showToast(errorMessage);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            // On token timeout the dialog is dismissed and the screen closes with no message.
            runAfterDismiss(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        private void showToast(final String message) {
            runAfterDismiss(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, message);
                }
            });
        }

        /**
         * Cancels the progress dialog and then runs the action, both on the UI thread, so every
         * callback path releases the dialog that the user cannot cancel.
         */
        private void runAfterDismiss(final Runnable action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();

                    action.run();
                }
            });
        }
    }

    /**
     * Delivered on the main thread; when the installed package matches this app, the install
     * button gives way to the open button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installedEvent(PackageInstalledEvent event) {
        if (event.packageName.equals(appBase.packageName)) {
            mInstallBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        }
    }
}
