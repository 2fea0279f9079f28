/*
 * Binds SignResultDialogActivity's eight view fields to views under a source view, and sends
 * clicks on the ad layout, route button and close button to the activity's onClick(View). The ad
 * layout and the route button are both fields and click targets, so each is found once, cast for
 * its field and kept for its listener. The close button is kept only for its listener. unbind
 * nulls the fields and removes all three listeners, and throws IllegalStateException if the
 * binding was already cleared.
 */
package com.elvetor.fafala.ui.activity.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class SignResultDialogActivity_ViewBinding implements Unbinder {
    private SignResultDialogActivity activity;
    /**
     * These three views carry listeners and are held so unbind can remove them.
     */
    private View adLayoutView;
    private View routeButtonView;
    private View closeView;

    @UiThread
    public SignResultDialogActivity_ViewBinding(SignResultDialogActivity activity) {
        // Searches from the window's decor view, so the content view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SignResultDialogActivity_ViewBinding(final SignResultDialogActivity activity, View source) {
        this.activity = activity;
        activity.mIncomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'mIncomeLayout'", LinearLayout.class);
        activity.mCheckinIncome = Utils.findRequiredViewAsType(source, R.id.checkin_income, "field 'mCheckinIncome'", TextView.class);
        activity.mCheckinResultTitle = Utils.findRequiredViewAsType(source, R.id.checkin_result_title, "field 'mCheckinResultTitle'", TextView.class);
        activity.mCheckinFailMsg = Utils.findRequiredViewAsType(source, R.id.checkin_fail_msg, "field 'mCheckinFailMsg'", TextView.class);
        // The description names the field and method, so a missing or wrongly typed view fails
        // with a message that says which binding it was.
        View view = Utils.findRequiredView(source, R.id.baidu_ad_lo, "field 'mBaiduAdLo' and method 'onClick'");
        activity.mBaiduAdLo = Utils.castView(view, R.id.baidu_ad_lo, "field 'mBaiduAdLo'", RelativeLayout.class);
        this.adLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so onClick can choose its branch by view id.
                activity.onClick(v);
            }
        });
        activity.mBaiduAdIcon = Utils.findRequiredViewAsType(source, R.id.baidu_ad_iv, "field 'mBaiduAdIcon'", ImageView.class);
        activity.mBaiduAdTitle = Utils.findRequiredViewAsType(source, R.id.baidu_ad_title, "field 'mBaiduAdTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.get_student_btn, "field 'mRouteButton' and method 'onClick'");
        activity.mRouteButton = Utils.castView(view, R.id.get_student_btn, "field 'mRouteButton'", Button.class);
        this.routeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        this.closeView = view;
        // The debouncing listener drops repeat taps that arrive before it is re-enabled on the
        // main thread, so a double tap on close calls finish once.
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
        SignResultDialogActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity is cleared before the fields, so a second unbind fails at the check above.
        this.activity = null;
        target.mIncomeLayout = null;
        target.mCheckinIncome = null;
        target.mCheckinResultTitle = null;
        target.mCheckinFailMsg = null;
        target.mBaiduAdLo = null;
        target.mBaiduAdIcon = null;
        target.mBaiduAdTitle = null;
        target.mRouteButton = null;
        // Listeners are removed so the views no longer hold the anonymous listeners, which
        // reference the activity.
        this.adLayoutView.setOnClickListener(null);
        this.adLayoutView = null;
        this.routeButtonView.setOnClickListener(null);
        this.routeButtonView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
