/*
 * Shows the detail screen for an app mission whose proof is uploaded as screenshots. It renders
 * the app detail passed in the intent, restores download state from the local database and the
 * shared download manager, and switches between the start, downloading, continue, install, open
 * and upload buttons. Tapping download applies for the mission through the API first unless one is
 * already held. RequestMissionCallback decodes the reply and then downloads, saves a download
 * record or refreshes the view. DownloadCallback carries progress, completion and errors back to
 * the UI thread, and a successful upload result posts a status event and closes the screen.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.ProgressDialog;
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
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.AppMissionDownloadManager;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.DownloadListener;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.StorageUtils;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传截图类型任务详情界面
 */
public class AppUploadSsMissionDetailActivity extends BaseActivity {

    /**
     * Intent boolean extra. When true, the first onResume applies for the mission at once. For
     * mission types 3 and 2 that reply is then consumed without downloading, saving a record,
     * relabelling the upload button or posting a status event.
     */
    public static final String REQUEST_MISSION_NOW = "request_mission_now";

    /**
     * Extra key used to hand the applied mission to AppImgUploadActivity.
     */
    public static final String APP_MISSION_KEY = "app_mission_key";

    /**
     * Extra key for the serialized PBAndroidAppDetail. onCreate dereferences it without a null
     * check, so callers must supply it.
     */
    public static final String APP_DETAIL_KEY = "app_detail_key";

    private final int mode = 1;

    /**
     * Taken from appDetail.base. Its aid keys the download task, the manager listener and the
     * apply request.
     */
    private PBAndroidAppBase appBase;

    /**
     * Null until an apply request succeeds. The download, open and upload paths all branch on it.
     */
    private PBAppMission mission;

    private PBAndroidAppDetail appDetail;

    private AppMissionDownloadDao missionDao;

    /**
     * Persisted download record for this app and user, or null. refreshView may replace it with
     * the manager's live task object, and it is cleared when installing or launching fails.
     */
    private AppMissionDownloadBean downloadBean;

    /**
     * Makes the automatic apply in onResume run only on the first resume of this instance.
     */
    private boolean hasResumed;

    private boolean requestMissionNow;

    private MissionApi missionApi;

    /**
     * Created for each apply request and cancelled by RequestMissionCallback.postToUi before any
     * reply is handled.
     */
    private ProgressDialog progressDialog;

    /**
     * Ends with a separator so file names can be appended directly. It stays null if neither
     * directory is usable, and the download click then shows the storage toast.
     */
    private String downloadDir;

    /**
     * Shared singleton. This screen registers callbacks per aid and removes them in onDestroy.
     */
    private AppMissionDownloadManager downloadManager;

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

    @BindView(R.id.start_download_btn)
    RelativeLayout mDownloadBtn;

    @BindView(R.id.downloading_btn)
    RelativeLayout mDownloadingBtn;

    @BindView(R.id.downloading_progress)
    ProgressBar mDownloadingProgress;

    @BindView(R.id.downloading_progress_tv)
    TextView mDownloadingProgressTv;

    @BindView(R.id.download_pause_btn)
    RelativeLayout mDownloadContinueBtn;

    @BindView(R.id.download_pause_progress)
    ProgressBar mDownloadPauseProgress;

    @BindView(R.id.pause_progress_tv)
    TextView mPauseProgressTv;

    @BindView(R.id.mission_install_btn)
    Button mInstallBtn;

    @BindView(R.id.mission_open_btn)
    Button mMissionOpenBtn;

    @BindView(R.id.upload_mission_btn)
    Button mUploadDataBtn;

    @BindView(R.id.task_step_web_view)
    WebView mTaskStepWebView;

    @BindView(R.id.mission_intro_content_tv)
    TextView mMissionIntroContentTv;

