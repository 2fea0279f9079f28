/*
 * Connects CouponHolder's annotated fields to the views inside a row and clears them again
 * afterwards. The constructor looks up each id under the given source view and assigns it, and
 * unbind sets the same seven fields back to null. Each instance is tied to one holder and can be
 * unbound only once.
 */
package com.elvetor.fafala.ui.adapter.shopping.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.elvetor.fafala.R;

public class CouponHolder_ViewBinding implements Unbinder {
    private CouponHolder target;

    @UiThread
    public CouponHolder_ViewBinding(CouponHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has the wrong type, and the
        // quoted field name shows up in that error.
        target.mCouponImgView = Utils.findRequiredViewAsType(source, R.id.coupon_img_view, "field 'mCouponImgView'", ImageView.class);
        target.mCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'mCouponTitle'", TextView.class);
        target.mCouponTagLayout = Utils.findRequiredViewAsType(source, R.id.coupon_tag_layout, "field 'mCouponTagLayout'", FlowLayout.class);
        target.mCouponPriceTv = Utils.findRequiredViewAsType(source, R.id.coupon_price_tv, "field 'mCouponPriceTv'", TextView.class);
        target.mCouponSoldCountTv = Utils.findRequiredViewAsType(source, R.id.coupon_sold_count_tv, "field 'mCouponSoldCountTv'", TextView.class);
        target.mReceiveCouponBtn = Utils.findRequiredViewAsType(source, R.id.receive_coupon_btn, "field 'mReceiveCouponBtn'", Button.class);
        target.mShareCouponBtn = Utils.findRequiredViewAsType(source, R.id.share_coupon_btn, "field 'mShareCouponBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponHolder target = this.target;
        // A second unbind throws rather than doing nothing, because the target reference was
        // already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null releases the row's views, so any use of the holder after
        // unbind fails with a NullPointerException.
        target.mCouponImgView = null;
        target.mCouponTitle = null;
        target.mCouponTagLayout = null;
        target.mCouponPriceTv = null;
        target.mCouponSoldCountTv = null;
        target.mReceiveCouponBtn = null;
        target.mShareCouponBtn = null;
    }
}
