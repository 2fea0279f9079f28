/*
 * Connects a ContactInfoActivity to its layout. The constructor finds each required view by id,
 * casts it into the matching activity field, and sends clicks on the refresh and back buttons to
 * the activity's onClick through debouncing listeners. The one-argument form binds against the
 * window's decor view, so it must run after setContentView. unbind nulls every bound field,
 * removes both listeners and throws if the binding was already cleared.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class ContactInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private ContactInfoActivity target;

  /**
   * Kept only so unbind can remove the refresh button's listener; backBtnView does the same for
   * the back button.
   */
  private View rightBtnView;

  private View backBtnView;

  @UiThread
  public ContactInfoActivity_ViewBinding(ContactInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactInfoActivity_ViewBinding(final ContactInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mActionHeadBackText = Utils.findRequiredViewAsType(source, R.id.action_head_back_text, "field 'mActionHeadBackText'", TextView.class);
    // The refresh button serves as both a field and a click target, so one lookup feeds the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.action_head_right_btn, "field 'mActionHeadRightBtn' and method 'onClick'");
    target.mActionHeadRightBtn = Utils.castView(view, R.id.action_head_right_btn, "field 'mActionHeadRightBtn'", TextView.class);
    rightBtnView = view;
    // Repeated clicks that arrive before the first is handled are dropped, so a quick double tap
    // reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.contact_info_parent_layout, "field 'mParentLayout'", LinearLayout.class);
    target.mContactInfoWv = Utils.findRequiredViewAsType(source, R.id.contact_info_wv, "field 'mContactInfoWv'", WebView.class);
    // The back button is bound only for clicks; no field receives it.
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
    ContactInfoActivity target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionHeadTitle = null;
    target.mActionHeadBackText = null;
    target.mActionHeadRightBtn = null;
    target.mParentLayout = null;
    target.mContactInfoWv = null;

    // Clearing the listeners drops the references the views hold to the activity through the
    // anonymous classes.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
