package com.elvetor.fafala.ui.views;

import android.content.Intent;

import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;

/**
 * The left button (continue sharing) shares at once. The right one (go to login) stores the share
 * type in pendingShareType, then starts login with request code 1.
 */
class LoginDialogListener implements FlexibleDialog.ButtonCallback {
  final ArticleDetailParentView parentView;
  final int position;

  LoginDialogListener(ArticleDetailParentView parentView, int position) {
    this.parentView = parentView;
    this.position = position;
  }

  @Override
  public void onCancel() {
    parentView.shareTo(position);
  }

  @Override
  public void onConfirm() {
    parentView.pendingShareType = position;

    Intent intent = new Intent(parentView.activity, LoginActivity.class);
    parentView.activity.startActivityForResult(intent, 1);
  }
}
