/*
 * Runs when a remove-favorite request fails outright: it dismisses the parent's progress dialog
 * and shows the delete-failure toast, leaving the star and the collected flag unchanged.
 */
package com.elvetor.fafala.ui.views;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class FavoriteDeleteFailRunnable implements Runnable {
  final ArticleDetailParentView.CancelFavoriteCallback owner;
  final ArticleDetailParentView parentView;

  FavoriteDeleteFailRunnable(ArticleDetailParentView.CancelFavoriteCallback owner, ArticleDetailParentView parentView) {
    this.owner = owner;
    this.parentView = parentView;
  }

  @Override
  public void run() {
    parentView.progressDialog.dismiss();
    String errorMessage = parentView.activity.getString(R.string.fav_delete_fail);
    ToastHelper.getInstance().showToast(parentView.activity, errorMessage);
  }
}
