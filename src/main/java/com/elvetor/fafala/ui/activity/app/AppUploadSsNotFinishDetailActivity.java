/*
 * Shows one app mission from a serialized mission detail passed in the launching intent, and runs
 * the app's download, install, launch and screenshot-upload steps. onCreate picks a download
 * directory and calls refreshUi, which fills the app and mission views and chooses the visible
 * button from the stored download record, the download manager's live task and whether the package
 * is installed. onClick lets only the back button work without a logged-in user and token.
 * Download events reach DownloadListenerImpl and are moved to the UI thread, and a successful
 * upload refetches the mission through MissionDetailCallback and redraws the screen.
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
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.AppMissionDownloadManager;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.StorageUtils;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUploadSsNotFinishDetailActivity extends BaseActivity {

  /**
   * Intent extra key under which callers put a serializable PBAndroidAppMissionDetail; onCreate
   * reads it and dereferences it straight away.
   */
  public static final String APP_DETAIL_KEY = "app_detail_key";

  @BindView(R.id.action_head_title) TextView mActionHeadTitle;
  @BindView(R.id.upload_mission_btn) Button mUploadDataBtn;
  //================== APP 信息
  @BindView(R.id.app_icon) ImageView mAppIcon;
  @BindView(R.id.app_name_tv) TextView mAppNameTv;
  @BindView(R.id.app_subtitle_tv) TextView mAppSubtitleTv;
  @BindView(R.id.price_tv) TextView mPriceTv;
  //================== 下载按钮
  @BindView(R.id.start_download_btn) RelativeLayout mDownloadBtn; //开始下载
  @BindView(R.id.downloading_btn) RelativeLayout mDownloadingBtn; //下载中
  @BindView(R.id.downloading_progress) ProgressBar mDownloadingProgress;
  @BindView(R.id.downloading_progress_tv) TextView mDownloadingProgressTv;
  @BindView(R.id.download_pause_btn) RelativeLayout mDownloadContinueBtn; //下载暂停
  @BindView(R.id.download_pause_progress) ProgressBar mDownloadPauseProgress;
  @BindView(R.id.pause_progress_tv) TextView mPauseProgressTv;
  @BindView(R.id.mission_open_btn) Button mMissionOpenBtn; //打开
  @BindView(R.id.mission_install_btn) Button mInstallBtn; //安装

  //================== 任务
  @BindView(R.id.task_step_web_view) WebView mTaskStepWebView;
  @BindView(R.id.mission_remind_content_tv) TextView mMissionRemindContentTv;
  @BindView(R.id.mission_intro_content_tv) TextView mMissionIntroContentTv;

  /**
   * These three fields change together: appMission and appBase are always taken from
   * missionDetail, in onCreate and again in MissionDetailCallback.onSuccess.
   */
  private PBAndroidAppMissionDetail missionDetail;
  private PBAppMission appMission;
  private PBAndroidAppBase appBase;
  /**
   * Download record for this app and the current user, or null when none exists or after a failed
   * open or install has deleted it. refreshUi may swap it for the download manager's in-memory
   * task.
   */
  private AppMissionDownloadBean downloadBean;
  private AppMissionDownloadDao downloadDao;
  private AppMissionDownloadManager downloadManager;
  /**
   * Ends with a separator so startDownload can append a file name; stays null when neither
   * directory below is usable, which onClick checks before downloading.
   */
  private String downloadDir; //下载文件目录
  private final int missionType = 1;
  /**
   * Created only after an upload result and closed by MissionDetailCallback's UI-thread wrapper.
   */
  private ProgressDialog progressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_upload_ss_mission_detail);
    registerEvents();

    downloadDao = new AppMissionDownloadDao();
    downloadManager = AppMissionDownloadManager.getInstance();

    // Prefers the app-specific external Downloads directory and falls back to a FaFaLa folder on
    // external storage only when that directory is missing.
    File p = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    if (p != null && p.exists() && p.isDirectory()) {
      downloadDir = p.getAbsolutePath() + File.separator;
    } else if (StorageUtils.isExternalStorageMounted()) {

      downloadDir = StorageUtils.getExternalStoragePath() + "FaFaLa" + File.separator;
      File f = new File(downloadDir);
      if (!f.exists() || !f.isDirectory()) {
        // The mkdir result is not checked here; onClick checks FileUtils.isDirAvailable before any
        // download starts.
        f.mkdir();
      }
    }

    missionDetail =
        (PBAndroidAppMissionDetail) getIntent().getSerializableExtra(APP_DETAIL_KEY);
    // Every later step reads appMission and appBase, so they are set before the first refreshUi.
    appMission = missionDetail.mission;
    appBase = missionDetail.detail.base;

    refreshUi();
  }

  /**
   * Rebuilds the whole screen from the current fields; it runs on create, after a refetch and
   * after a stale download record is deleted.
   */
  private void refreshUi() {
    //appbar
    mActionHeadTitle.setText(appBase.name);
    //app信息
    mAppNameTv.setText(appBase.name);
    mAppSubtitleTv.setText(appBase.subtitle);
    // The pattern gives one decimal with at least one integer digit, e.g. 12.36 becomes "12.4" and
    // 5 becomes "5.0".
    DecimalFormat df = new DecimalFormat("#0.0");
    String priceTxt = df.format(appBase.totalMoney);
    mPriceTv.setText(priceTxt);
    Picasso
        .with(this)
        .load(appBase.iconURL)
        .placeholder(R.mipmap.pic_loading_default)
        .error(R.mipmap.pic_loading_default)
        .fit()
        .into(mAppIcon);

    //mission info
    String htmlData = missionDetail.detail.step;
    // The step text is HTML and is rendered in the WebView rather than as plain text.
    mTaskStepWebView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
    mMissionRemindContentTv.setText(missionDetail.detail.reminder);
    mMissionIntroContentTv.setText(missionDetail.detail.summary);

    // For appType 2 no APK download is offered: the open button is relabelled and, when tapped,
    // views downloadURL instead.
    if (appBase.appType.intValue() == 2) {
      mMissionOpenBtn.setText(R.string.mission_upload_register_btn_txt);
      mDownloadBtn.setVisibility(View.GONE);
      mMissionOpenBtn.setVisibility(View.VISIBLE);
    } else {

      UserSession session = UserSession.getInstance();
      PBUser user = session.getUser();
      if (null != user) {
        // The record is looked up by app id and user id; without a logged-in user downloadBean
        // keeps its earlier value.
        downloadBean = downloadDao.find(appBase.aid, user.uid);
      }

      if (null != downloadBean) {
        // A live task from the manager replaces the stored record, so the sizes compared below
        // come from the manager's copy when it has one.
        AppMissionDownloadBean bean =
            downloadManager.getTask(Integer.valueOf(downloadBean.getAid()));
        if (bean != null) {
          downloadBean = bean;
        }
        // A download counts as finished once downloaded bytes reach the app size; then installed
        // package, existing file or neither decides between open, install and start.
        if (downloadBean.getDownloadSize() >= downloadBean.getAppSize()) {
          //app已经下载完成
          if (AppUtils.getPackageInfo(this, downloadBean.getPackageName()) != null) {
            //已安装
            mMissionOpenBtn.setVisibility(View.VISIBLE);
            mDownloadBtn.setVisibility(View.GONE);
          } else if (FileUtils.exists(downloadBean.getSavePath())) {
            //存在
            mDownloadBtn.setVisibility(View.GONE);
            mInstallBtn.setVisibility(View.VISIBLE);
          } else {
            mMissionOpenBtn.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.VISIBLE);
          }
        } else {
          // For an unfinished download still running in the manager, a new listener is attached so
          // progress reaches this screen; otherwise the paused state with stored progress is
          // shown.
          if (downloadManager.isDownloading(downloadBean.getAid())) {
            downloadManager.download(downloadBean, new DownloadListenerImpl());
            mDownloadBtn.setVisibility(View.GONE);
            mDownloadingBtn.setVisibility(View.VISIBLE);
            updateDownloadProgress();
          } else {
            refreshDownloadButtons();
          }
        }
      }
    }

    // The upload button label follows the mission status; only status 9 also disables it, and
    // other statuses keep the layout's label.
    switch (appMission.status) {
      case 21:
        mUploadDataBtn.setText(R.string.mission_upload_examining_btn_txt);
        break;
      case 28:
        mUploadDataBtn.setText(R.string.mission_upload_reject_btn_txt);
        break;
      case 1:
        mUploadDataBtn.setText(R.string.mission_apply_success);
        break;
      case 9:
        mUploadDataBtn.setText(R.string.mission_apply_fail);
        mUploadDataBtn.setEnabled(false);
        break;
    }
  }

  @Override protected void onDestroy() {
    // Drops the listener registered for this app id so the manager stops calling back into this
    // screen.
    downloadManager.removeListener(appBase.aid);
    super.onDestroy();
  }

  @OnClick({
      R.id.action_head_back_btn, R.id.upload_mission_btn, R.id.start_download_btn,
      R.id.downloading_btn, R.id.mission_open_btn, R.id.mission_install_btn,
      R.id.download_pause_btn
  }) public void onClick(View view) {
    // Back needs no login; every other button requires a user and a non-empty token.
    if (view.getId() == R.id.action_head_back_btn) {
      finish();
      return;
    }

    UserSession session = UserSession.getInstance();
    PBUser user = session.getUser();
    String token = session.getToken();
    if (null == user || TextUtils.isEmpty(token)) {
      ToastHelper.getInstance().show(this, getString(R.string.not_login_tips));
    } else {
      switch (view.getId()) {
        case R.id.upload_mission_btn:
          Intent intent = new Intent(this, AppImgUploadActivity.class);
          intent.putExtra("app_mission_key", appMission);
          // Request code 1 is what onActivityResult matches to refetch the mission.
          startActivityForResult(intent, 1);
          break;

        case R.id.start_download_btn:
        case R.id.download_pause_btn:

          // Start and resume share these checks in order: network, then download directory, then
          // Wi-Fi.
          if (!NetworkUtils.isNetworkConnected(AppUploadSsNotFinishDetailActivity.this)) {
            ToastHelper.getInstance().show(AppUploadSsNotFinishDetailActivity.this,
                getString(R.string.net_unable_connect));
          } else if (TextUtils.isEmpty(downloadDir)
              || !FileUtils.isDirAvailable(downloadDir)) {

            ToastHelper.getInstance().show(AppUploadSsNotFinishDetailActivity.this,
                getString(R.string.storage_not_avilable_tips));
          } else if (!NetworkUtils.isWifi(AppUploadSsNotFinishDetailActivity.this)) {

            // On mobile data the user must confirm; confirming goes through
            // startDownloadIfAllowed, for the resume button as well.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(getString(R.string.download_not_wifi_tips));
            builder.setTitle(R.string.app_name);
            builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startDownloadIfAllowed();
              }
            });

            builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
              }
            });
            builder.create().show();
          } else {
            // On Wi-Fi, resume starts at once, while a new download first passes the mission
            // status check.
            if (view.getId() == R.id.download_pause_btn) {
              startDownload();
            } else {
              startDownloadIfAllowed();
            }
          }
          break;
        case R.id.downloading_btn:
          // The buttons switch to the paused state immediately instead of waiting for onPaused.
          downloadManager.pause(appBase.aid);
          refreshDownloadButtons();
          break;

        case R.id.mission_open_btn:
          if (appBase.appType.intValue() == 2) {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            // appType 2 opens downloadURL with ACTION_VIEW in whatever app handles it.
            intent1.setData(Uri.parse(missionDetail.detail.downloadURL));
            startActivity(intent1);
          } else {
            Context applicationContext = getApplicationContext();
            // When the package is no longer installed, the stored record is deleted and refreshUi
            // redraws with no record, leaving the start button.
            if (null != AppUtils.getPackageInfo(applicationContext, appBase.packageName)) {
              AppUtils.launchApp(applicationContext, appBase.packageName);
            } else {
              mMissionOpenBtn.setVisibility(View.GONE);
              mDownloadBtn.setVisibility(View.VISIBLE);
              if (downloadBean != null) {
                //删除下载的历史数据
                downloadDao.delete(downloadBean);
                downloadBean = null;
                refreshUi();
              }
            }
          }
          break;
        case R.id.mission_install_btn:
          //安装应用
          if (!AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath())) {
            mInstallBtn.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.VISIBLE);
            //删除下载的历史数据
            downloadDao.delete(downloadBean);
            downloadBean = null;
            refreshUi();
          }
          break;
      }
    }
  }


  /**
   * Resumes with the existing record when there is one, after copying in the current package name;
   * otherwise asks the manager to create a record and start.
   */
  private void startDownload() {
    mDownloadBtn.setVisibility(View.GONE);
    mDownloadContinueBtn.setVisibility(View.GONE);
    mDownloadingBtn.setVisibility(View.VISIBLE);
    if (downloadBean != null) {
      downloadBean.setPackageName(appBase.packageName);
      downloadManager.download(downloadBean, new DownloadListenerImpl());
    } else {
      PBUser user = UserSession.getInstance().getUser();
      // For aid 42 and directory "/d/" the temp file is "/d/42.temp"; onComplete later copies it
      // to an .apk path.
      String savePath = downloadDir + appBase.aid + ".temp";

      downloadBean = downloadManager.startDownload(appBase.aid, user.uid, appMission.mid,
          missionDetail.detail.downloadURL, savePath, appBase.packageName,
          new DownloadListenerImpl());

      // A null result is shown as lack of storage space: the buttons revert to start and a toast
      // appears.
      if (downloadBean == null) {
        mDownloadingBtn.setVisibility(View.GONE);
        mDownloadBtn.setVisibility(View.VISIBLE);
        ToastHelper.getInstance()
            .show(AppUploadSsNotFinishDetailActivity.this,
                getString(R.string.storage_space_not_enough_tips));
      } else {
        updateDownloadProgress();
      }
    }
  }

  /**
   * Blocks the download for mission status 9 or 1, each with its own message, and starts it for
   * any other status.
   */
  private void startDownloadIfAllowed() {

    if (appMission.status.intValue() == 9) {
      Context applicationContext = getApplicationContext();
      ToastHelper.getInstance().show(applicationContext, getString(R.string.mission_apply_fail));
    } else if (appMission.status.intValue() == 1) {
      Context applicationContext = getApplicationContext();
      ToastHelper.getInstance().show(applicationContext, getString(R.string.mission_apply_finish));
    } else {
      startDownload();
    }
  }

  /**
   * Reads downloadBean, so it is called only on paths where the record has been set.
   */
  private void updateDownloadProgress() {
    int progress = computeProgress(downloadBean.getDownloadSize(),
        downloadBean.getAppSize());
    mDownloadingProgress.setProgress(progress);

    String progressTxt = progress + "%";
    progressTxt = getString(R.string.mission_downloading_txt, progressTxt);
    mDownloadingProgressTv.setText(progressTxt);
  }

  // 下载暂停后会调用
  private void refreshDownloadButtons() {

    // Without a login the start button shows; otherwise the paused button shows with the stored
    // percentage.
    UserSession session = UserSession.getInstance();
    PBUser user = session.getUser();
    String token = session.getToken();
    if (null == user || TextUtils.isEmpty(token)) {
      mDownloadBtn.setVisibility(View.VISIBLE);
      mDownloadingBtn.setVisibility(View.GONE);
      mDownloadContinueBtn.setVisibility(View.GONE);
    } else {
      mDownloadBtn.setVisibility(View.GONE);
      mDownloadingBtn.setVisibility(View.GONE);
      mDownloadContinueBtn.setVisibility(View.VISIBLE);
      int progress = computeProgress(downloadBean.getDownloadSize(),
          downloadBean.getAppSize());
      mDownloadPauseProgress.setProgress(progress);

      String progressTxt = progress + "%";
      progressTxt = getString(R.string.mission_download_cotinue_btn_txt, progressTxt);
      mPauseProgressTv.setText(progressTxt);
    }
  }

  private int computeProgress(long downloadSize, long appSize) {
    // Truncated percentage, 0 when the size is unknown or not positive; e.g. 3000 of 8000 bytes
    // gives 100/8000*3000 = 37.5, shown as 37.
    return appSize <= 0 ? 0 : (int) (100 / (double) appSize * downloadSize);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void installedEvent(PackageInstalledEvent event) {
    // Only the install of this mission's package swaps the install button for open.
    if (event.packageName.equals(appBase.packageName)) {
      mInstallBtn.setVisibility(View.GONE);
      mMissionOpenBtn.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful upload from request 1 triggers this: status event 5 is posted with the
    // package name, a toast shows, then the mission is refetched, or the screen closes when logged
    // out.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      MissionStatusEvent statusEvent =
          new MissionStatusEvent(5, appBase.packageName);
      EventBus.getDefault().post(statusEvent);

      Context applicationContext = getApplicationContext();
      ToastHelper.getInstance()
          .show(applicationContext, getString(R.string.mission_ss_upload_success));

      UserSession session = UserSession.getInstance();
      PBUser user = session.getUser();
      String token = session.getToken();
      if (user == null || TextUtils.isEmpty(token)) {
        finish(); //直接关闭
      } else {
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits until the callback closes it on success or failure.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(getString(R.string.mission_data_refreshing));
        progressDialog.show();

        MissionApi api = new MissionApi();
        api.getMissionDetail(user.uid, token, appMission.mid, new MissionDetailCallback());
      }
    }
  }

  /**
   * Handles the mission refetch: success replaces the mission fields and redraws, failure or error
   * shows a message and closes the screen, and token timeout closes it without a message.
   */
  private class MissionDetailCallback implements ResponseCallback {

    @Override public void onSuccess(byte[] data) {
      try {
        // Decoding and field assignment run on the thread that invokes the callback; only
        // refreshUi is posted to the UI thread.
        missionDetail = PBAndroidAppMissionDetail.ADAPTER.decode(data);
        appMission = missionDetail.mission;
        appBase = missionDetail.detail.base;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            refreshUi();
          }
        });
      } catch (IOException e) {
        Logger.d(getClass().getSimpleName(), e.toString());

        showErrorAndExit(getString(R.string.get_data_fail));
      }
    }

    @Override public void onFailure(int statusCode, String responseBody) {

      showErrorAndExit(responseBody);
    }

    @Override public void onTokenTimeout(int statusCode) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          finish();
        }
      });
    }

    @Override public void onError(String response, int requestType, int requestId,
        String error) {
      showErrorAndExit(getString(R.string.net_unable_connect));
    }

    private void showErrorAndExit(final String msg) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastHelper.getInstance().show(AppUploadSsNotFinishDetailActivity.this, msg);
          finish();
        }
      });
    }

    /**
     * Shadows the activity's runOnUiThread: each task first closes the progress dialog, and the
     * task is skipped once the activity is destroyed.
     */
    private void runOnUiThread(final Runnable task) {
      AppUploadSsNotFinishDetailActivity.this.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (!isDestroy()) {
            progressDialog.cancel();
            task.run();
          }
        }
      });
    }
  }

  /**
   * Receives the download manager's callbacks for this screen and forwards each one to the UI
   * thread through the guarded runOnUiThread below.
   */
  private class DownloadListenerImpl implements com.elvetor.fafala.net.callback.DownloadListener {

    @Override public void onError(String response, int requestType, int requestId,
        String responseBody) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastHelper.getInstance()
              .show(getApplicationContext(), getString(R.string.net_unable_connect));
          refreshDownloadButtons();
          // If the network is still up, the partial file is deleted and its size reset to 0 and
          // saved, so the next start begins from scratch; when offline the paused state stays for
          // resuming.
          if (NetworkUtils.isNetworkConnected(AppUploadSsNotFinishDetailActivity.this)) {
            //异常原因不是网络的问题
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

    @Override public void onProgress(long totalBytes) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          updateDownloadProgress();
        }
      });
    }

    @Override public void onMessage(final String responseBody) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastHelper.getInstance().show(getApplicationContext(), responseBody);
        }
      });
    }

    /**
     * The argument is ignored; progress is read again from the shared downloadBean.
     */
    @Override public void onProgressUpdate(final long updated) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          if (!isDestroy()) {
            updateDownloadProgress();
          }
        }
      });
    }

    @Override public void onComplete() {
      // The APK path drops ".temp" and appends the aid, e.g. "/d/42.temp" becomes "/d/4242.apk"; a
      // path without ".temp" is left as it is.
      String tempPath = downloadBean.getSavePath();
      int endIdx = tempPath.lastIndexOf(".temp");
      if (endIdx >= 0) {
        String apkPath = tempPath.substring(0, endIdx) + downloadBean.getAid()
            + ".apk";
        downloadBean.setSavePath(apkPath);
        //更新数据库里面数据
        new AppMissionDownloadDao().save(downloadBean);

        // The file is copied and the temp file deleted, instead of renamed.
        FileUtils.copy(tempPath, apkPath);
        FileUtils.deleteFile(tempPath);
      }

      runOnUiThread(new Runnable() {
        @Override public void run() {
          mDownloadingBtn.setVisibility(View.GONE);
          mInstallBtn.setVisibility(View.VISIBLE);
          // Installation starts at once; the install button stays visible so it can be tried
          // again.
          AppUtils.installApk(getApplicationContext(), downloadBean.getSavePath());
        }
      });
    }

    /**
     * A pause from the manager redraws the paused button with the current percentage.
     */
    @Override public void onPaused() {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          refreshDownloadButtons();
        }
      });
    }

    /**
     * Same guard as MissionDetailCallback's wrapper but with no dialog to close: tasks posted
     * after destruction are dropped.
     */
    private void runOnUiThread(final Runnable task) {
      AppUploadSsNotFinishDetailActivity.this.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (!isDestroy()) {
            task.run();
          }
        }
      });
    }
  }
}
