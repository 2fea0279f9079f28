/*
 * Makes the sort menu's scroll view visible as soon as the manager's show animation starts, so the
 * view is visible for the whole animation.
 */
package com.elvetor.fafala.ui.manager;

import android.view.View;
import android.view.animation.Animation;

class MenuShowListener implements Animation.AnimationListener {
	final SortMenuManager manager;

	MenuShowListener(SortMenuManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		manager.scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
