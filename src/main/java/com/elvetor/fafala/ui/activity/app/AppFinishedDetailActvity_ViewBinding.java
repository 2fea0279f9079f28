/*
 * Binds each view field of AppFinishedDetailActvity to its layout id and routes the six clickable
 * views to the activity's single onClick through debouncing listeners. The constructor fills the
 * fields and keeps each clickable view, so unbind can detach its listener. unbind then nulls every
 * field and may be called only once per binding.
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
import com.elvetor.fafala.ui.customviews.InnerListView;

public class AppFinishedDetailActvity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private AppFinishedDetailActvity target;

  /**
   * Clickable views are kept only so unbind can clear their listeners. For the back button this is
   * the only reference, since the activity has no field for it.
   */
  private View startDownloadBtnView;

  private View installBtnView;

  private View finishBtnView;

  private View downloadingBtnView;

  private View pauseBtnView;

  private View backBtnView;

  @UiThread
  public AppFinishedDetailActvity_ViewBinding(AppFinishedDetailActvity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppFinishedDetailActvity_ViewBinding(final AppFinishedDetailActvity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or has another view type. The
    // quoted text only names the field in that error message.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
    target.mAdditionalMissionTipsTv = Utils.findRequiredViewAsType(source, R.id.additional_mission_tips_tv, "field 'mAdditionalMissionTipsTv'", TextView.class);
    target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    target.mTaskStepWebView = Utils.findRequiredViewAsType(source, R.id.task_step_web_view, "field 'mTaskStepWebView'", WebView.class);
    target.mMissionStepListView = Utils.findRequiredViewAsType(source, R.id.mission_step_list_view, "field 'mMissionStepListView'", InnerListView.class);
    target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
    target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
    // For clickable views, the view is found once, cast for the field, kept for unbind and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
    startDownloadBtnView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, so onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_install_btn, "field 'mInstallBtn' and method 'onClick'");
    target.mInstallBtn = Utils.castView(view, R.id.mission_install_btn, "field 'mInstallBtn'", Button.class);
    installBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_finish_btn, "field 'mMissionFinishBtn' and method 'onClick'");
    target.mMissionFinishBtn = Utils.castView(view, R.id.mission_finish_btn, "field 'mMissionFinishBtn'", Button.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDownloadingProgress = Utils.findRequiredViewAsType(source, R.id.downloading_progress, "field 'mDownloadingProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.downloading_btn, "field 'mDownloadingBtn' and method 'onClick'");
    target.mDownloadingBtn = Utils.castView(view, R.id.downloading_btn, "field 'mDownloadingBtn'", RelativeLayout.class);
    downloadingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDownloadingProgressTv = Utils.findRequiredViewAsType(source, R.id.downloading_progress_tv, "field 'mDownloadingProgressTv'", TextView.class);
    target.mDownloadPauseProgress = Utils.findRequiredViewAsType(source, R.id.download_pause_progress, "field 'mDownloadPauseProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download_pause_btn, "field 'mDownloadContinueBtn' and method 'onClick'");
    target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
    pauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);
    // The back button gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backBtnView = view;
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
    // The target is cleared before anything else, so a repeated call fails fast with
    // IllegalStateException.
    AppFinishedDetailActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no view references after unbinding.
    target.mActionHeadTitle = null;
    target.mAppIcon = null;
    target.mAppNameTv = null;
    target.mAdditionalMissionTipsTv = null;
    target.mAppSubtitleTv = null;
    target.mPriceTv = null;
    target.mTaskStepWebView = null;
    target.mMissionStepListView = null;
    target.mMissionRemindContentTv = null;
    target.mMissionIntroContentTv = null;
    target.mDownloadBtn = null;
    target.mInstallBtn = null;
    target.mMissionFinishBtn = null;
    target.mDownloadingProgress = null;
    target.mDownloadingBtn = null;
    target.mDownloadingProgressTv = null;
    target.mDownloadPauseProgress = null;
    target.mDownloadContinueBtn = null;
    target.mPauseProgressTv = null;

    // Detaching each listener drops the anonymous listeners' references to the activity.
    startDownloadBtnView.setOnClickListener(null);
    startDownloadBtnView = null;
    installBtnView.setOnClickListener(null);
    installBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    downloadingBtnView.setOnClickListener(null);
    downloadingBtnView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
