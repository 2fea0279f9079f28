/*
 * Shows a finished app mission and runs a per-user download, install and launch flow for the
 * mission's app. onCreate reads the logged-in user and picks a download directory. updateViews
 * then fills the header, steps and texts, and chooses which of the start, downloading, paused,
 * install or finish buttons to show. That choice comes from the stored download record, any
 * running task in the download manager, whether the package is installed and whether the file
 * exists. onClick and the inner DownloadCallback move between those button states, and the
 * callbacks post their view work to the UI thread. downloadBean is the shared record of the
 * current download and is replaced, saved or deleted as the state changes.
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
import com.elvetor.fafala.ui.adapter.app.StepListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppFinishedDetailActvity extends BaseActivity {

    /**
     * Intent extra key. onCreate casts its value to PBAndroidAppMissionDetail and reads its fields
     * straight away, so the starting intent must carry it.
     */
    public static final String MISSION_DETAIL_KEY = "mission_detail_key";

    @BindView(R.id.action_head_title) TextView mActionHeadTitle;

    @BindView(R.id.app_icon) ImageView mAppIcon;
    @BindView(R.id.app_name_tv) TextView mAppNameTv;
    @BindView(R.id.additional_mission_tips_tv) TextView mAdditionalMissionTipsTv;
    @BindView(R.id.app_subtitle_tv) TextView mAppSubtitleTv;
    @BindView(R.id.price_tv) TextView mPriceTv;

    @BindView(R.id.task_step_web_view) WebView mTaskStepWebView;
    @BindView(R.id.mission_step_list_view) InnerListView mMissionStepListView;
    @BindView(R.id.mission_remind_content_tv) TextView mMissionRemindContentTv;
    @BindView(R.id.mission_intro_content_tv) TextView mMissionIntroContentTv;

    /**
     * Action area. Each state change hides some of these buttons and shows others.
     */
    @BindView(R.id.start_download_btn) RelativeLayout mDownloadBtn;
    @BindView(R.id.mission_install_btn) Button mInstallBtn;
    @BindView(R.id.mission_finish_btn) Button mMissionFinishBtn;

    @BindView(R.id.downloading_progress) ProgressBar mDownloadingProgress;
    @BindView(R.id.downloading_btn) RelativeLayout mDownloadingBtn;
    @BindView(R.id.downloading_progress_tv) TextView mDownloadingProgressTv;
    @BindView(R.id.download_pause_progress) ProgressBar mDownloadPauseProgress;
    @BindView(R.id.download_pause_btn) RelativeLayout mDownloadContinueBtn;
    @BindView(R.id.pause_progress_tv) TextView mPauseProgressTv;

    private StepListAdapter stepAdapter;
    private PBAndroidAppMissionDetail missionDetail;
    private PBAppMission mission;
    private PBAndroidAppBase appBase;

    /**
     * Download record for this app and user. It is loaded from the DAO and swapped for the
     * download manager's live task when one exists. It is set to null after a delete, so
     * startDownload then asks the manager for a new one.
     */
    private AppMissionDownloadBean downloadBean;
    private AppMissionDownloadDao downloadDao;

    /**
     * Absolute path ending in a separator, so file names can be appended directly. It stays null
     * when neither the app-specific downloads dir nor mounted external storage is available, and
     * onClick reports that as unavailable storage.
     */
    private String downloadDir;
    private AppMissionDownloadManager downloadManager;

    /**
     * These stay 0 and null when no user is logged in, and onClick then refuses every action
     * except back.
     */
    private int uid;
    private String token;

    private final int fixedType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_finished_detail);

        registerEvents();
        downloadManager = AppMissionDownloadManager.getInstance();

        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        if (user != null) {
            uid = user.uid;
            token = userSession.getToken();
        }

        // Prefers the app-specific downloads directory and falls back to a FaFaLa folder on
        // external storage. File.mkdir creates only the last path level.
        File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadsDir != null && downloadsDir.exists() && downloadsDir.isDirectory()) {
            downloadDir = downloadsDir.getAbsolutePath() + File.separator;
        } else {
            if (StorageUtils.isExternalStorageMounted()) {
                downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
                File dir = new File(downloadDir);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdir();
                }
            }
        }

        // mission and appBase are read once here and used by every later method, including
        // onDestroy.
        missionDetail =
                (PBAndroidAppMissionDetail) getIntent().getSerializableExtra(MISSION_DETAIL_KEY);
        mission = missionDetail.mission;
        appBase = missionDetail.detail.base;

        updateViews();
    }

    private void updateViews() {
        mActionHeadTitle.setText(appBase.name);
        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);

        // The pattern #0.0 keeps at least one integer digit and exactly one decimal under
        // DecimalFormat's default half-even rounding: 12.345 prints as 12.3 and 0.25 as 0.2.
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String priceTxt = decimalFormat.format(appBase.totalMoney);
        mPriceTv.setText(priceTxt);

        if (appBase.hasAnother) {
            mAdditionalMissionTipsTv.setVisibility(View.VISIBLE);
        }

        Picasso.with(this)
               .load(appBase.iconURL)
               .placeholder(R.mipmap.pic_loading_default)
               .error(R.mipmap.pic_loading_default)
               .fit()
               .into(mAppIcon);

        // For types other than 2 and 3, step is text joined by the literal token _||_. Splitting
        // "_||_a_||_b" gives "", "a", "b", and dropping empty pieces leaves [a, b]. Types 2 and 3
        // render step as HTML in the WebView instead.
        if (appBase.appType != 2 && appBase.appType != 3) {
            ArrayList<String> stepList = new ArrayList<>();
            for (String step : missionDetail.detail.step.split("_\\|\\|_")) {
                if (!step.isEmpty()) {
                    stepList.add(step);
                }
            }

            stepAdapter = new StepListAdapter(getApplicationContext());
            stepAdapter.setData(stepList);
            mMissionStepListView.setAdapter(stepAdapter);
        } else {
            mTaskStepWebView.loadDataWithBaseURL("",
                                                 missionDetail.detail.step,
                                                 "text/html",
                                                 "UTF-8",
                                                 "");
        }

        mMissionRemindContentTv.setText(missionDetail.detail.reminder);
        mMissionIntroContentTv.setText(missionDetail.detail.summary);

        // For appType 2 the relabelled finish button is the only action and the download record is
        // never loaded, so downloadDao and downloadBean stay null for this type.
        if (appBase.appType == 2) {
            mMissionFinishBtn.setText(R.string.mission_upload_register_btn_txt);
            mDownloadBtn.setVisibility(View.GONE);
            mMissionFinishBtn.setVisibility(View.VISIBLE);
            return;
        }

        // State is resolved in this order: the stored record, then the manager's live task (which
        // replaces it), then the installed package, then the file on disk.
        downloadDao = new AppMissionDownloadDao();
        downloadBean = downloadDao.find(appBase.aid, uid);
        if (downloadBean != null) {
            AppMissionDownloadBean runningDlBean =
                    downloadManager.getTask(Integer.valueOf(downloadBean.getAid()));
            if (runningDlBean != null) {
                downloadBean = runningDlBean;
            }

            // Download size at or past app size counts as finished. A record with app size 0 and
            // nothing downloaded also lands here, since 0 >= 0.
            if (downloadBean.getDownloadSize() >= downloadBean.getAppSize()) {
                if (AppUtils.getPackageInfo(this, downloadBean.getPackageName()) != null) {
                    //已经安装
                    mMissionFinishBtn.setVisibility(View.VISIBLE);
                    mDownloadBtn.setVisibility(View.GONE);
                } else {
                    boolean downloadComplete =
                            FileUtils.exists(downloadBean.getSavePath());
                    if (downloadComplete) {
                        //下载完成，未安装
                        mDownloadBtn.setVisibility(View.GONE);
                        mInstallBtn.setVisibility(View.VISIBLE);
                    } else {
                        //未安装，文件不存在
                        mMissionFinishBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Passes a new DownloadCallback to the manager for the running task so its
                // progress calls can refresh this screen.
                if (downloadManager.isDownloading(downloadBean.getAid())) {
                    downloadManager.download(downloadBean, new DownloadCallback());
                    //正在下载，刷新进度条
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloadingBtn.setVisibility(View.VISIBLE);
                    refreshDownloadProgress();
                } else {
                    //暂停下载状态
                    showPausedState();
                }
            }
        } else {
            // With no record, only the installed check matters. Otherwise the buttons keep their
            // layout visibility.
            if (AppUtils.getPackageInfo(this, appBase.packageName) != null) {
                //已经安装
                mMissionFinishBtn.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and removes the manager's listener keyed by this app's aid.
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    @OnClick({
            R.id.action_head_back_btn,
            R.id.start_download_btn,
            R.id.download_pause_btn,
            R.id.downloading_btn,
            R.id.mission_install_btn,
            R.id.mission_finish_btn
    })
    public void onClick(View v) {
        // Back is handled before the login check, so it works while logged out.
        if (v.getId() == R.id.action_head_back_btn) {
            finish();
            return;
        }

        // uid and token are captured in onCreate and cleared by showPausedState once the session
        // has ended.
        if (this.uid <= 0 || TextUtils.isEmpty(token)) {
            ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
            return;
        }

        switch (v.getId()) {
            case R.id.start_download_btn:
            case R.id.download_pause_btn:
                // Checks run in this order: network, then storage, then Wi-Fi. Each failed check
                // shows its toast and stops the click.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                    break;
                }

                if (TextUtils.isEmpty(downloadDir) || !FileUtils.isDirAvailable(downloadDir)) {
                    ToastHelper.getInstance().show(this, getString(R.string.storage_not_avilable_tips));
                    break;
                }

                // On a non-Wi-Fi connection the download starts only from the dialog's confirm
                // button. That path goes through startDownloadChecked for both the start and the
                // paused button.
                if (!NetworkUtils.isWifi(this)) {
                    Context c = AppFinishedDetailActvity.this;
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage(getString(R.string.download_not_wifi_tips));
                    builder.setTitle(R.string.app_name);
                    builder.setPositiveButton(R.string.app_confirm,
                              new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
                                      startDownloadChecked();
                                  }
                              });
                    builder.setNegativeButton(R.string.app_cancel,
                              new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
                                  }
                              });
                    builder.create().show();
                    break;
                }

                // On Wi-Fi, resuming calls startDownload directly and skips the mission status
                // check that a fresh start goes through.
                if (v.getId() == R.id.download_pause_btn) {
                    startDownload();
                } else {
                    startDownloadChecked();
                }
                break;

            case R.id.downloading_btn:
                //下载中，暂停
                downloadManager.pause(appBase.aid);
                showPausedState();
                break;

            case R.id.mission_install_btn:
                // If installApk returns false, the record is deleted and updateViews runs again.
                // Since find then returns nothing, the screen falls back to the start button, or
                // to the finish button if the package is installed.
                boolean installed =
                        AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                if (!installed) {
                    mInstallBtn.setVisibility(View.GONE);
                    mDownloadBtn.setVisibility(View.VISIBLE);
                    downloadDao.delete(downloadBean);
                    downloadBean = null;
                    updateViews();
                }
                break;

            // appType 2 opens downloadURL through an ACTION_VIEW intent. Other types launch the
            // installed app. If it is no longer installed, the screen returns to the start button
            // and discards any stored record.
            case R.id.mission_finish_btn:
                if (appBase.appType == 2) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(missionDetail.detail.downloadURL));
                    startActivity(intent);
                } else {
                    Context c = getApplicationContext();
                    if (AppUtils.getPackageInfo(c, appBase.packageName) != null) {
                        AppUtils.launchApp(c, appBase.packageName);
                    } else {
                        mMissionFinishBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);

                        if (downloadBean != null) {
                            downloadDao.delete(downloadBean);
                            downloadBean = null;
                            updateViews();
                        }
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Switches the buttons to downloading first. It then reuses an existing record to resume, or
     * asks the manager to create one.
     */
    private void startDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);

        if (downloadBean != null) {
            downloadBean.setPackageName(appBase.packageName);
            downloadManager.download(downloadBean, new DownloadCallback());
        } else {
            // The temp file is named by aid: aid 42 gives downloadDir + "42.temp". onComplete
            // later finds the .temp suffix to build the apk path.
            String savePath = downloadDir + appBase.aid + ".temp";
            String downloadUrl = missionDetail.detail.downloadURL;
            downloadBean = downloadManager.startDownload(appBase.aid,
                                             uid,
                                             mission.mid,
                                             downloadUrl,
                                             savePath,
                                             appBase.packageName,
                                             new DownloadCallback());
            // A null result from the manager is reported as lack of storage space, and the buttons
            // are rolled back to start.
            if (downloadBean == null) {
                mDownloadingBtn.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.VISIBLE);
                ToastHelper.getInstance().show(this, getString(R.string.storage_space_not_enough_tips));
            } else {
                refreshDownloadProgress();
            }
        }
    }

    private void startDownloadChecked() {
        // Mission status 9 blocks the download with the mission_apply_fail toast. A null mission
        // is allowed through.
        if (mission != null && mission.status == 9) {
            Context c = getApplicationContext();
            ToastHelper.getInstance().show(c, getString(R.string.mission_apply_fail));
        } else {
            startDownload();
        }
    }


    private void refreshDownloadProgress() {
        // Needs a non-null downloadBean. The same percent is shown in both the bar and the label
        // text.
        int progress = computeProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(progress);
        String downloadingProgressTxt = getString(R.string.mission_downloading_txt, progress + "%");
        mDownloadingProgressTv.setText(downloadingProgressTxt);
    }

    /**
     * Re-reads the session instead of using the uid and token fields, so a logout since onCreate
     * is noticed here.
     */
    private void showPausedState() {
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        String token = userSession.getToken();
        if (user != null && !TextUtils.isEmpty(token)) {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);

            // Needs a non-null downloadBean when a user is logged in.
            int progress =
                    computeProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
            mDownloadPauseProgress.setProgress(progress);
            String continueTxt = getString(R.string.mission_download_cotinue_btn_txt,
                                           progress + "%");
            mPauseProgressTv.setText(continueTxt);
        } else {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
            uid = 0;
            this.token = null;
        }
    }

    /**
     * Returns a truncated integer percent, computed as 100.0 / fileSize times downloadSize. 300 of
     * 1,000 bytes gives 30, and 999 of 1,000 gives 99.9, truncated to 99. A fileSize of 0 or less
     * returns 0 and avoids the division.
     */
    private int computeProgress(long downloadSize, long fileSize) {
        if (fileSize <= 0) {
            return 0;
        }

        double step = 100.0 / fileSize;
        return (int) (step * downloadSize);
    }

    /**
     * Delivered on the main thread. It switches from install to finish only for this app's
     * package, so installs of other packages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installedEvent(PackageInstalledEvent packageInstalledEvent) {
        if (packageInstalledEvent.packageName.equals(appBase.packageName)) {
            mInstallBtn.setVisibility(View.GONE);
            mMissionFinishBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK deletes the record and shows the upload-success toast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            downloadDao.delete(downloadBean);
            Context c = getApplicationContext();
            ToastHelper.getInstance().show(c, getString(R.string.mission_ss_upload_success));
        }
    }

    /**
     * Listener handed to the download manager. Each method posts its view work with runOnUiThread,
     * and each reads the outer downloadBean field at run time rather than a captured copy.
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onError(String taskId, int reasonCode, int statusCode, String nameOrMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context c = getApplicationContext();
                    ToastHelper.getInstance().show(c, getString(R.string.net_unable_connect));

                    // Shows the paused state first. If a network is still connected, the partial
                    // file is deleted, the size reset to 0 and saved, and the start button shown,
                    // so the next start begins from zero. Without a network, the paused state
                    // stays and can be resumed.
                    showPausedState();

                    if (NetworkUtils.isNetworkConnected(AppFinishedDetailActvity.this)) {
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
        public void onProgress(long downloadSize) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshDownloadProgress();
                }
            });
        }

        @Override
        public void onMessage(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context c = getApplicationContext();
                    ToastHelper.getInstance().show(c, s);
                }
            });
        }

        @Override
        public void onProgressUpdate(long progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike onProgress, this skips the refresh once isDestroy reports the
                    // activity gone.
                    if (!isDestroy()) {
                        refreshDownloadProgress();
                    }
                }
            });
        }

        @Override
        public void onComplete() {
            // The rename runs on the thread that calls onComplete, before any UI work is posted.
            // The apk path is the text before the last .temp, then the aid, then .apk. The record
            // is saved with the new path before the copy, and the temp file is deleted after it.
            String savePath = downloadBean.getSavePath();
            int suffixIdx = savePath.lastIndexOf(".temp");
            if (suffixIdx >= 0) {
                String realApkPath =
                        savePath.substring(0, suffixIdx) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(realApkPath);
                new AppMissionDownloadDao().save(downloadBean);
                FileUtils.copy(savePath, realApkPath);
                FileUtils.deleteFile(savePath);
            }

            // Opens the installer on the path saved above, which is the apk path whenever a .temp
            // suffix was found.
            AppFinishedDetailActvity.this.runOnUiThread(new Runnable() {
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
            AppFinishedDetailActvity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted like the others, so the paused buttons reflect the manager's own
                    // pause as well as the button click.
                    showPausedState();
                }
            });
        }
    }
}
