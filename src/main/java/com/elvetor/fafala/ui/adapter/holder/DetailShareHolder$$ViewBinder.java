/*
 * Butter Knife binder for DetailShareHolder. bind finds the time, path and reward text views of a
 * share row by id and assigns them. unbind sets those fields back to null; any missing id fails
 * the bind.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class DetailShareHolder$$ViewBinder<T extends DetailShareHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_detail_share_time_tv, "field 'mShareTimeTv'");
    target.mShareTimeTv = finder.castView(view, R.id.item_detail_share_time_tv, "field 'mShareTimeTv'");
    view = finder.findRequiredView(source, R.id.item_detail_share_way_tv, "field 'mShareWayTv'");
    target.mShareWayTv = finder.castView(view, R.id.item_detail_share_way_tv, "field 'mShareWayTv'");
    view = finder.findRequiredView(source, R.id.item_detail_share_award_tv, "field 'mShareAwardTv'");
    target.mShareAwardTv = finder.castView(view, R.id.item_detail_share_award_tv, "field 'mShareAwardTv'");
  }

  @Override public void unbind(T target) {
    target.mShareTimeTv = null;
    target.mShareWayTv = null;
    target.mShareAwardTv = null;
  }
}
