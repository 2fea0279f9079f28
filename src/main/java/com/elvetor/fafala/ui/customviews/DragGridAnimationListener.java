/*
 * Tracks the item-shift animations of a DragGrid. The grid is marked as moving when one starts.
 * When the animation whose string form matches the grid's last animation id ends, the dragged item
 * is moved in the adapter and the drag positions catch up to the drop slot.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.animation.Animation;

import com.elvetor.fafala.ui.adapter.NavigationSortAdapter;

class DragGridAnimationListener implements Animation.AnimationListener {

    private final DragGrid grid;

    DragGridAnimationListener(final DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        grid.isMoving = true;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Several animations may end one after another, but only the matching one commits, so the
        // adapter is reordered once per drop.
        if (animation.toString().equalsIgnoreCase(grid.lastAnimationId)) {
            final int newPosition = grid.dropPosition;

            final NavigationSortAdapter adapter = (NavigationSortAdapter) grid.getAdapter();

            adapter.moveItem(grid.dragSourcePosition, newPosition);

            // Source and current drag position become the drop slot, so the next move starts from
            // where the item now sits.
            grid.dragSourcePosition = grid.dropPosition;
            grid.dragPosition = grid.dropPosition;
            grid.isMoving = false;
        }
    }
}
