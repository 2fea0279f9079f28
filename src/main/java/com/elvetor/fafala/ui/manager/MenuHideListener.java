package com.elvetor.fafala.ui.manager;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the scroll view only once the hide animation has ended, so it slides out before
 * disappearing.
 */
class MenuHideListener implements Animation.AnimationListener {
	final SortMenuManager manager;

	MenuHideListener(SortMenuManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		manager.scrollView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
