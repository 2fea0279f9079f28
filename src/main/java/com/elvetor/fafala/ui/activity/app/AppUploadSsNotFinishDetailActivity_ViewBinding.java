/*
 * Connects an activity's layout views to its fields and sends clicks from seven views to the
 * activity's single onClick method, using ButterKnife helpers. The constructor looks up each view
 * by id under a root view, checks its type and stores it on the target. Each clickable view is
 * also kept in a private field of this object so that unbind can later detach its listener. The
 * constructor has to run on the UI thread after the layout exists, and unbind undoes the work
 * once.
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

public class AppUploadSsNotFinishDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    private AppUploadSsNotFinishDetailActivity target;

    /**
     * These references keep each view that has a listener, so unbind can clear the listeners after
     * the target's fields are nulled; actionHeadBackView has no matching field on the target.
     */
    private View startDownloadView;
    private View missionInstallView;
    private View uploadMissionView;
    private View missionOpenView;
    private View downloadingView;
    private View downloadPauseView;
    private View actionHeadBackView;

    @UiThread
    public AppUploadSsNotFinishDetailActivity_ViewBinding(AppUploadSsNotFinishDetailActivity target) {
        // Uses the window's decor view as the search root, so every id in the window can be found;
        // the content view must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppUploadSsNotFinishDetailActivity_ViewBinding(final AppUploadSsNotFinishDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes this throw instead of storing null, and the
        // quoted text names the field in that error.
        target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppIcon'", ImageView.class);
        target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
        target.mAppSubtitleTv = Utils.findRequiredViewAsType(source, R.id.app_subtitle_tv, "field 'mAppSubtitleTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
        target.mTaskStepWebView = Utils.findRequiredViewAsType(source, R.id.task_step_web_view, "field 'mTaskStepWebView'", WebView.class);
        target.mMissionRemindContentTv = Utils.findRequiredViewAsType(source, R.id.mission_remind_content_tv, "field 'mMissionRemindContentTv'", TextView.class);
        target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
        // Taking the untyped view first lets the same object be cast into the field and also
        // receive the listener; the text names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.start_download_btn, "field 'mDownloadBtn' and method 'onClick'");
        target.mDownloadBtn = Utils.castView(view, R.id.start_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
        startDownloadView = view;
        // ButterKnife's debouncing listener ignores a second debounced click until the main thread
        // re-enables clicks, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view calls the same onClick, so the activity has to tell the views
                // apart by the clicked view's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mission_install_btn, "field 'mInstallBtn' and method 'onClick'");
        target.mInstallBtn = Utils.castView(view, R.id.mission_install_btn, "field 'mInstallBtn'", Button.class);
        missionInstallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_mission_btn, "field 'mUploadDataBtn' and method 'onClick'");
        target.mUploadDataBtn = Utils.castView(view, R.id.upload_mission_btn, "field 'mUploadDataBtn'", Button.class);
        uploadMissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mission_open_btn, "field 'mMissionOpenBtn' and method 'onClick'");
        target.mMissionOpenBtn = Utils.castView(view, R.id.mission_open_btn, "field 'mMissionOpenBtn'", Button.class);
        missionOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Progress bars and progress texts are bound for display only and get no listener.
        target.mDownloadingProgress = Utils.findRequiredViewAsType(source, R.id.downloading_progress, "field 'mDownloadingProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.downloading_btn, "field 'mDownloadingBtn' and method 'onClick'");
        target.mDownloadingBtn = Utils.castView(view, R.id.downloading_btn, "field 'mDownloadingBtn'", RelativeLayout.class);
        downloadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDownloadingProgressTv = Utils.findRequiredViewAsType(source, R.id.downloading_progress_tv, "field 'mDownloadingProgressTv'", TextView.class);
        target.mDownloadPauseProgress = Utils.findRequiredViewAsType(source, R.id.download_pause_progress, "field 'mDownloadPauseProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.download_pause_btn, "field 'mDownloadContinueBtn' and method 'onClick'");
        // The view with id download_pause_btn is stored in mDownloadContinueBtn, so code that uses
        // that field acts on this id.
        target.mDownloadContinueBtn = Utils.castView(view, R.id.download_pause_btn, "field 'mDownloadContinueBtn'", RelativeLayout.class);
        downloadPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPauseProgressTv = Utils.findRequiredViewAsType(source, R.id.pause_progress_tv, "field 'mPauseProgressTv'", TextView.class);
        // The back button is bound only for its click and is stored in no field on the activity.
        view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        actionHeadBackView = view;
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
        // A local copy keeps the activity reachable for the clearing below after the field is
        // nulled.
        AppUploadSsNotFinishDetailActivity target = this.target;
        // A second call throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity holds no view references after unbind, and any
        // later access to them finds null.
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

        // Detaching each listener drops the anonymous listener that captures the activity, so the
        // view tree no longer reaches the activity through it.
        startDownloadView.setOnClickListener(null);
        startDownloadView = null;
        missionInstallView.setOnClickListener(null);
        missionInstallView = null;
        uploadMissionView.setOnClickListener(null);
        uploadMissionView = null;
        missionOpenView.setOnClickListener(null);
        missionOpenView = null;
        downloadingView.setOnClickListener(null);
        downloadingView = null;
        downloadPauseView.setOnClickListener(null);
        downloadPauseView = null;
        actionHeadBackView.setOnClickListener(null);
        actionHeadBackView = null;
    }
}
