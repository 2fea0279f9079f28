/*
 * Shows an app mission's details and takes the user through getting the app, by downloading the
 * APK, installing it, opening it, or following a web link, and then on to the screenshot upload
 * screen. onCreate picks a download folder, reads the mission from the Intent and calls
 * refreshViews, which picks which of the mutually exclusive action buttons to show. The choice
 * rests on the stored download record, the download manager's live task and whether the package is
 * installed. Button clicks in onClick and progress callbacks from DownloadCallback update the
 * shared downloadBean and switch buttons through refreshProgress and refreshDownloadState. A
 * package-installed event swaps the install button for the open button.
 */
package com.elvetor.fafala.ui.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.AppMissionDownloadManager;
import com.elvetor.fafala.net.callback.DownloadListener;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.util.StorageUtils;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用截图验证任务详情页面
 */
public class AppUploadFinishDetailActivity extends BaseActivity {
    /** Intent参数传入的应用任务详情 */
    public static final String MISSION_DETAIL_KEY = "mission_detail_key";

    @BindView(R.id.action_head_title) TextView mActionHeadTitle;
    @BindView(R.id.app_icon) ImageView mAppIcon;
    @BindView(R.id.app_name_tv) TextView mAppNameTv;
    @BindView(R.id.app_subtitle_tv) TextView mAppSubtitleTv;
    @BindView(R.id.price_tv) TextView mPriceTv;
    @BindView(R.id.start_download_btn) RelativeLayout mDownloadBtn;
    @BindView(R.id.mission_install_btn) Button mInstallBtn;
    @BindView(R.id.mission_open_btn) Button mMissionOpenBtn;
    @BindView(R.id.upload_mission_btn) Button mUploadDataBtn;
    @BindView(R.id.downloading_progress) ProgressBar mDownloadingProgress;
    @BindView(R.id.downloading_btn) RelativeLayout mDownloadingBtn;
    @BindView(R.id.downloading_progress_tv) TextView mDownloadingProgressTv;
    @BindView(R.id.download_pause_progress) ProgressBar mDownloadPauseProgress;
    @BindView(R.id.download_pause_btn) RelativeLayout mDownloadContinueBtn;
    @BindView(R.id.pause_progress_tv) TextView mPauseProgressTv;
    @BindView(R.id.task_step_web_view) WebView mTaskStepWebView;
    @BindView(R.id.mission_remind_content_tv) TextView mMissionRemindContentTv;
    @BindView(R.id.mission_intro_content_tv) TextView mMissionIntroContentTv;

