/*
 * Finishes a grid-to-grid move animation for SortMenuManager. While it runs, the manager's
 * animating flag blocks further taps. At the end the snapshot is removed from its overlay, and the
 * grid passed in decides the bookkeeping: a DragGrid means the item left the drag adapter, so the
 * other grid's footer returns and the drag adapter drops its selected item; any other grid means
 * the reverse.
 */
package com.elvetor.fafala.ui.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.elvetor.fafala.ui.customviews.DragGrid;

class MenuMoveListener implements Animation.AnimationListener {
	final SortMenuManager manager;
	final ViewGroup group;
	final View movingView;
	final GridView target;

	MenuMoveListener(SortMenuManager manager, ViewGroup group, View movingView, GridView target) {
		this.manager = manager;
		this.group = group;
		this.movingView = movingView;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		manager.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		group.removeView(movingView);
		if (target instanceof DragGrid) {
			manager.notDragAdapter.setShowFooter(true);
			manager.notDragAdapter.notifyDataSetChanged();
			manager.dragAdapter.removeSelected();
		} else {
			// Re-enables the drag list's last item, which onItemClick disabled while the item was
			// moving in.
			manager.dragAdapter.setLastItemEditable(true);
			manager.dragAdapter.notifyDataSetChanged();
			manager.notDragAdapter.removeSelected();
		}
		manager.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
