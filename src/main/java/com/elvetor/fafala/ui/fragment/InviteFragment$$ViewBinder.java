/*
 * Finds the QR image view, the number text view and the share button of an invite fragment by
 * resource ID, casts each one into the matching field of the target, and attaches a click listener
 * to the share button. unbind sets those three fields back to null.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class InviteFragment$$ViewBinder<T extends InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_qrcode_iv, "field 'mQrcodeIv'");
    target.mQrcodeIv = finder.castView(view, R.id.invite_qrcode_iv, "field 'mQrcodeIv'");
    view = finder.findRequiredView(source, R.id.invite_user_number_tv, "field 'mNumberTv'");
    target.mNumberTv = finder.castView(view, R.id.invite_user_number_tv, "field 'mNumberTv'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onClick'");
    target.mShareBtn = finder.castView(view, R.id.share_btn, "field 'mShareBtn'");
    // The listener goes on the share-button view just looked up, so this line must come after that
    // lookup and before the variable is reused.
    view.setOnClickListener(
      new InviteClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mQrcodeIv = null;
    target.mNumberTv = null;
    target.mShareBtn = null;
  }
}
