/*
 * Binds ShotMissionUploadActivity's view fields to views found under a source view, and sends
 * clicks on the submit and back views to the activity's onClick(View). The constructor looks up
 * each view by id through ButterKnife's Utils, which throws if a required view is missing or has
 * the wrong type. It keeps the two clickable views so unbind can detach their listeners. unbind is
 * meant to run once: it nulls the activity's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.elvetor.fafala.ui.activity.shot;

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

public class ShotMissionUploadActivity_ViewBinding implements Unbinder {
    /**
     * Target activity; it is set to null in unbind, which is how a repeated unbind is detected.
     */
    private ShotMissionUploadActivity activity;
    /**
     * Held only so unbind can remove the listener set on the submit button.
     */
    private View submitView;
    private View backView;

    @UiThread
    public ShotMissionUploadActivity_ViewBinding(ShotMissionUploadActivity activity) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShotMissionUploadActivity_ViewBinding(final ShotMissionUploadActivity activity, View source) {
        this.activity = activity;
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTvTitle'", TextView.class);
        activity.mImgUploadLayout = Utils.findRequiredViewAsType(source, R.id.img_upload_layout, "field 'mImgUploadLayout'", LinearLayout.class);
        activity.mAnswserLayout = Utils.findRequiredViewAsType(source, R.id.answser_layout, "field 'mAnswserLayout'", LinearLayout.class);
        activity.mShotGridView = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'mShotGridView'", InnerGridView.class);
        activity.mShotInfoView = Utils.findRequiredViewAsType(source, R.id.updaload_answser_list, "field 'mShotInfoView'", InnerListView.class);
        // Submit is both a field and a click target, so the view is looked up once without a type,
        // then cast for the field and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        activity.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
        this.submitView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it is re-enabled on the
        // main thread, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.mTvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mTvStatus'", TextView.class);
        // No type is requested here, so mDivider is bound as a plain View.
        activity.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        activity.mTvReason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'mTvReason'", TextView.class);
        // The back button has no field on the activity; only its click is bound, and onClick
        // receives the back view as its argument.
        view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShotMissionUploadActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later call fails at the check above.
        this.activity = null;
        target.mTvTitle = null;
        target.mImgUploadLayout = null;
        target.mAnswserLayout = null;
        target.mShotGridView = null;
        target.mShotInfoView = null;
        target.mSubmit = null;
        target.mTvStatus = null;
        target.mDivider = null;
        target.mTvReason = null;
        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
