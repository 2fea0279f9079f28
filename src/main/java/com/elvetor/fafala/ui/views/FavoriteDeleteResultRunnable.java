/*
 * Applies a remove-favorite result to the article detail view, closing the progress dialog first
 * in both outcomes.
 */
package com.elvetor.fafala.ui.views;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.dao.ArticleCollectionDao;
import com.elvetor.fafala.session.ShareManager;

class FavoriteDeleteResultRunnable implements Runnable {
  final ArticleDetailParentView.CancelFavoriteCallback owner;
  final ArticleDetailParentView parentView;
  final boolean success;

  FavoriteDeleteResultRunnable(ArticleDetailParentView.CancelFavoriteCallback owner, ArticleDetailParentView parentView, boolean success) {
    this.owner = owner;
    this.parentView = parentView;
    this.success = success;
  }

  @Override
  public void run() {
    parentView.progressDialog.dismiss();
    // Success deletes the local record keyed by the logged-in user's uid and the article id, so
    // userLogin must be set, then resets the star and the collected flag; false shows the same
    // toast as an outright failure.
    if (success) {
      new ArticleCollectionDao().remove(ShareManager.getInstance().userLogin.getUid(), parentView.article.getId());
      parentView.mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_normal);
      parentView.collected = false;
    } else {
      String errorMessage = parentView.activity.getString(R.string.fav_delete_fail);
      ToastHelper.getInstance().showToast(parentView.activity, errorMessage);
    }
  }
}
