/*
 * Connects AppImgUploadActivity to its layout. The two-argument constructor looks up each required
 * view in source by ID and stores it in the matching activity field. It also gives the commit and
 * back buttons debounced listeners that both forward to target.onClick. The one-argument form uses
 * the activity's decor view as source. unbind clears the fields and the listeners, and it may be
 * called only once.
 */
package com.elvetor.fafala.ui.activity.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.InnerGridView;
import com.elvetor.fafala.ui.customviews.InnerListView;

public class AppImgUploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds null and throws.
     */
    private AppImgUploadActivity target;

    /**
     * The button views are kept so unbind can remove their listeners.
     */
    private View viewActionHeadBackBtn;
    private View viewAppDataCommitBtn;

    @UiThread
    public AppImgUploadActivity_ViewBinding(AppImgUploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppImgUploadActivity_ViewBinding(final AppImgUploadActivity target, View source) {
        this.target = target;

        View view;
        // The description strings name the field or method in the error raised when a required ID
        // is missing or the view has an unexpected type.
        target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
        target.mRefuseLayout = Utils.findRequiredViewAsType(source, R.id.refuse_layout, "field 'mRefuseLayout'", LinearLayout.class);
        target.mRefuseTv = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'mRefuseTv'", TextView.class);
        target.mRefuseReason = Utils.findRequiredViewAsType(source, R.id.refuse_reason, "field 'mRefuseReason'", TextView.class);
        // The divider is only shown and hidden, so it is bound as a plain View with no cast.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mUpdaloadImgGrid = Utils.findRequiredViewAsType(source, R.id.updaload_img_grid, "field 'mUpdaloadImgGrid'", InnerGridView.class);
        target.mUpdaloadAnswserList = Utils.findRequiredViewAsType(source, R.id.updaload_answser_list, "field 'mUpdaloadAnswserList'", InnerListView.class);
        target.mAnswserLayout = Utils.findRequiredViewAsType(source, R.id.answser_layout, "field 'mAnswserLayout'", LinearLayout.class);
        // The commit button is found once and then used both for the cast field and for the
        // listener.
        view = Utils.findRequiredView(source, R.id.app_data_commit_btn, "field 'mAppDataCommitBtn' and method 'onClick'");
        target.mAppDataCommitBtn = Utils.castView(view, R.id.app_data_commit_btn, "field 'mAppDataCommitBtn'", Button.class);
        viewAppDataCommitBtn = view;
        // The debounce guards against double taps, which matters here because each commit click
        // starts a new UploadThread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back button has no field; only its click listener is bound.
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
        AppImgUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so the guard above trips on any later call.
        this.target = null;

        target.mActionHeadTitle = null;
        target.mRefuseLayout = null;
        target.mRefuseTv = null;
        target.mRefuseReason = null;
        target.mDivider = null;
        target.mUpdaloadImgGrid = null;
        target.mUpdaloadAnswserList = null;
        target.mAnswserLayout = null;
        target.mAppDataCommitBtn = null;

        viewAppDataCommitBtn.setOnClickListener(null);
        viewAppDataCommitBtn = null;
        viewActionHeadBackBtn.setOnClickListener(null);
        viewActionHeadBackBtn = null;
    }
}
