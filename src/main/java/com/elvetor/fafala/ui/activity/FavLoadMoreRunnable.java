/*
 * Runnable that, when run, calls showEmpty to put FavActivity into its empty-state display; it
 * keeps a reference to the RefreshHandler that created it.
 */
package com.elvetor.fafala.ui.activity;

class FavLoadMoreRunnable implements Runnable {
  final FavActivity.RefreshHandler task;
  final FavActivity activity;
  FavLoadMoreRunnable(FavActivity.RefreshHandler task,FavActivity activity) {
    this.task = task;
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
    activity.showEmpty();
  }

}
