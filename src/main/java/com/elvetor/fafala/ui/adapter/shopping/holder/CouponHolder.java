/*
 * Holds the views of one coupon row in a RecyclerView list. The constructor fills the annotated
 * fields through ButterKnife, and clearTags lets a recycled row drop the tag views it got for an
 * earlier coupon.
 */
package com.elvetor.fafala.ui.adapter.shopping.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.elvetor.fafala.R;

public class CouponHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.coupon_img_view)
    public ImageView mCouponImgView;
    @BindView(R.id.coupon_title)
    public TextView mCouponTitle;
    @BindView(R.id.coupon_tag_layout)
    public FlowLayout mCouponTagLayout;
    @BindView(R.id.coupon_price_tv)
    public TextView mCouponPriceTv;
    @BindView(R.id.coupon_sold_count_tv)
    public TextView mCouponSoldCountTv;
    @BindView(R.id.receive_coupon_btn)
    public Button mReceiveCouponBtn;
    @BindView(R.id.share_coupon_btn)
    public Button mShareCouponBtn;

    public CouponHolder(View itemView) {
        super(itemView);
        // Binding has to run in the constructor, because every public field stays null until it
        // does.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Call this before adding the new tags when a holder is reused, or the old coupon's tags stay
     * inside the flow layout.
     */
    public void clearTags() {
        mCouponTagLayout.removeAllViews();
    }
}
