/*
 * Holds the views of one row in an envelopes ranking list. They are bound by id in the constructor
 * from the row's item view, so they are ready as soon as the holder exists.
 */
package com.elvetor.fafala.ui.adapter.envelopes.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.CircleImageView;

public class EnvelopesRankHolder extends RecyclerView.ViewHolder {
    private Unbinder unbinder;

    @BindView(R.id.user_avatar_img)
    public CircleImageView mUserAvatar;
    @BindView(R.id.user_name_tv)
    public TextView mUserNameTv;
    @BindView(R.id.vip_icon)
    public ImageView mVipIcon;
    @BindView(R.id.money_tv)
    public TextView mMoneyTv;
    @BindView(R.id.time_tv)
    public TextView mTimeTv;
    @BindView(R.id.top_icon)
    public ImageView mTopIcon;
    @BindView(R.id.top_name_tv)
    public TextView mTopNameTv;

    public EnvelopesRankHolder(View itemView) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);
    }

    /**
     * This only hides the VIP and top views. A recycled holder keeps them hidden until the caller
     * sets them visible again.
     */
    public void hideVipAndTopViews() {
        mVipIcon.setVisibility(View.GONE);
        mTopIcon.setVisibility(View.GONE);
        mTopNameTv.setVisibility(View.GONE);
    }

    /**
     * Releases the bound views. The binding throws if this is called a second time on the same
     * holder.
     */
    public void unbind() {
        unbinder.unbind();
    }
}