    /**
     * downloadBean is the current download record shared by click handling, the progress
     * refreshers and the download callbacks; it stays null until a stored record is found or a new
     * download starts.
     */
    private AppMissionDownloadDao downloadDao;
    private AppMissionDownloadBean downloadBean;
    private PBAndroidAppMissionDetail missionDetail;
    private PBAppMission mission;
    private PBAndroidAppBase appBase;
    private AppMissionDownloadManager downloadManager;
    /**
     * Ends with a file separator so a file name can be appended directly; it stays null when
     * neither storage location is usable, and onClick then refuses to download.
     */
    private String downloadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upload_ss_mission_detail);
        registerEvents();

        downloadDao = new AppMissionDownloadDao();
        downloadManager = AppMissionDownloadManager.getInstance();

        // Prefers the app's own external Downloads folder; if that is unavailable it falls back to
        // a FaFaLa folder at the shared external storage path, creating it with a single-level
        // mkdir.
        File rootDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
            downloadDir = rootDir.getAbsolutePath() + File.separator;
        } else if (StorageUtils.isExternalStorageMounted()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
            File baseDir = new File(downloadDir);
            if (!baseDir.exists() || !baseDir.isDirectory()) {
                baseDir.mkdir();
            }
        }

        // The launching Intent must carry a PBAndroidAppMissionDetail under MISSION_DETAIL_KEY;
        // mission and appBase are taken from it once and used by every later method.
        missionDetail = (PBAndroidAppMissionDetail)getIntent().getSerializableExtra(MISSION_DETAIL_KEY);
        mission = missionDetail.mission;
        appBase = missionDetail.detail.base;

        refreshViews();
    }

    private void refreshViews() {
        mActionHeadTitle.setText(appBase.name);
        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);

        // Always shows one decimal place with at least one integer digit, so a totalMoney of 12
        // displays as "12.0" and 3.456 as "3.5".
        DecimalFormat df = new DecimalFormat("#0.0");
        String price = df.format(appBase.totalMoney);
        mPriceTv.setText(price);

        // Uses the same default image while loading and on failure; fit() scales the icon to the
        // ImageView's measured size.
        Picasso.with(this).load(appBase.iconURL).placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default).fit().into(mAppIcon);

        // The step text is HTML and is rendered in the WebView with an empty base URL and history
        // URL.
        mTaskStepWebView.loadDataWithBaseURL("", missionDetail.detail.step, "text/html", "UTF-8", "");
        mMissionRemindContentTv.setText(missionDetail.detail.reminder);
        mMissionIntroContentTv.setText(missionDetail.detail.summary);

        // app type 2 is registered through a web link instead of a download
        if (appBase.appType.intValue() == 2) {
            mMissionOpenBtn.setText(R.string.mission_upload_register_btn_txt);
            mDownloadBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        } else {
            // The stored record is looked up by app id and user id, so it is only looked up when a
            // user is logged in.
            PBUser user = UserSession.getInstance().getUser();
            if (user != null) {
                downloadBean = downloadDao.find(appBase.aid, user.uid);
            }

            if (downloadBean != null) {
                // A task still held by the download manager replaces the stored record, because
                // its sizes reflect the running download rather than the last saved state.
                AppMissionDownloadBean downloadBean_task = downloadManager.getTask(Integer.valueOf(downloadBean.getAid()));
                if (downloadBean_task != null) {
                    downloadBean = downloadBean_task;
                }

                // A download counts as finished once the downloaded size reaches the app size; the
                // button then depends on whether the package is installed, whether the saved file
                // still exists, or neither, in which case the user must download again.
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
                    // For a download still running in the manager, a new DownloadCallback is
                    // passed in so this screen receives progress; any other unfinished record is
                    // shown in its paused state with the continue button.
                    if (downloadManager.isDownloading(downloadBean.getAid())) {
                        downloadManager.download(downloadBean, new DownloadCallback());
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloadingBtn.setVisibility(View.VISIBLE);
                        refreshProgress();
                    }  else {
                        refreshDownloadState();
                    }
                }
            }
        }

        // Only the upload button's text is set here: status 9 also disables it, and any status not
        // listed keeps the text and enabled state from the layout.
        switch (mission.status) {
            case 1:
                mUploadDataBtn.setText(R.string.mission_apply_success);
                break;

            case 9:
                mUploadDataBtn.setText(R.string.mission_apply_fail);
                mUploadDataBtn.setEnabled(false);
                break;

            case 21:
                mUploadDataBtn.setText(R.string.mission_upload_examining_btn_txt);
                break;

            case 28:
                mUploadDataBtn.setText(R.string.mission_upload_reject_btn_txt);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's listener for the app's aid from the download manager before the
        // activity is torn down.
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.upload_mission_btn,  R.id.start_download_btn,
            R.id.mission_install_btn, R.id.mission_open_btn, R.id.download_pause_btn,
            R.id.downloading_btn})
    public void onClick(View view) {
        // The back button works without a login; every other button needs both a user and a
        // non-empty token, and otherwise shows the not-logged-in toast.
        if (view.getId() == R.id.action_head_back_btn) {
            finish();
        } else {
            UserSession userSession = UserSession.getInstance();
            PBUser user = userSession.getUser();
            String session = userSession.getToken();

            if (user != null && !TextUtils.isEmpty(session)) {
                switch (view.getId()) {
                    case R.id.upload_mission_btn:
                        Intent intent = new Intent(this, AppImgUploadActivity.class);
                        intent.putExtra("app_mission_key", mission);
                        startActivity(intent);
                        break;

                    case R.id.start_download_btn:
                    case R.id.download_pause_btn:
                        // Downloading is checked in order: a network connection, then a usable
                        // download folder, then Wi-Fi; a null downloadDir fails the empty check
                        // and shows the storage toast.
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                        } else if (!TextUtils.isEmpty(downloadDir) && FileUtils.isDirAvailable(downloadDir)) {
                            if (NetworkUtils.isWifi(this)) {
                                // On Wi-Fi the continue button resumes directly, without the
                                // status check in handleDownloadClick; off Wi-Fi both buttons wait
                                // for the user to confirm, and confirming goes through
                                // handleDownloadClick for either one.
                                if (view.getId() == R.id.download_pause_btn) {
                                    startDownload();
                                } else {
                                    handleDownloadClick();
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
                                        handleDownloadClick();
                                    }
                                });

                                builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.create().show();
                            }
                        } else {
                            ToastHelper.getInstance().show(AppUploadFinishDetailActivity.this, getString(R.string.storage_not_avilable_tips));
                        }
                        break;

                    case R.id.downloading_btn:
                        // The paused state is shown right after the pause request, without waiting
                        // for the manager's onPaused callback.
                        downloadManager.pause(appBase.aid);
                        refreshDownloadState();
                        break;

                    case R.id.mission_install_btn:
                        // When the installer cannot be started for the saved file, the record is
                        // deleted and cleared so the screen falls back to the download button and
                        // the next download starts from scratch.
                        if (!AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath())) {
                            mInstallBtn.setVisibility(View.GONE);
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            downloadDao.delete(downloadBean);
                            downloadBean = null;
                            refreshViews();
                        }
                        break;

                    case R.id.mission_open_btn:
                        // Type 2 apps open the mission's download URL in whichever app handles
                        // ACTION_VIEW for it; other apps are launched by package name.
                        if (appBase.appType.intValue() == 2) {
                            Intent jsIntent = new Intent();
                            jsIntent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(missionDetail.detail.downloadURL);
                            jsIntent.setData(uri);
                            startActivity(jsIntent);
                        } else {
                            Context applicationContext = getApplicationContext();
                            if (AppUtils.getPackageInfo(applicationContext, appBase.packageName) != null) {
                                AppUtils.launchApp(applicationContext, appBase.packageName);
                            } else {
                                // The app has been uninstalled since it was downloaded, so the
                                // stale record is removed and the screen rebuilt to offer a fresh
                                // download.
                                mMissionOpenBtn.setVisibility(View.GONE);
                                mDownloadBtn.setVisibility(View.VISIBLE);

                                if (downloadBean != null) {
                                    downloadDao.delete(downloadBean);
                                    downloadBean = null;
                                    refreshViews();
                                }
                            }
                        }
                        break;
                }
            } else {
                Context context = AppUploadFinishDetailActivity.this;
                ToastHelper.getInstance().show(context, getString(R.string.not_login_tips));
            }
        }
    }

    /**
     * Called only from onClick after the login check, so the user is non-null when a new download
     * needs its uid. The downloading button is shown before the manager is called, and it is
     * reverted if the download cannot start.
     */
    private void startDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);

        if (downloadBean != null) {
            // An existing record is resumed through the manager, with its package name refreshed
            // from the mission's app.
            downloadBean.setPackageName(appBase.packageName);
            downloadManager.download(downloadBean, new DownloadCallback());
        } else {
            PBUser user = UserSession.getInstance().getUser();
            // A new download writes to a temporary file named by the app id, so aid 42 goes to
            // downloadDir + "42.temp"; onComplete later renames it to an .apk path.
            String appPath = downloadDir + appBase.aid + ".temp";
            downloadBean = downloadManager.startDownload(appBase.aid, user.uid, mission.mid,
                    missionDetail.detail.downloadURL, appPath,
                    appBase.packageName, new DownloadCallback());

            // A null result from startDownload is treated as lack of storage space, and the start
            // button is restored.
            if (downloadBean == null) {
                Context context = AppUploadFinishDetailActivity.this;
                ToastHelper.getInstance().show(context, getString(R.string.storage_space_not_enough_tips));
                mDownloadingBtn.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.VISIBLE);
            } else {
                refreshProgress();
            }
        }
    }

    /**
     * Statuses 9 and 1 block a new download with a toast whose text matches the status; any other
     * status starts or resumes the download.
     */
    private void handleDownloadClick() {
        if (mission.status.intValue() == 9) {
            Context context = getApplicationContext();
            ToastHelper.getInstance().show(context, getString(R.string.mission_apply_fail));
        } else if (mission.status.intValue() == 1) {
            Context context = getApplicationContext();
            ToastHelper.getInstance().show(context, getString(R.string.mission_apply_finish));
        } else {
            startDownload();
        }
    }

    /**
     * Every callback does its UI work through postToUiThread, so it runs on the main thread and is
     * skipped once the activity is destroyed; onComplete does its file work before posting.
     */
    private class DownloadCallback implements DownloadListener {
        @Override
        public void onError(String url, int id, int code, String message) {
            postToUiThread(new Runnable() {
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.net_unable_connect));
                    refreshDownloadState();
                    if (NetworkUtils.isNetworkConnected(AppUploadFinishDetailActivity.this)) {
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
        public void onProgress(long progress) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshProgress();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = getApplicationContext();
                    ToastHelper.getInstance().show(context, message);
                }
            });
        }

        @Override
        public void onProgressUpdate(long progress) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check repeats the one in postToUiThread, which already skips destroyed
                    // activities.
                    if (!isDestroy()) {
                        refreshProgress();
                    }
                }
            });
        }

        @Override
        public void onComplete() {
            // The temporary path's ".temp" suffix is replaced by the app id plus ".apk", and the
            // record is saved with the new path before the file is copied and the temp file
            // deleted; a path without ".temp" is left as it is.
            String tempPath = downloadBean.getSavePath();
            int pos = tempPath.lastIndexOf(".temp");
            if (pos >= 0) {
                String apkPath = tempPath.substring(0, pos) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(apkPath);

                AppMissionDownloadDao downloadDao = new AppMissionDownloadDao();
                downloadDao.save(downloadBean);

                FileUtils.copy(tempPath, apkPath);
                FileUtils.deleteFile(tempPath);
            }

            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownloadingBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);
                    // The installer is started as soon as the file is ready; the install button
                    // stays visible in case the user leaves it, until installedEvent swaps it for
                    // the open button.
                    AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                }
            });
        }

        @Override
        public void onPaused() {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshDownloadState();
                }
            });
        }

        private void postToUiThread(final Runnable runnable) {
            AppUploadFinishDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the Runnable runs rather than when it is posted, because the
                    // activity can be destroyed between those two moments.
                    if (!isDestroy()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    private void refreshProgress() {
        // Shares the running progress bar and its label with the downloading button, for example
        // "25%" for 50 of 200 bytes.
        int progress = calculateProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(progress);

        String progressTxt = getString(R.string.mission_downloading_txt, progress + "%");
        mDownloadingProgressTv.setText(progressTxt);
    }

    /**
     * Without a login the start button is shown; with one, the continue button is shown together
     * with the stored percentage, which needs a non-null downloadBean.
     */
    private void refreshDownloadState() {
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        String session = userSession.getToken();
        if (user == null || TextUtils.isEmpty(session)) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
        } else {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);

            int progress = calculateProgress(downloadBean.getDownloadSize(),
                    downloadBean.getAppSize());

            mDownloadPauseProgress.setProgress(progress);
            String progressTxt = getString(
                    R.string.mission_download_cotinue_btn_txt, progress + "%");
            mPauseProgressTv.setText(progressTxt);
        }
    }

    /**
     * Returns a whole percentage, truncated toward zero: 50 of 200 gives 100 * 1.0 / 200 * 50 =
     * 25.0, which becomes 25. A total of zero or less returns 0 instead of dividing by zero.
     */
    private int calculateProgress(long currentSize, long totalSize) {
        if (totalSize <= 0) {
            return 0;
        }

        return (int) (100 * 1.0d / totalSize * currentSize);
    }

    /**
     * Runs on the main thread through EventBus; only an event for this mission's package swaps the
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
