/*
 * Binds the experience detail screen's views under one root into the activity's fields and routes
 * clicks from seven of them to the activity's single onClick method. The constructor finds
 * everything at once and fails fast on a missing or mistyped view. unbind reverses it by clearing
 * the fields and detaching the listeners. Between those two calls, this instance holds the
 * activity and the clicked views, and unbind works only once.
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

public class AppExperienceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings already cleared.
   */
  private AppExperienceDetailActivity target;

  /**
   * These seven fields keep the views that carry click listeners so unbind can detach them; the
   * back button has no activity field and is reachable only through its field here.
   */
  private View startDownloadBtnView;

  private View missionInstallBtnView;

  private View missionOpenBtnView;

  private View missionFinishBtnView;

  private View downloadingBtnView;

  private View downloadPauseBtnView;

  private View actionHeadBackBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs.
   */
  @UiThread
  public AppExperienceDetailActivity_ViewBinding(AppExperienceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view containing all the required ids. A missing id, or a view that is
   * not of the named class, throws IllegalStateException with the quoted description in the
   * message.
   */
  @UiThread
  public AppExperienceDetailActivity_ViewBinding(final AppExperienceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
    target.mAdditionalMissionTipsTv = Utils.findRequiredViewAsType(source, R.id.additional_mission_tips_tv, "field 'mAdditionalMissionTipsTv'", TextView.class);
    target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    // The required type here is the project's InnerListView, not a plain ListView.
    target.mMissionStepListView = Utils.findRequiredViewAsType(source, R.id.mission_step_list_view, "field 'mMissionStepListView'", InnerListView.class);
    target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
    target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
    // Found untyped first because the same view needs both a typed field and a click listener.
    view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
    startDownloadBtnView = view;
    // Clicks from these listeners are debounced together: a second click in the same main-thread
    // pass as an earlier one from any of them is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // One shared handler serves every click view, so it must branch on the id of v.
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
    // Bound as a TextView even though its id ends in btn.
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
    // The field name says continue while the id and the stored view name say pause; all three
    // refer to one view.
    target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
    downloadPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);
    // Listener only: there is no field on the activity for the back button.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    actionHeadBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, or the bindings stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppExperienceDetailActivity target = this.target;
    // Calling unbind twice throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields assigned in the constructor are cleared, so the activity keeps no views
    // after it is unbound.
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

    // Detaching each listener first stops a still-attached view from calling onClick on an
    // activity that has already been unbound.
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
