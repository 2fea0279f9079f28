/*
 * Butter Knife binder for DetailInviteHolder. bind finds the friend-name, invite-time and
 * share-time text views by id and stores them in the holder. unbind nulls the same three fields.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class DetailInviteHolder$$ViewBinder<T extends DetailInviteHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the field from the quoted string; castView
    // then checks that the view fits the field's type.
    view = finder.findRequiredView(source, R.id.item_detail_invite_friend_tv, "field 'mInviteFriendTv'");
    target.mInviteFriendTv = finder.castView(view, R.id.item_detail_invite_friend_tv, "field 'mInviteFriendTv'");
    view = finder.findRequiredView(source, R.id.item_detail_invite_invite_tv, "field 'mInviteInviteTv'");
    target.mInviteInviteTv = finder.castView(view, R.id.item_detail_invite_invite_tv, "field 'mInviteInviteTv'");
    view = finder.findRequiredView(source, R.id.item_detail_invite_share_tv, "field 'mInviteShareTv'");
    target.mInviteShareTv = finder.castView(view, R.id.item_detail_invite_share_tv, "field 'mInviteShareTv'");
  }

  @Override public void unbind(T target) {
    target.mInviteFriendTv = null;
    target.mInviteInviteTv = null;
    target.mInviteShareTv = null;
  }
}
