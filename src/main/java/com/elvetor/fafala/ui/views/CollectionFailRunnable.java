/*
 * Runs when an add-favorite request fails: it closes the parent's progress dialog and shows the
 * request-failure toast in the parent's activity, leaving the star and collected flag as they
 * were.
 */
package com.elvetor.fafala.ui.views;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class CollectionFailRunnable implements Runnable {
  final ArticleDetailParentView.AddFavoriteCallback owner;

  CollectionFailRunnable(ArticleDetailParentView.AddFavoriteCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    String errorMessage = owner.parentView.activity.getString(R.string.collection_fail_by_request);

    owner.parentView.progressDialog.cancel();
    ToastHelper.getInstance().showToast(owner.parentView.activity, errorMessage);
  }
}
