/*
 * Wires a detail screen's layout views into fields of an AppUploadFinishDetailActivity and routes
 * clicks on seven of those views to the activity's single onClick method. The constructor looks up
 * each view by resource id, stores it on the activity and attaches a debouncing click listener
 * where needed, keeping its own reference to every clickable view. unbind reverses this work: it
 * clears the activity's view fields, detaches every listener and drops its own references. The
 * binding must be constructed once the layout exists and unbound at most once.
 */
package com.elvetor.fafala.ui.activity.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class AppUploadFinishDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that it was
   * already called.
   */
  private AppUploadFinishDetailActivity target;

  /**
   * This and the following six view fields are kept only so that unbind can remove the click
   * listeners set in the constructor.
   */
  private View viewStartDownload;

  private View viewDownloading;

  private View viewUploadMission;

  private View viewInstall;

  private View viewMissionOpen;

  private View viewDownloadPause;

  private View viewBack;

  @UiThread
  public AppUploadFinishDetailActivity_ViewBinding(AppUploadFinishDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUploadFinishDetailActivity_ViewBinding(final AppUploadFinishDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails both when the id is absent and when the view is not the
    // expected class, e.g. a non-TextView under action_head_title.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
    target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    target.mTaskStepWebView = Utils.findRequiredViewAsType(source, R.id.task_step_web_view, "field 'mTaskStepWebView'", WebView.class);
    target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
    target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
    // Clickable views are looked up and cast in separate steps because the same View is kept both
    // for the field and for the listener reference.
    view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
    viewStartDownload = view;
    // All seven listeners forward to the same target.onClick, so that method can only tell the
    // buttons apart through the view it receives; the anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_install_btn, "field 'mInstallBtn' and method 'onClick'");
    target.mInstallBtn = Utils.castView(view, R.id.mission_install_btn, "field 'mInstallBtn'", Button.class);
    viewInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_mission_btn, "field 'mUploadDataBtn' and method 'onClick'");
    target.mUploadDataBtn = Utils.castView(view, R.id.upload_mission_btn, "field 'mUploadDataBtn'", Button.class);
    viewUploadMission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_open_btn, "field 'mMissionOpenBtn' and method 'onClick'");
    target.mMissionOpenBtn = Utils.castView(view, R.id.mission_open_btn, "field 'mMissionOpenBtn'", Button.class);
    viewMissionOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDownloadingProgress = Utils.findRequiredViewAsType(source, R.id.downloading_progress, "field 'mDownloadingProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.downloading_btn, "field 'mDownloadingBtn' and method 'onClick'");
    target.mDownloadingBtn = Utils.castView(view, R.id.downloading_btn, "field 'mDownloadingBtn'", RelativeLayout.class);
    viewDownloading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDownloadingProgressTv = Utils.findRequiredViewAsType(source, R.id.downloading_progress_tv, "field 'mDownloadingProgressTv'", TextView.class);
    target.mDownloadPauseProgress = Utils.findRequiredViewAsType(source, R.id.download_pause_progress, "field 'mDownloadPauseProgress'", ProgressBar.class);
    // The view under download_pause_btn is stored in mDownloadContinueBtn.
    view = Utils.findRequiredView(source, R.id.download_pause_btn, "field 'mDownloadContinueBtn' and method 'onClick'");
    target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
    viewDownloadPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);
    // The back button gets only a listener, with no field on the activity, so its description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewBack = view;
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
    // The target is read into a local variable so the field can be cleared before the activity's
    // fields are reset.
    AppUploadFinishDetailActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any later code that touches them
    // must check first.
    target.mActionHeadTitle = null;
    target.mAppIcon = null;
    target.mAppNameTv = null;
    target.mAppSubtitleTv = null;
    target.mPriceTv = null;
    target.mTaskStepWebView = null;
    target.mMissionRemindContentTv = null;
    target.mMissionIntroContentTv = null;
    target.mDownloadBtn = null;
    target.mInstallBtn = null;
    target.mUploadDataBtn = null;
    target.mMissionOpenBtn = null;
    target.mDownloadingProgress = null;
    target.mDownloadingBtn = null;
    target.mDownloadingProgressTv = null;
    target.mDownloadPauseProgress = null;
    target.mDownloadContinueBtn = null;
    target.mPauseProgressTv = null;

    // Removing each listener releases the anonymous instance that holds target, so the views no
    // longer reach the activity through it.
    viewStartDownload.setOnClickListener(null);
    viewStartDownload = null;
    viewInstall.setOnClickListener(null);
    viewInstall = null;
    viewUploadMission.setOnClickListener(null);
    viewUploadMission = null;
    viewMissionOpen.setOnClickListener(null);
    viewMissionOpen = null;
    viewDownloading.setOnClickListener(null);
    viewDownloading = null;
    viewDownloadPause.setOnClickListener(null);
    viewDownloadPause = null;
    // The back view is unhooked last like the others; its reference is cleared even though it
    // never had a field on the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
