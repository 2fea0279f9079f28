package com.elvetor.fafala.ui.activity;

class RefreshRunnable implements Runnable {
  final DetailShareActivity.ShareCallback task;
  final DetailShareActivity activity;
  RefreshRunnable(DetailShareActivity.ShareCallback task,DetailShareActivity activity) {
    this.task = task;
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
    // Calls refreshComplete() on DetailShareActivity's refresh layout, which is looked up when this runs.
    activity.mRefleshLayout.refreshComplete();
  }

}
