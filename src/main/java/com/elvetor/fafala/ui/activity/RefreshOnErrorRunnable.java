package com.elvetor.fafala.ui.activity;

class RefreshOnErrorRunnable implements Runnable {
  final DetailShareActivity.ShareCallback task;
  final DetailShareActivity activity;
  RefreshOnErrorRunnable(DetailShareActivity.ShareCallback task,DetailShareActivity activity) {
    this.task = task;
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
    // Calls refreshComplete() on the activity's refresh layout, which is read at run time.
    activity.mRefleshLayout.refreshComplete();
  }

}
