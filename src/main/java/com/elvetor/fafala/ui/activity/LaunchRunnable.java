/*
 * When run, it calls navigateNext on the activity held by the LoadAuthThread.
 */
package com.elvetor.fafala.ui.activity;

class LaunchRunnable implements Runnable {
  final LaunchActivity.LoadAuthThread task;
  LaunchRunnable(LaunchActivity.LoadAuthThread task) {
    this.task = task;
  }

  @Override public void run(
    
  ) {
   task.activity.navigateNext();
  }

}
