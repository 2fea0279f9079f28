/*
 * Holds the friend name, invite time and share time views of an invite row. The constructor fills
 * the @Bind fields via Butter Knife from the given view.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class DetailInviteHolder {
	
	@Bind(R.id.item_detail_invite_friend_tv)//好友名称
    public TextView mInviteFriendTv;
	
	@Bind(R.id.item_detail_invite_invite_tv)//邀请时间
    public TextView mInviteInviteTv;
	
	@Bind(R.id.item_detail_invite_share_tv)//分享时间
    public TextView mInviteShareTv;
	
	 public DetailInviteHolder(View view) {
	        ButterKnife.bind(this,view);
	    }
	 
}
