/*
 * Connects CouponTypesHolder's two fields to the views under a source view and releases them
 * later. The constructor finds each view by id and type, and unbind sets both fields back to null.
 */
package com.elvetor.fafala.ui.adapter.shopping.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class CouponTypesHolder_ViewBinding implements Unbinder {
    private CouponTypesHolder target;

    @UiThread
    public CouponTypesHolder_ViewBinding(CouponTypesHolder target, View source) {
        this.target = target;

        target.mTypeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeName'", TextView.class);
        target.mItemCouponTypesLayout = Utils.findRequiredViewAsType(source, R.id.item_coupon_types_layout, "field 'mItemCouponTypesLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponTypesHolder target = this.target;
        // The target is set to null before the fields are cleared, so calling unbind a second time
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeName = null;
        target.mItemCouponTypesLayout = null;
    }
}
