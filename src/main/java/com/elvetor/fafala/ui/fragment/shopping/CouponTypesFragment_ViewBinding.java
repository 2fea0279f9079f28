/*
 * Looks up the coupon category RecyclerView by id in the inflated layout and stores it in
 * CouponTypesFragment; unbind drops the target and clears that field.
 */
package com.elvetor.fafala.ui.fragment.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class CouponTypesFragment_ViewBinding implements Unbinder {
  private CouponTypesFragment target;

  @UiThread
  public CouponTypesFragment_ViewBinding(CouponTypesFragment target, View source) {
    this.target = target;

    target.mCouponTypesList = Utils.findRequiredViewAsType(source, R.id.coupon_types_list, "field 'mCouponTypesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponTypesFragment target = this.target;
    // Throws on a second unbind, since the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponTypesList = null;
  }
}
