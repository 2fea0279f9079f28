/*
 * Shows one app mission from the PBAndroidAppDetail passed in the intent and walks the user
 * through applying, downloading, installing, opening the app for a timed experience, and claiming
 * the reward. onCreate reads the session and picks a download folder, then refreshView rebuilds
 * the screen from the stored AppMissionDownloadBean and AppMissionTimeBean and shows exactly one
 * stage button. Clicks go through onClick, which needs a logged-in user and hands off to
 * applyMission, startDownload or the mission APIs. Download and network callbacks arrive off the
 * UI thread and are posted back through runOnMain helpers. onPause schedules an alarm for the end
 * of the experience time and onResume cancels it.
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
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppNotFinishDeatilActivity extends BaseActivity implements CountdownController.CountdownListener {
    /**
     * Intent extra key under which the caller must put the PBAndroidAppDetail; onCreate reads it
     * without a null check, so a missing extra fails at appDetail.base.
     */
    public static final String APP_DETAIL_KEY = "app_detail_key";

    @BindView(R.id.action_head_title)       TextView mActionHeadTitle;
    @BindView(R.id.app_icon)                ImageView mAppIcon;
    @BindView(R.id.app_name_tv)             TextView mAppNameTv;
    @BindView(R.id.app_subtitle_tv)         TextView mAppSubtitleTv;
    @BindView(R.id.price_tv)                TextView mPriceTv;
    @BindView(R.id.additional_mission_tips_tv)
    TextView mAdditionalMissionTipsTv;
    @BindView(R.id.start_download_btn)      RelativeLayout mDownloadBtn;
    @BindView(R.id.downloading_btn)         RelativeLayout mDownloadingBtn;
    @BindView(R.id.downloading_progress_tv) TextView mDownloadingProgressTv;
    @BindView(R.id.downloading_progress)    ProgressBar mDownloadingProgress;
    @BindView(R.id.download_pause_btn)      RelativeLayout mDownloadContinueBtn;
    @BindView(R.id.download_pause_progress) ProgressBar mDownloadPauseProgress;
    @BindView(R.id.pause_progress_tv)       TextView mPauseProgressTv;
    @BindView(R.id.mission_install_btn)     Button mInstallBtn;
    @BindView(R.id.mission_open_btn)        Button mMissionOpenBtn;
    @BindView(R.id.mission_finish_btn)      Button mMissionFinishBtn;
    @BindView(R.id.app_countdown_btn)       TextView mAppCountdownTv;
    @BindView(R.id.mission_step_list_view)  InnerListView mMissionStepListView;
    @BindView(R.id.mission_remind_content_tv) TextView mMissionRemindContentTv;
    @BindView(R.id.mission_intro_content_tv) TextView mMissionIntroContentTv;

    /**
     * Drives the experience-time countdown shown in mAppCountdownTv and calls timeOver on this
     * activity when it ends.
     */
    private CountdownController countdownController;
    private StepListAdapter stepAdapter;
    private MissionApi missionApi;
    private AppMissionDownloadManager downloadManager;
    private AppMissionTimeDao missionTimeDao;
    private AppMissionDownloadDao downloadDao;

    private PBAndroidAppBase appBase;
    private PBAndroidAppDetail appDetail;
    private PBAppMission appMission;

    /**
     * Absolute folder path ending in a separator so file names can be appended directly, or null
     * when no usable storage was found.
     */
    private String downloadDir;
    /**
     * Current download record for this app and user, null when none exists; replaced by the
     * manager's live task when one is running.
     */
    private AppMissionDownloadBean downloadBean;
    /**
     * Zero, together with a null token, means no logged-in user; onClick rejects every action
     * except back in that state.
     */
    private int userId;
    private String token;

    /**
     * Non-null only after onPause scheduled an experience-end alarm; onResume cancels it and
     * clears the field.
     */
    private PendingIntent alarmIntent;
    private AppMissionTimeBean missionTime;
    /**
     * Shared by the apply and finish requests; the callbacks' runOnMain cancels whichever dialog
     * was shown last.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_mission_detail);
        registerEvents();

        // The order here matters: missionTimeDao and countdownController must exist before
        // refreshView, which reads saved mission times and may start the countdown.
        missionApi = new MissionApi();
        downloadManager = AppMissionDownloadManager.getInstance();

        missionTimeDao = new AppMissionTimeDao();
        Context appContext = getApplicationContext();
        countdownController = new CountdownController(appContext, mAppCountdownTv, this);

        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        if (user != null) {
            userId = user.uid;
            token = session.getToken();
        }

        // Prefers the app-specific Downloads folder; the external-storage fallback adds a FaFaLa
        // folder, created with mkdir, which makes only that last level.
        File downloadDirctory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDirctory != null && downloadDirctory.exists() && downloadDirctory.isDirectory()) {
            downloadDir = downloadDirctory.getAbsolutePath() + File.separator;
        }
        else if (StorageUtils.isExternalStorageMounted()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
            File df = new File(downloadDir);
            if (!df.exists() || !df.isDirectory()) {
                df.mkdir();
            }
        }

        Intent intent = this.getIntent();
        // The caller must supply the detail; appBase is taken from it and every later step reads
        // both.
        appDetail = (PBAndroidAppDetail) intent.getSerializableExtra(APP_DETAIL_KEY);
        appBase = appDetail.base;
        refreshView();
    }

    /**
     * Rebuilds the screen from appBase and appDetail, then picks the stage from the stored
     * records. The checks run in this order: a saved mission time wins and shows the countdown;
     * otherwise a full download shows open, install or start depending on whether the package is
     * installed or the file exists; otherwise a running task is reattached; otherwise the paused
     * state is shown. It is also rerun after records are deleted, with downloadBean set to null.
     */
    private void refreshView() {
        mActionHeadTitle.setText(appBase.name);
        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);

        // One decimal place with at least one integer digit, so 5 shows as "5.0" and 0.25 as "0.2"
        // under the default half-even rounding.
        String priceStr = new DecimalFormat("#0.0").format(appBase.totalMoney);
        mPriceTv.setText(priceStr);

        if (appBase.hasAnother) {
            mAdditionalMissionTipsTv.setVisibility(View.VISIBLE);
        }

        Picasso.with(this).load(appBase.iconURL)
                .placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default)
                .fit()
                .into(mAppIcon);

        // split the step text into single steps
        ArrayList<String> steps = new ArrayList<String>();
        // Steps are separated by the literal text "_||_"; empty pieces, such as the leading one
        // from "_||_a_||_b", are dropped, giving ["a", "b"].
        for (String step : appDetail.step.split("_\\|\\|_")) {
            if (!step.isEmpty()) {
                steps.add(step);
            }
        }
        stepAdapter = new StepListAdapter(getApplicationContext());
        stepAdapter.setData(steps);
        mMissionStepListView.setAdapter(stepAdapter);

        mMissionRemindContentTv.setText(appDetail.reminder);
        mMissionIntroContentTv.setText(appDetail.summary);

        downloadDao = new AppMissionDownloadDao();
        // Looks up the stored record by app id and current user, so a different user sees no
        // earlier progress.
        downloadBean = downloadDao.find(appBase.aid, userId);
        if (downloadBean != null) {
            // The manager's in-memory task, when present, carries a fresher downloaded size than
            // the database row, so it replaces the loaded bean.
            AppMissionDownloadBean bean = downloadManager.getTask(downloadBean.getAid());
            if (bean != null) {
                downloadBean = bean;
            }

            // A saved mission time means the app was already opened for the experience, so the
            // download stages are skipped.
            missionTime = missionTimeDao.find(userId, downloadBean.getMid());
            if (missionTime != null) {
                mDownloadBtn.setVisibility(View.GONE);

                // A false result from startCountdown shows the finish button at once; a true
                // result leaves it hidden until timeOver.
                if (!countdownController.startCountdown(missionTime)) {
                    mMissionFinishBtn.setVisibility(View.VISIBLE);
                }
            }
            else if (downloadBean.getDownloadSize() >= downloadBean.getAppSize()) {
                // Download complete: an installed package means open, a file still on disk means
                // install, and neither means start over.
                if (AppUtils.getPackageInfo(this, downloadBean.getPackageName()) != null) {
                    mMissionOpenBtn.setVisibility(View.VISIBLE);
                    mDownloadBtn.setVisibility(View.GONE);
                }
                else if (FileUtils.exists(downloadBean.getSavePath())) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);
                }
                else {
                    mMissionOpenBtn.setVisibility(View.GONE);
                    mDownloadBtn.setVisibility(View.VISIBLE);
                }
            }
            else if (downloadManager.isDownloading(downloadBean.getAid())) {
                AppDownloadListener listener = new AppDownloadListener();
                // Reattaches a fresh listener to the running task so progress and completion reach
                // this screen again.
                downloadManager.download(downloadBean, listener);

                mDownloadBtn.setVisibility(View.GONE);
                mDownloadingBtn.setVisibility(View.VISIBLE);
                refreshProgress();
            }
            else {
                // A partly downloaded task that is not running shows the continue button with its
                // percent.
                resetDownloadState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the countdown stopped in onPause; a true result hides the open button so the
        // user waits for the timer.
        if (missionTime != null) {
            if (countdownController.startCountdown(missionTime)) {
                mMissionOpenBtn.setVisibility(View.GONE);
            }
        }

        // The user is back on the screen, so the end-of-experience alarm set in onPause is no
        // longer needed.
        if (alarmIntent != null) {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    /**
     * Stops the countdown and, when a mission time with an end still in the future exists,
     * schedules an exact wake-up broadcast to AppMissionAlarmReceiver at that end time.
     */
    @Override
    protected void onPause() {
        countdownController.stopCountdown();

        AppMissionTimeBean alarmTime = null;
        int mid = 0;
        // The mission id comes from the download record when there is one, else from the applied
        // mission; with neither, no alarm is set.
        if (downloadBean != null) {
            mid = downloadBean.getMid();
            alarmTime = missionTimeDao.find(userId, mid);
        }
        else if (appMission != null) {
            mid = appMission.mid;
            alarmTime = missionTimeDao.find(userId, mid);
        }

        // remind the user when the experience time of the mission is over
        if (alarmTime != null && alarmTime.getEndTime() > System.currentTimeMillis()) {
            long endTime = alarmTime.getEndTime();
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Context appContext = getApplicationContext();
            Intent intent = new Intent(appContext, AppMissionAlarmReceiver.class);
            intent.setAction("app_misssion_alarm_action");
            intent.putExtra("mid", alarmTime.getMid());
            intent.putExtra("package_name", alarmTime.getPackageName());
            // The mission id is the request code and FLAG_UPDATE_CURRENT is used, so pausing again
            // for the same mission updates the same pending intent instead of adding a second one.
            alarmIntent = PendingIntent.getBroadcast(appContext, mid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From KitKat on, set() may be delivered late, so setExact keeps the alarm at the end
            // time; older versions only offer set().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, endTime, alarmIntent);
            }
            else {
                alarm.set(AlarmManager.RTC_WAKEUP, endTime, alarmIntent);
            }
        }

        super.onPause();
    }

    /**
     * Detaches the download listener registered for this app id before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    /**
     * One handler for every button; back always works, all others need a stored user id and a
     * non-empty token, else a not-logged-in toast is shown.
     */
    @OnClick({R.id.action_head_back_btn, R.id.start_download_btn, R.id.downloading_btn,
            R.id.mission_install_btn, R.id.mission_open_btn, R.id.mission_finish_btn,
            R.id.download_pause_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.action_head_back_btn) {
            finish();
        }
        else if (userId > 0 && !TextUtils.isEmpty(token)) {
            // Start and continue share the checks for network and download folder; each failed
            // check shows a toast and stops.
            switch (view.getId()) {
                case R.id.start_download_btn:
                case R.id.download_pause_btn:
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                        break;
                    }
                    else if (TextUtils.isEmpty(downloadDir) || !FileUtils.isDirAvailable(downloadDir)) {
                        ToastHelper.getInstance().show(this, getString(R.string.storage_not_avilable_tips));
                        break;
                    }

                    // On a non-Wi-Fi network a confirm dialog is shown first and its positive
                    // button calls applyMission for either button; on Wi-Fi, continue goes
                    // straight to startDownload and start goes through applyMission.
                    boolean isWifi = NetworkUtils.isWifi(this);
                    if (!isWifi) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setMessage(getString(R.string.download_not_wifi_tips));
                        builder.setTitle(R.string.app_name);
                        builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                applyMission();
                            }
                        });
                        builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    else {
                        if (view.getId() == R.id.download_pause_btn) {
                            startDownload();
                        }
                        else {
                            applyMission();
                        }
                    }

                    break;
                // Pausing asks the manager to stop and shows the continue state with the current
                // percent right away, without waiting for onPaused.
                case R.id.downloading_btn:
                    downloadManager.pause(appBase.aid);
                    resetDownloadState();
                    break;
                case R.id.mission_install_btn:
                    // A false result from installApk drops the download record and rebuilds the
                    // screen from scratch.
                    boolean undoInstall = AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                    if (!undoInstall) {
                        mInstallBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        downloadDao.delete(downloadBean);
                        downloadBean = null;
                        refreshView();
                    }
                    break;
                // The dialog is not cancelable, so it stays until FinishMissionCallback cancels it
                // on the UI thread.
                case R.id.mission_finish_btn:
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.app_name);
                    progressDialog.setMessage(getString(R.string.request_app_mission_finish_tips));
                    progressDialog.show();

                    missionApi.finishMission(userId, token, downloadBean.getMid(), new FinishMissionCallback());
                    break;
                // Opening needs the package to be installed; if it is, the experience window is
                // stored and the app launched, else the record is dropped and the start button
                // shown.
                case R.id.mission_open_btn:
                    Context appContext = getApplicationContext();
                    if (AppUtils.getPackageInfo(appContext, appBase.packageName) != null) {
                        int mid = downloadBean.getMid();
                        long curTime = System.currentTimeMillis();
                        // experienceTime is taken as seconds; for 300 the end time is now plus
                        // 300000 ms.
                        long endTime = curTime + appDetail.experienceTime * 1000;
                        // With the field null a new bean is built without asking the DAO;
                        // otherwise it is reloaded from the DAO and rebuilt only if no row is
                        // found there. Either way, open and end times restart from now.
                        if (missionTime == null || (missionTime = missionTimeDao.find(userId, mid)) == null) {
                            missionTime = new AppMissionTimeBean();
                            missionTime.setCompositeId(mid, userId);
                            missionTime.setMid(mid);
                            missionTime.setUid(userId);
                            missionTime.setPackageName(appBase.packageName);
                            missionTime.setOpenTime(curTime);
                            missionTime.setEndTime(endTime);
                        }
                        else {
                            missionTime.setOpenTime(curTime);
                            missionTime.setEndTime(endTime);
                        }

                        // The saved row is what refreshView, onPause and the alarm receiver path
                        // read later.
                        missionTimeDao.save(missionTime);
                        AppUtils.launchApp(appContext, appBase.packageName);
                    }
                    else {
                        // The package is gone, so the open stage is dropped; the record is deleted
                        // and the screen rebuilt only when one exists.
                        mMissionOpenBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        if (downloadBean != null) {
                            downloadDao.delete(downloadBean);
                            downloadBean = null;
                            refreshView();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        else {
            ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
        }
    }

    /**
     * Resumes the existing task when downloadBean is set; otherwise starts a new task, which needs
     * appMission to be set by a successful apply request.
     */
    private void startDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);

        if (downloadBean != null) {
            // The package name is copied onto the record before resuming so the stored row matches
            // this app.
            downloadBean.setPackageName(appBase.packageName);
            AppDownloadListener listener = new AppDownloadListener();
            downloadManager.download(downloadBean, listener);
            return;
        }

        // For downloadDir "/x/Download/" and aid 42, the file is "/x/Download/42.temp"; onComplete
        // renames it once finished.
        String savePath = downloadDir + appBase.aid + ".temp";
        downloadBean = downloadManager.startDownload(appBase.aid, userId, appMission.mid, appDetail.downloadURL, savePath, appBase.packageName, new AppDownloadListener());
        // A null result from the manager is reported as not enough storage space, and the start
        // button comes back.
        if (downloadBean != null) {
            refreshProgress();
        }
        else {
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.VISIBLE);
            ToastHelper.getInstance().show(this, getString(R.string.storage_space_not_enough_tips));
        }
    }

    /**
     * Decides the next step: with a mission already fetched, its status either blocks with a toast
     * or starts the download; with a stored record the download resumes; otherwise the mission is
     * requested and this method runs again from the callback.
     */
    private void applyMission() {
        if (appMission != null) {
            // Status 9 shows the mission_apply_fail toast and status 1 the mission_apply_finish
            // toast; any other status proceeds to download.
            if (appMission.status == 9) {
                Context appContext = getApplicationContext();
                ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_fail));
            }
            else if (appMission.status == 1) {
                Context appContext = getApplicationContext();
                ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_finish));
            }
            else {
                startDownload();
            }
        }
        else if (downloadBean != null) {
            // A stored download record lets the download resume without a new apply request.
            startDownload();
        }
        else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.request_app_mission_tips));
            progressDialog.show();

            // RequestMissionCallback stores the decoded mission in appMission and calls
            // applyMission again, which then takes the first branch.
            missionApi.applyMission(userId, token, appBase.aid, new RequestMissionCallback());
        }
    }

    /**
     * Needs downloadBean to be non-null; updates only the downloading button, not the paused one.
     */
    private void refreshProgress() {
        int percent = calcPercent(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(percent);
        String progress = getString(R.string.mission_downloading_txt, percent + "%");
        mDownloadingProgressTv.setText(progress);
    }

    /**
     * Reads the session again instead of the cached fields. Logged in, it shows the continue
     * button with the percent of the current record, so downloadBean must be non-null; logged out,
     * it shows start and clears userId and token, so later clicks are rejected.
     */
    private void resetDownloadState() {
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        if (user != null && !TextUtils.isEmpty(token)) {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);

            int percent = calcPercent(downloadBean.getDownloadSize(), downloadBean.getAppSize());
            mDownloadPauseProgress.setProgress(percent);
            String progress = getString(R.string.mission_download_cotinue_btn_txt, percent + "%");
            mPauseProgressTv.setText(progress);
        }
        else {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
            userId = 0;
            this.token = null;
        }
    }

    /**
     * Called by CountdownController when the experience time has run out, making the reward claim
     * available.
     */
    @Override
    public void timeOver() {
        mMissionFinishBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Whole percent of progress over total, truncated; a total of zero or less gives 0 and avoids
     * dividing by zero.
     */
    private int calcPercent(long progress, long total) {
        int percent = 0;
        if (total > 0) {
            // For total 2000 and progress 500: 100.0 / 2000 = 0.05, times 500 = 25.0, cast to 25.
            percent = (int) (100.0 / total * progress);
        }
        return percent;
    }

    /**
     * EventBus delivers this on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installedEvent(PackageInstalledEvent event) {
        // Only a package matching this mission's app switches the install button to the open
        // button.
        if (event.packageName.equals(appBase.packageName)) {
            mInstallBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives download manager callbacks; every view change is posted through runOnMain and
     * skipped once the activity is destroyed.
     */
    private class AppDownloadListener implements DownloadListener {
        @Override
        public void onError(String s, int i, int i1, String s1) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.net_unable_connect));
                    resetDownloadState();

                    if (NetworkUtils.isNetworkConnected(AppNotFinishDeatilActivity.this)) {
                        FileUtils.deleteFile(downloadBean.getSavePath());
                        downloadBean.setDownloadSize(0);
                        downloadDao.save(downloadBean);

                        mDownloadBtn.setVisibility(View.VISIBLE);
                        mDownloadingBtn.setVisibility(View.GONE);
                        mDownloadContinueBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onProgress(long l) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    refreshProgress();
                }
            });
        }

        @Override
        public void onMessage(final String s) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), s);
                }
            });
        }

        @Override
        public void onProgressUpdate(long l) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        refreshProgress();
                    }
                }
            });
        }

        /**
         * The file work runs on the thread the manager calls from, before anything is posted to
         * the UI thread.
         */
        @Override
        public void onComplete() {
            // turn the finished ".temp" file into an ".apk" file
            String savePath = downloadBean.getSavePath();
            // For a save path "/dir/42.temp" and aid 42, the text before ".temp" is "/dir/42" and
            // the new path becomes "/dir/4242.apk".
            int idx = savePath.lastIndexOf(".temp");
            if (idx >= 0) {
                String newSavePath = savePath.substring(0, idx) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(newSavePath);

                // The record is saved with the new path before copying, so later lookups point at
                // the apk file.
                AppMissionDownloadDao downloadDao = new AppMissionDownloadDao();
                downloadDao.save(downloadBean);

                // Copy then delete, so the temp file is removed only after the apk file is
                // written.
                FileUtils.copy(savePath, newSavePath);
                FileUtils.deleteFile(savePath);
            }

            // Shows the install button and starts the installer for the new path at once.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    mDownloadingBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);
                    AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                }
            });
        }

        @Override
        public void onPaused() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    resetDownloadState();
                }
            });
        }

        /**
         * Posts to the UI thread and drops the work if the activity has been destroyed in the
         * meantime.
         */
        private void runOnMain(final Runnable run) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        run.run();
                    }
                }
            });
        }
    }

    /**
     * Handles the apply request from applyMission; every outcome is posted through runOnMain,
     * which also closes the progress dialog.
     */
    private class RequestMissionCallback implements ResponseCallback {
        @Override
        public void onError(String s, int i, int i1, String s1) {
            showToast(getString(R.string.net_unable_connect));
        }

        /**
         * Decoding happens on the callback's thread and sets appMission before the UI work is
         * posted, so the rerun of applyMission sees it.
         */
        @Override
        public void onSuccess(byte[] bytes) {
            try {
                appMission = PBAppMission.ADAPTER.decode(bytes);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // applyMission is rerun only while appBase is set; otherwise a
                        // request-failed toast is shown.
                        if (appBase != null) {
                            applyMission();
                        }
                        else {
                            Context appContext = getApplicationContext();
                            ToastHelper.getInstance().show(appContext, getString(R.string.request_mission_fail));
                        }
                    }
                });
            }
            catch (IOException e) {
                // A protobuf decode failure is logged and reported as a data error; appMission is
                // not set in this case.
                Logger.d("RequestMissionCallback", e.toString());
                showToast(getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int i, String s) {
            showToast(s);
        }

        @Override
        public void onTokenTimeout(int i) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        private void showToast(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, msg);
                }
            });

        }

        /**
         * Cancels the progress dialog from applyMission before running the task; if the activity
         * is already destroyed, both are skipped.
         */
        private void runOnMain(final Runnable run) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        run.run();
                    }
                }
            });
        }
    }

    /**
     * Handles the reward claim; on success it clears local records, credits the user, broadcasts
     * updates and closes the screen.
     */
    private class FinishMissionCallback implements ResponseCallback {
        @Override
        public void onError(String s, int i, int i1, String s1) {
            showToast(getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] bytes) {
            // Both the download record and the mission time are removed, so reopening this mission
            // starts fresh.
            downloadDao.delete(downloadBean);
            missionTimeDao.delete(userId, downloadBean.getMid());

            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            String token = session.getToken();
            // Builds an updated user from the session's copy, adding appBase.money to balance and
            // to missionIncome, with a null income counted as 0.
            PBUser.Builder b = user.newBuilder();
            b.balance(b.balance + appBase.money);
            b.missionIncome((b.missionIncome == null ? 0f : b.missionIncome) + appBase.money);

            PBUser apollo = b.build();
            // Stored with the token read from the session so the login stays the same.
            session.saveUser(apollo, token);

            // Three events are posted, carrying the package name and the user id, so other screens
            // can refresh; the numeric codes are passed as they stand.
            MissionStatusEvent statusEvent = new MissionStatusEvent(3, appBase.packageName);
            EventBus.getDefault().post(statusEvent);

            UserEvent userEvent = new UserEvent(6, apollo.uid);
            EventBus.getDefault().post(userEvent);

            MissionEvent missionEvent = new MissionEvent(2);
            EventBus.getDefault().post(missionEvent);

            // Only the toast and finish run on the UI thread; the records, session and events
            // above are updated on the callback's thread.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, getString(R.string.mission_apply_success));
                    finish();
                }
            });
        }

        @Override
        public void onFailure(int i, String s) {
            showToast(s);
        }

        @Override
        public void onTokenTimeout(int i) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        private void showToast(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Context appContext = getApplicationContext();
                    ToastHelper.getInstance().show(appContext, msg);
                }
            });

        }

        /**
         * Same as in RequestMissionCallback: closes the finish dialog, then runs the task, unless
         * the activity is destroyed.
         */
        private void runOnMain(final Runnable run) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        run.run();
                    }
                }
            });
        }
    }
}
