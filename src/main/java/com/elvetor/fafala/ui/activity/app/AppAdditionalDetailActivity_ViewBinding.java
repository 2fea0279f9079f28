/*
 * Looks up the detail screen's views under one root, stores them in the activity's fields, and
 * sends clicks from seven of them to the activity's single onClick method. The constructor does
 * every lookup at once, so the layout with these ids must already exist. unbind later undoes the
 * same fields and listeners. The binding keeps the activity and the seven click views between the
 * two calls, and unbind may run only once per instance.
 */
package com.elvetor.fafala.ui.activity.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class AppAdditionalDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private AppAdditionalDetailActivity target;

  /**
   * Each of these seven fields keeps a view that got a click listener so unbind can remove it; the
   * back button is kept only here, since the activity has no field for it.
   */
  private View startDownloadBtnView;

  private View missionInstallBtnView;

  private View missionOpenBtnView;

  private View missionFinishBtnView;

  private View downloadingBtnView;

  private View downloadPauseBtnView;

  private View actionHeadBackBtnView;

  /**
   * Binds against the window's decor view, so setContentView must have run first or the first
   * required lookup throws.
   */
  @UiThread
  public AppAdditionalDetailActivity_ViewBinding(AppAdditionalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id throws IllegalStateException naming the quoted field or
   * method, and a view of the wrong class fails the same way in the cast step.
   */
  @UiThread
  public AppAdditionalDetailActivity_ViewBinding(final AppAdditionalDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
    target.mAdditionalMissionTipsTv = Utils.findRequiredViewAsType(source, R.id.additional_mission_tips_tv, "field 'mAdditionalMissionTipsTv'", TextView.class);
    target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    // The cast is to the project's InnerListView, so the layout must declare that class or a
    // subclass for this id.
    target.mMissionStepListView = Utils.findRequiredViewAsType(source, R.id.mission_step_list_view, "field 'mMissionStepListView'", InnerListView.class);
    target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
    target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
    // The view is found as a plain View first so one lookup serves both the typed field and the
    // listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
    startDownloadBtnView = view;
    // DebouncingOnClickListener drops a click that arrives in the same main-thread pass as an
    // earlier click from any such listener, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven views share this one handler, so onClick has to tell them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_install_btn, "field 'mInstallBtn' and method 'onClick'");
    target.mInstallBtn = Utils.castView(view, R.id.mission_install_btn, "field 'mInstallBtn'", Button.class);
    missionInstallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_open_btn, "field 'mMissionOpenBtn' and method 'onClick'");
    target.mMissionOpenBtn = Utils.castView(view, R.id.mission_open_btn, "field 'mMissionOpenBtn'", Button.class);
    missionOpenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_finish_btn, "field 'mMissionFinishBtn' and method 'onClick'");
    target.mMissionFinishBtn = Utils.castView(view, R.id.mission_finish_btn, "field 'mMissionFinishBtn'", Button.class);
    missionFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Although the id ends in btn, it is bound as a TextView, and a layout change must keep it
    // one.
    target.mAppCountdownTv = Utils.findRequiredViewAsType(source, R.id.app_countdown_btn, "field 'mAppCountdownTv'", TextView.class);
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
    // The field is named for continue while the id says pause; both refer to this same view.
    target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
    downloadPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);
    // The back button gets only a listener and no activity field, so unbind has no target field to
    // clear for it.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    actionHeadBackBtnView = view;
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
    AppAdditionalDetailActivity target = this.target;
    // A second unbind throws here rather than running into the listener views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty view fields set in the constructor, so the activity stops referring to
    // views from a finished layout.
    target.mActionHeadTitle = null;
    target.mAppIcon = null;
    target.mAppNameTv = null;
    target.mAdditionalMissionTipsTv = null;
    target.mAppSubtitleTv = null;
    target.mPriceTv = null;
    target.mMissionStepListView = null;
    target.mMissionRemindContentTv = null;
    target.mMissionIntroContentTv = null;
    target.mDownloadBtn = null;
    target.mInstallBtn = null;
    target.mMissionOpenBtn = null;
    target.mMissionFinishBtn = null;
    target.mAppCountdownTv = null;
    target.mDownloadingProgress = null;
    target.mDownloadingBtn = null;
    target.mDownloadingProgressTv = null;
    target.mDownloadPauseProgress = null;
    target.mDownloadContinueBtn = null;
    target.mPauseProgressTv = null;

    // Each listener is removed before the reference is dropped, so a view still attached somewhere
    // no longer calls back into the activity.
    startDownloadBtnView.setOnClickListener(null);
    startDownloadBtnView = null;
    missionInstallBtnView.setOnClickListener(null);
    missionInstallBtnView = null;
    missionOpenBtnView.setOnClickListener(null);
    missionOpenBtnView = null;
    missionFinishBtnView.setOnClickListener(null);
    missionFinishBtnView = null;
    downloadingBtnView.setOnClickListener(null);
    downloadingBtnView = null;
    downloadPauseBtnView.setOnClickListener(null);
    downloadPauseBtnView = null;
    actionHeadBackBtnView.setOnClickListener(null);
    actionHeadBackBtnView = null;
  }
}
