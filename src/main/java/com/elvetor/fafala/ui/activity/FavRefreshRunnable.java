/*
 * Runnable that, when run, calls showLoadError to put FavActivity into its load-error display.
 */
package com.elvetor.fafala.ui.activity;

class FavRefreshRunnable implements Runnable {
  final FavActivity.RefreshHandler task;
  final FavActivity activity;
  FavRefreshRunnable(FavActivity.RefreshHandler task,FavActivity activity) {
    this.task = task;
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
    activity.showLoadError();
  }

}
