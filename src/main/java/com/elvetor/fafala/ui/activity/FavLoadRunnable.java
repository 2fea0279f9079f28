/*
 * Delivers a loaded favorites list to FavActivity. When run, it ends the pull-to-refresh
 * animation, switches to the list view, then gives the list to the adapter with 0 as the second
 * argument.
 */
package com.elvetor.fafala.ui.activity;

import java.util.List;

class FavLoadRunnable implements Runnable {
  final FavActivity.LoadFavCallback task;
  final FavActivity activity;
  final List list;
  FavLoadRunnable(FavActivity.LoadFavCallback task,FavActivity activity,List list) {
    this.task = task;
    this.activity = activity;
    this.list = list;
  }

  @Override public void run(
    
  ) {
    
        activity.mRefleshLayout.refreshComplete();
        activity.showList();
        activity.articleAdapter.setArticles(list, 0);
  }

}
