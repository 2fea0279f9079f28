/*
 * Reports a failed cancel-favorite request on FavActivity. When run, it first closes the
 * activity's progress dialog, then shows the fav_delete_fail toast using the activity as context.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class FavDeleteFailRunnable implements Runnable {
  final FavActivity.CancelFavCallback task;
  final FavActivity activity;
  FavDeleteFailRunnable(FavActivity.CancelFavCallback task,FavActivity activity) {
    this.task = task;
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
     activity.progressDialog.dismiss();
        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.fav_delete_fail));
  }

}
