/*
 * When run, it sets indicatorsReady on the holder's activity and then calls setupIndicators, in
 * that order.
 */
package com.elvetor.fafala.ui.activity;

class GuideFinishRunnable implements Runnable {
  final GuideFinishCallback holder;
  GuideFinishRunnable(GuideFinishCallback holder) {
    this.holder = holder;
  }

  @Override public void run(
    
  ) {
    holder.activity.indicatorsReady = true;
    holder.activity.setupIndicators();
  }

}
