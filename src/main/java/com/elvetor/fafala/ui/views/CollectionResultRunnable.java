/*
 * Applies an add-favorite result to the article detail view, using the uid and article id held by
 * the callback that created it.
 */
package com.elvetor.fafala.ui.views;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class CollectionResultRunnable implements Runnable {
  final ArticleDetailParentView.AddFavoriteCallback owner;
  final boolean collected;

  CollectionResultRunnable(ArticleDetailParentView.AddFavoriteCallback owner, boolean collected) {
    this.owner = owner;
    this.collected = collected;
  }

  @Override
  public void run() {
    // Treated as success when the server reports collected, or when favoriteStore has no entry for
    // this uid and article; only a false result with an existing local entry shows the failure
    // toast. On success the star turns pressed, collected is set and the pair is stored locally.
    if (collected || owner.parentView.favoriteStore.find(owner.uid, owner.articleId) == null) {
      owner.parentView.mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_pressed);
      owner.parentView.collected = true;
      String errorMessage = owner.parentView.activity.getString(R.string.collection_success_msg);
      ToastHelper.getInstance().showToast(owner.parentView.activity, errorMessage);

      owner.parentView.favoriteStore.add(owner.uid, owner.articleId);
    } else {
      String errorMessage = owner.parentView.activity.getString(R.string.collection_fail_msg);
      ToastHelper.getInstance().showToast(owner.parentView.activity, errorMessage);
    }
  }
}
