package com.elvetor.fafala.ui.activity;

import android.view.animation.Animation;

/**
 * Marks the splash animation done when it ends and lets LaunchActivity move on if the auth load
 * has finished too.
 */
class SplashAnimationListener implements Animation.AnimationListener {
    final LaunchActivity activity;

    SplashAnimationListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationDone = true;
        activity.navigateNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