    @BindView(R.id.mission_remind_content_tv)
    TextView mMissionRemindContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upload_ss_mission_detail);
        registerEvents();
        missionDao = new AppMissionDownloadDao();
        missionApi = new MissionApi();
        downloadManager = AppMissionDownloadManager.getInstance();
        // Prefer the app-specific Downloads directory and fall back to a folder on external
        // storage.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null && externalFilesDir.exists() && externalFilesDir.isDirectory()) {
            downloadDir = externalFilesDir.getAbsolutePath() + File.separator;
        } else if (StorageUtils.isExternalStorageMounted()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
            File dirTmp = new File(downloadDir);
            if (!dirTmp.exists() || !dirTmp.isDirectory()) {
                // The mkdir result is not checked here. The click handler tests the directory with
                // FileUtils.isDirAvailable before downloading.
                dirTmp.mkdir();
            }
        }
        appDetail = (PBAndroidAppDetail) getIntent().getSerializableExtra(APP_DETAIL_KEY);
        // refreshView reads both appDetail and appBase, so both must be set before it runs.
        appBase = appDetail.base;
        refreshView();
    }

    /**
     * Fills the header and mission texts, then picks the visible action button. For appType 2
     * nothing is downloaded and the open button becomes a register button. Otherwise the saved
     * record for this aid and user decides the state: complete, in progress or paused. With no
     * record, or a record without a URL, the layout's default buttons remain.
     */
    private void refreshView() {
        mActionHeadTitle.setText(appBase.name);
        mAppNameTv.setText(appBase.name);
        mAppSubtitleTv.setText(appBase.subtitle);
        // The "#0.0" pattern always keeps one decimal, e.g. 5 gives "5.0" and 12.34 gives "12.3".
        String appMoney = new DecimalFormat("#0.0").format(appBase.totalMoney);
        mPriceTv.setText(appMoney);
        Picasso.with(this).load(appBase.iconURL).placeholder(R.mipmap.pic_loading_default).error(R.mipmap.pic_loading_default).fit().into(mAppIcon);

        // The step text is HTML and is loaded with an empty base URL.
        mTaskStepWebView.loadDataWithBaseURL("", appDetail.step, "text/html", "UTF-8", "");
        mMissionRemindContentTv.setText(appDetail.reminder);
        mMissionIntroContentTv.setText(appDetail.summary);

        if (appBase.appType == 2) {
            mMissionOpenBtn.setText(R.string.mission_upload_register_btn_txt);
            mDownloadBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        } else {
            PBUser user = UserSession.getInstance().getUser();
            if (user != null) {
                downloadBean = missionDao.find(appBase.aid, user.uid);
            }
            if (downloadBean != null) {
                if (!TextUtils.isEmpty(downloadBean.getDownloadUrl())) {
                    // The manager's in-memory task is preferred when present because its
                    // downloaded size is current, while the database copy may lag.
                    AppMissionDownloadBean downloadBeanTmp = downloadManager.getTask(Integer.valueOf(downloadBean.getAid()));
                    if (downloadBeanTmp != null) {
                        downloadBean = downloadBeanTmp;
                    }
                    // Complete: open if the package is installed, install if the saved file still
                    // exists, otherwise offer the download again.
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
                    } else if (downloadManager.isDownloading(downloadBean.getAid())) {
                        // Attaches a fresh DownloadCallback so a task that is still running
                        // reports to this new activity instance.
                        downloadManager.download(downloadBean, new DownloadCallback());
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloadingBtn.setVisibility(View.VISIBLE);
                        updateDownloadProgress();
                    } else {
                        showContinueState();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded so that returning from the upload screen or another app does not apply again.
        if (!hasResumed) {
            hasResumed = true;
            if (getIntent().getBooleanExtra(REQUEST_MISSION_NOW, false)) {
                requestMissionNow = true;
                requestMission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback registered under this aid before the activity is destroyed.
        downloadManager.removeListener(appBase.aid);
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.start_download_btn, R.id.download_pause_btn,
            R.id.downloading_btn, R.id.mission_install_btn, R.id.mission_open_btn, R.id.upload_mission_btn})
    public void onClick(View v) {
        // The back button needs no login. Every other button below requires both a user and a
        // token.
        if (v.getId() == R.id.action_head_back_btn) {
            this.finish();
        } else {
            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            String token = session.getToken();
            //用户未登录
            if (user == null || TextUtils.isEmpty(token)) {
                ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
                return;
            }
            switch (v.getId()) {
                case R.id.start_download_btn:
                case R.id.download_pause_btn:
                    // Start and continue share one path: network check, then download directory
                    // check, then Wi-Fi check.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
                        return;
                    }
                    if (!TextUtils.isEmpty(downloadDir) && FileUtils.isDirAvailable(downloadDir)) {
                        // On mobile data the user confirms first, and confirming always goes
                        // through checkMissionThenDownload, even for continue. On Wi-Fi, continue
                        // resumes directly while start checks the mission first.
                        if (!NetworkUtils.isWifi(this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setMessage(getString(R.string.download_not_wifi_tips));
                            builder.setTitle(R.string.app_name);
                            builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkMissionThenDownload();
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
                            if (v.getId() == R.id.download_pause_btn) {
                                startDownload();
                            } else {
                                checkMissionThenDownload();
                            }

                        }
                    } else {
                        ToastHelper.getInstance().show(this, getString(R.string.storage_not_avilable_tips));
                    }
                    break;

                case R.id.downloading_btn:
                    // Pauses the task and shows the continue state at once, without waiting for
                    // onPaused.
                    downloadManager.pause(appBase.aid);
                    showContinueState();
                    break;

                case R.id.mission_install_btn:
                    // If installApk returns false, the record is deleted and refreshView rebuilds
                    // the buttons with no record.
                    if (!AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath())) {
                        mInstallBtn.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        missionDao.delete(downloadBean);
                        downloadBean = null;
                        refreshView();
                    }
                    break;

                case R.id.mission_open_btn:
                    // For a register-type app, the first tap applies for the mission. Once a
                    // mission is held, the tap opens downloadURL with ACTION_VIEW.
                    if (appBase.appType == 2) {
                        if (mission == null) {
                            requestMission();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(appDetail.downloadURL));
                            startActivity(intent);
                        }
                    } else {
                        Context applicationContext = getApplicationContext();
                        // If the package is no longer installed, the saved record is dropped and
                        // the download is offered again.
                        if (AppUtils.getPackageInfo(applicationContext, appBase.packageName) != null) {
                            AppUtils.launchApp(applicationContext, appBase.packageName);
                        } else {
                            mMissionOpenBtn.setVisibility(View.GONE);
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            if (downloadBean != null) {
                                missionDao.delete(downloadBean);
                                downloadBean = null;
                                refreshView();
                            }
                        }
                    }
                    break;

                case R.id.upload_mission_btn:
                    // Uploading requires an applied mission. Request code 1 is matched in
                    // onActivityResult.
                    if (mission != null) {
                        Intent uploadIntent = new Intent(this, AppImgUploadActivity.class);
                        uploadIntent.putExtra(APP_MISSION_KEY, mission);
                        startActivityForResult(uploadIntent, 1);
                    } else {
                        ToastHelper.getInstance().show(this, getString(R.string.mission_first_to_request));
                    }
                    break;
            }
        }
    }

    /**
     * Switches to the downloading button, then either resumes the existing record, refreshing its
     * package name, or creates a new task. The new-task branch reads user.uid and mission.mid, so
     * both must be set. For downloadDir "/d/" and aid 42 the temporary path is "/d/42.temp", which
     * onComplete later renames. A null result from the manager is shown as a lack of storage
     * space.
     */
    private void startDownload() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadContinueBtn.setVisibility(View.GONE);
        mDownloadingBtn.setVisibility(View.VISIBLE);

        if (downloadBean != null) {
            downloadBean.setPackageName(appBase.packageName);
            downloadManager.download(downloadBean, new DownloadCallback());
        } else {
            PBUser user = UserSession.getInstance().getUser();
            String savePath = downloadDir + appBase.aid + ".temp";
            downloadBean = downloadManager.startDownload(appBase.aid, user.uid, mission.mid, appDetail.downloadURL, savePath,
                    appBase.packageName, new DownloadCallback());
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
     * 检查任务是否可以下载
     */
    private void checkMissionThenDownload() {
        // 检查任务是否申请成功
        if (mission != null) {
            // Status 9 and status 1 stop the download with a toast. Any other status, e.g. 2,
            // starts it.
            if (mission.status == 9) {
                Context applicationContext = getApplicationContext();
                String msg = getString(R.string.mission_apply_fail);
                ToastHelper.getInstance().show(applicationContext, msg);
            } else if (mission.status == 1) {
                Context applicationContext = getApplicationContext();
                String msg = getString(R.string.mission_apply_finish);
                ToastHelper.getInstance().show(applicationContext, msg);
            } else {
                startDownload();
            }
        } else {
            requestMission(); // the download needs the mission (its mid): requested first, its answer downloads
        }
    }

    /**
     * 申请任务
     */
    private void requestMission() {
        // The login check repeats here because onResume calls this method without going through
        // onClick.
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        if (user == null || TextUtils.isEmpty(token)) {
            ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
        } else {
            int uid = user.uid;
            // The dialog is not cancelable, so it blocks further taps until the callback cancels
            // it in postToUi.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.request_app_mission_tips));
            progressDialog.show();
            missionApi.applyMission(uid, token, appBase.aid, new RequestMissionCallback());
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful upload closes the screen, after posting a status event with code 5 for
        // this package.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Context applicationContext = getApplicationContext();
            MissionStatusEvent updateEvent = new MissionStatusEvent(5, appBase.packageName);
            EventBus.getDefault().post(updateEvent);
            ToastHelper.getInstance().show(applicationContext, getString(R.string.mission_ss_upload_success));
            finish();
        }
    }

    /**
     * Handles the apply reply. Replies may arrive off the main thread, so every path goes through
     * postToUi, which also closes the progress dialog.
     */
    private class RequestMissionCallback implements ResponseCallback {

        @Override
        public void onError(String errMsg, int statusCode, int httpStatus, String responseString) {
            showToast(getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] responseBody) {
            try {
                // Decoding runs on the callback's thread. An IOException leads to the data-failure
                // toast instead.
                mission = PBAppMission.ADAPTER.decode(responseBody);
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        // Type 3 continues straight into checkMissionThenDownload, so an apply
                        // started from the download button goes on to download when the status
                        // allows it.
                        if (mission.missionType == 3) {
                            if (requestMissionNow) {
                                requestMissionNow = false;
                                return;
                            }
                            checkMissionThenDownload();
                        } else if (mission.missionType == 2) {
                            if (requestMissionNow) {
                                requestMissionNow = false;
                                return;
                            }
                            PBUser user = UserSession.getInstance().getUser();
                            if (user != null) {
                                downloadBean = new AppMissionDownloadBean();
                                // The record id concatenates the three ids as text, e.g. aid 12,
                                // uid 345 and mid 6 give "123456".
                                downloadBean.setId(appBase.aid + "" + user.uid + mission.mid);
                                downloadBean.setMid(mission.mid);
                                downloadBean.setAid(appBase.aid);
                                downloadBean.setUid(user.uid);
                                downloadBean.setPackageName(appBase.packageName);
                                missionDao.save(downloadBean);
                                if (mission.status == 2) {
                                    // Acts as a tap on the open button. With the mission now set,
                                    // an appType 2 app opens its downloadURL.
                                    onClick(mMissionOpenBtn);
                                }
                            }
                        } else {
                            refreshView();
                        }
                        // Relabels the upload button from the mission status. Status 9 also
                        // disables it, and other statuses keep the current label.
                        switch (mission.status) {
                            case 28:
                                mUploadDataBtn.setText(R.string.mission_upload_reject_btn_txt);
                                break;

                            case 1:
                                mUploadDataBtn.setText(R.string.mission_apply_success);
                                break;

                            case 21:
                                mUploadDataBtn.setText(R.string.mission_upload_examining_btn_txt);
                                break;

                            case 9:
                                mUploadDataBtn.setText(R.string.mission_apply_fail);
                                mUploadDataBtn.setEnabled(false);
                                break;

                            default:
                                break;
                        }
                        // Posted with code 1 after every reply that reaches this point.
                        MissionStatusEvent updateEvent = new MissionStatusEvent(1, appBase.packageName);
                        EventBus.getDefault().post(updateEvent);
                    }
                });
            } catch (IOException e) {
                Logger.d("RequestMissionCallback", e.toString());
                showToast(getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int httpStatus, String statusText) {
            showToast(statusText);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            // When the token times out, the screen closes.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        private void showToast(final String msg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    Context applicationContext = getApplicationContext();
                    ToastHelper.getInstance().show(applicationContext, msg);
                }
            });
        }

        /**
         * Cancels the progress dialog before every action and skips both when the activity is
         * destroyed. requestMission creates the dialog before sending, so it is set by the time a
         * reply arrives.
         */
        private void postToUi(final Runnable uiRunnable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        uiRunnable.run();
                    }
                }
            });
        }
    }

    /**
     * Reads both sizes from downloadBean rather than from the length passed to the callback.
     */
    private void updateDownloadProgress() {
        int progress = calcProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
        mDownloadingProgress.setProgress(progress);
        String progressValue = getString(R.string.mission_downloading_txt, progress + "%");
        mDownloadingProgressTv.setText(progressValue);
    }

    /**
     * A logged-out user falls back to the plain download button. Otherwise the paused button shows
     * the percentage reached.
     */
    private void showContinueState() {
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        if (user == null || TextUtils.isEmpty(token)) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.GONE);
        } else {
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.GONE);
            mDownloadContinueBtn.setVisibility(View.VISIBLE);
            int progress = calcProgress(downloadBean.getDownloadSize(), downloadBean.getAppSize());
            mDownloadPauseProgress.setProgress(progress);
            String progressValue = getString(R.string.mission_download_cotinue_btn_txt, progress + "%");
            mPauseProgressTv.setText(progressValue);
        }
    }

    private int calcProgress(long loadedSize, long totalSize) {
        // Example: 1,500,000 of 6,000,000 bytes gives 100.0 / 6,000,000 * 1,500,000 = 25.0, shown
        // as 25. The cast truncates, so 99.9 shows as 99, and a total of zero or less gives 0.
        return totalSize > 0 ? (int)(100.0 / totalSize * loadedSize) : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installedEvent(PackageInstalledEvent event) {
        // Delivered on the main thread. When the matching package is installed, install is swapped
        // for open.
        if (event.packageName.equals(appBase.packageName)) {
            mInstallBtn.setVisibility(View.GONE);
            mMissionOpenBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relays download-manager events to the UI thread. Both progress hooks redraw from
     * downloadBean, and the length argument is unused.
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onProgressUpdate(long currentDownloadLength) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        updateDownloadProgress();
                    }
                }
            });
        }

        @Override
        public void onProgress(long currentDownloadLength) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDownloadProgress();
                }
            });
        }

        @Override
        public void onComplete() {
            // Runs on the callback's thread. For "/d/42.temp" with aid 42, the text before ".temp"
            // gets the aid and ".apk" appended, giving "/d/4242.apk".
            String originalPath = downloadBean.getSavePath();
            int suffixIndex = originalPath.lastIndexOf(".temp");
            if (suffixIndex >= 0) {
                String targetPath = originalPath.substring(0, suffixIndex) + downloadBean.getAid() + ".apk";
                downloadBean.setSavePath(targetPath);
                // The record is saved with the new path before the copy, then the temporary file
                // is deleted. A path without ".temp" is left unchanged.
                new AppMissionDownloadDao().save(downloadBean);
                FileUtils.copy(originalPath, targetPath);
                FileUtils.deleteFile(originalPath);
            }
            postToUi(new Runnable() {
                @Override
                public void run() {
                    mDownloadingBtn.setVisibility(View.GONE);
                    mInstallBtn.setVisibility(View.VISIBLE);
                    // The installer opens straight away, and the install button remains for a
                    // retry.
                    AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
                }
            });
        }

        @Override
        public void onPaused() {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    showContinueState();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getApplicationContext(), message);
                }
            });
        }

        @Override
        public void onError(String errMsg, int statusCode, int httpStatus, String responseString) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // Always shows the paused state first. If the network is still up, the partial
                    // file is deleted, the size is reset to 0 and saved, and the start button
                    // returns so the next download begins from zero. With no network, the partial
                    // file is kept for continue.
                    ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.net_unable_connect));
                    showContinueState();
                    if (NetworkUtils.isNetworkConnected(AppUploadSsMissionDetailActivity.this)) {
                        FileUtils.deleteFile(downloadBean.getSavePath());
                        downloadBean.setDownloadSize(0L);
                        missionDao.save(downloadBean);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        mDownloadingBtn.setVisibility(View.GONE);
                        mDownloadContinueBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Unlike the mission callback's version, this one has no dialog to cancel and only skips
         * work after destruction.
         */
        private void postToUi(final Runnable uiRunnable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        uiRunnable.run();
                    }
                }
            });
        }
    }
}
