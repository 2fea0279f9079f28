/*
 * Connects AppMissionIndexActivity to its layout through ButterKnife: it looks up the title, the
 * tab cursor, the pager, the four radio buttons and their group by id, and stores each in its
 * field. It routes the back button to the activity's no-argument onClick. unbind sets every one of
 * those fields back to null and may be called only once.
 */
package com.elvetor.fafala.ui.activity.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class AppMissionIndexActivity_ViewBinding implements Unbinder {
    private AppMissionIndexActivity target;

    private View actionHeadBackBtn;

    @UiThread
    public AppMissionIndexActivity_ViewBinding(AppMissionIndexActivity target) {
        // Searches the window's decor view, so it must run after setContentView has installed the
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppMissionIndexActivity_ViewBinding(final AppMissionIndexActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field name if the id is missing or the view
        // is of another type.
        target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
        target.mTabCursor = Utils.findRequiredViewAsType(source, R.id.tab_cursor, "field 'mTabCursor'", ImageView.class);
        target.mMissionViewpage = Utils.findRequiredViewAsType(source, R.id.mission_viewpage, "field 'mMissionViewpage'", ViewPager.class);
        target.mExperienceMissionRadio = Utils.findRequiredViewAsType(source, R.id.experience_mission_radio, "field 'mExperienceMissionRadio'", RadioButton.class);
        target.mNotFinishMissionRadio = Utils.findRequiredViewAsType(source, R.id.not_finish_mission_radio, "field 'mNotFinishMissionRadio'", RadioButton.class);
        target.mAdditionalMissionRadio = Utils.findRequiredViewAsType(source, R.id.additional_mission_radio, "field 'mAdditionalMissionRadio'", RadioButton.class);
        target.mFinishedMissionRadio = Utils.findRequiredViewAsType(source, R.id.finished_mission_radio, "field 'mFinishedMissionRadio'", RadioButton.class);
        target.mNavigationRadioGroup = Utils.findRequiredViewAsType(source, R.id.mission_navigation_radio_group, "field 'mNavigationRadioGroup'", RadioGroup.class);
        actionHeadBackBtn = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
        // Rapid repeat clicks are dropped; the view is not passed on because onClick here takes no
        // arguments.
        actionHeadBackBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMissionIndexActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionHeadTitle = null;
        target.mTabCursor = null;
        target.mMissionViewpage = null;
        target.mExperienceMissionRadio = null;
        target.mNotFinishMissionRadio = null;
        target.mAdditionalMissionRadio = null;
        target.mFinishedMissionRadio = null;
        target.mNavigationRadioGroup = null;

        // Removing the listener stops the back button from referring to the activity after
        // unbinding.
        actionHeadBackBtn.setOnClickListener(null);
        actionHeadBackBtn = null;
    }
}
