/*
 * Wires the views of a mission detail screen into the fields of AppUploadSsMissionDetailActivity
 * and routes clicks from seven views into that activity's single onClick method. The constructor
 * looks up each view by id in a source view, casts it to the field's type and assigns it, and
 * fails at once if any id is absent or has the wrong type. References to the clickable views are
 * kept here so unbind can detach their listeners later. Calls must run in order: construct on the
 * UI thread, then call unbind at most once, after which the activity fields and these references
 * are all null.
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

public class AppUploadSsMissionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value means the bindings were
     * already released.
     */
    private AppUploadSsMissionDetailActivity target;

    /**
     * Held only so unbind can remove this view's listener; the other six view fields below follow
     * the same pattern.
     */
    private View viewStartDownloadBtn;

    private View viewMissionInstallBtn;

    private View viewUploadMissionBtn;

    private View viewMissionOpenBtn;

    private View viewDownloadingBtn;

    private View viewDownloadPauseBtn;

    private View viewActionHeadBackBtn;

    @UiThread
    public AppUploadSsMissionDetailActivity_ViewBinding(AppUploadSsMissionDetailActivity target) {
        // Searches from the window's decor view, so any id in the activity's whole view tree can
        // be found; the activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppUploadSsMissionDetailActivity_ViewBinding(final AppUploadSsMissionDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the quoted description when
        // the id is absent, so a layout missing any of these views fails here rather than later
        // with a null field.
        target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
        target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
        target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
        target.mTaskStepWebView = Utils.findRequiredViewAsType(source, R.id.task_step_web_view, "field 'mTaskStepWebView'", WebView.class);
        target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
        target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);

        // Found as a plain View first so the same object can be both cast into the field and given
        // a listener; castView fails if the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
        target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
        viewStartDownloadBtn = view;
        // The debouncing listener drops a click that arrives before the previous click's handling
        // finishes, so a fast double tap calls onClick once. Every listener passes in the clicked
        // view itself, so onClick must tell the buttons apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.mission_install_btn, "field 'mInstallBtn' and method 'onClick'");
        target.mInstallBtn = Utils.castView(view, R.id.mission_install_btn, "field 'mInstallBtn'", Button.class);
        viewMissionInstallBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.upload_mission_btn, "field 'mUploadDataBtn' and method 'onClick'");
        target.mUploadDataBtn = Utils.castView(view, R.id.upload_mission_btn, "field 'mUploadDataBtn'", Button.class);
        viewUploadMissionBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.mission_open_btn, "field 'mMissionOpenBtn' and method 'onClick'");
        target.mMissionOpenBtn = Utils.castView(view, R.id.mission_open_btn, "field 'mMissionOpenBtn'", Button.class);
        viewMissionOpenBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mDownloadingProgress = Utils.findRequiredViewAsType(source, R.id.downloading_progress, "field 'mDownloadingProgress'", ProgressBar.class);

        view = Utils.findRequiredView(source, R.id.downloading_btn, "field 'mDownloadingBtn' and method 'onClick'");
        target.mDownloadingBtn = Utils.castView(view, R.id.downloading_btn, "field 'mDownloadingBtn'", RelativeLayout.class);
        viewDownloadingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mDownloadingProgressTv = Utils.findRequiredViewAsType(source, R.id.downloading_progress_tv, "field 'mDownloadingProgressTv'", TextView.class);
        target.mDownloadPauseProgress = Utils.findRequiredViewAsType(source, R.id.download_pause_progress, "field 'mDownloadPauseProgress'", ProgressBar.class);

        // The download_pause_btn id is stored in mDownloadContinueBtn; renaming either side means
        // changing both this lookup and the field.
        view = Utils.findRequiredView(source, R.id.download_pause_btn, "field 'mDownloadContinueBtn' and method 'onClick'");
        target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
        viewDownloadPauseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);

        // The back button gets a listener but no activity field, so unbind only has to remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        viewActionHeadBackBtn = view;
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
        AppUploadSsMissionDetailActivity target = this.target;
        // A second call to unbind lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, which makes any later call fail at the check
        // above.
        this.target = null;

        // Nulling all eighteen fields lets the activity drop its references to the views of the
        // torn-down layout.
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

        // Each anonymous listener captured target, so removing it breaks the link from the view
        // back to the activity; without this step the view tree would keep the activity reachable.
        viewStartDownloadBtn.setOnClickListener(null);
        viewStartDownloadBtn = null;
        viewMissionInstallBtn.setOnClickListener(null);
        viewMissionInstallBtn = null;
        viewUploadMissionBtn.setOnClickListener(null);
        viewUploadMissionBtn = null;
        viewMissionOpenBtn.setOnClickListener(null);
        viewMissionOpenBtn = null;
        viewDownloadingBtn.setOnClickListener(null);
        viewDownloadingBtn = null;
        viewDownloadPauseBtn.setOnClickListener(null);
        viewDownloadPauseBtn = null;
        viewActionHeadBackBtn.setOnClickListener(null);
        viewActionHeadBackBtn = null;
    }
}
