/*
 * Binds an EnvelopesGroupActivity: the constructor looks up each required view in the source view,
 * stores it in the activity's fields, and attaches debounced listeners that send back-button and
 * refresh-button clicks to the activity's onClick(View). unbind undoes all of this in reverse. It
 * nulls the fields, detaches both listeners and marks the binding as cleared, so it can run only
 * once per binding.
 */
package com.elvetor.fafala.ui.activity.envelopes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class EnvelopesGroupActivity_ViewBinding implements Unbinder {
  /**
   * The target becomes null after unbind, and a null target is the marker that the bindings are
   * gone.
   */
  private EnvelopesGroupActivity target;

  /**
   * The two clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewBackBtn;

  private View viewRefreshBtn;

  @UiThread
  public EnvelopesGroupActivity_ViewBinding(EnvelopesGroupActivity target) {
    // The activity's decor view is used as the source, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvelopesGroupActivity_ViewBinding(final EnvelopesGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the quoted
    // description names the field in that error.
    target.mEnvelopesList = Utils.findRequiredViewAsType(source, R.id.envelopes_list, "field 'mEnvelopesList'", RecyclerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
    target.mBaiduAdLo = Utils.findRequiredViewAsType(source, R.id.baidu_ad_linearLayout, "field 'mBaiduAdLo'", LinearLayout.class);
    target.mBaiduAdTitle = Utils.findRequiredViewAsType(source, R.id.baidu_ad_title, "field 'mBaiduAdTitle'", TextView.class);
    target.mBaiduAdContent = Utils.findRequiredViewAsType(source, R.id.baidu_ad_content, "field 'mBaiduAdContent'", TextView.class);
    target.mBaiduAdIcon = Utils.findRequiredViewAsType(source, R.id.baidu_ad_icon, "field 'mBaiduAdIcon'", ImageView.class);
    target.mGdtAdLo = Utils.findRequiredViewAsType(source, R.id.gdt_ad_linearLayout, "field 'mGdtAdLo'", LinearLayout.class);
    target.mGdtAdFl = Utils.findRequiredViewAsType(source, R.id.gdt_ad_frameLayout, "field 'mGdtAdFl'", FrameLayout.class);
    // Both buttons call the same target.onClick(v), so the activity has to tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'onClick'");
    viewRefreshBtn = view;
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
    EnvelopesGroupActivity target = this.target;
    // A second call to unbind fails here instead of running into the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnvelopesList = null;
    target.mStartTimeTv = null;
    target.mPullRefreshLayout = null;
    target.mHeadTitle = null;
    target.mBaiduAdLo = null;
    target.mBaiduAdTitle = null;
    target.mBaiduAdContent = null;
    target.mBaiduAdIcon = null;
    target.mGdtAdLo = null;
    target.mGdtAdFl = null;

    // Removing the listeners stops the views from holding on to the activity once it has been
    // unbound.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewRefreshBtn.setOnClickListener(null);
    viewRefreshBtn = null;
  }
}
