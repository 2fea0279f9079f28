package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.dao.ArticleCollectionDao;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;

class FavDeleteSuccessRunnable implements Runnable {
  final FavActivity.CancelFavCallback task;
  final FavActivity activity;
  final boolean success;
  FavDeleteSuccessRunnable(FavActivity.CancelFavCallback task,FavActivity activity,boolean success) {
    this.task = task;
    this.activity = activity;
    this.success = success;
  }

  @Override public void run(
    
  ) {
     // The progress dialog is dismissed first, whatever the outcome.
     activity.progressDialog.dismiss();

        // On success, the article at task.articleIndex is removed from the local collection store
        // for the logged-in user, and the list is reloaded from the server. That index must still
        // point at the same item.
        if(success) {
            ConfigPb.msg_article_base data =
                    activity.articleAdapter.getArticle(task.articleIndex);
            new ArticleCollectionDao().remove(
                  ShareManager.getInstance().userLogin.getUid(), data.getId());
            activity.loadFavorites();
        }else {
            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.fav_delete_fail));
        }
  }

}
