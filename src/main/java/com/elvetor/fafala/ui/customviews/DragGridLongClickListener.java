/*
 * Starts a drag when a grid item is long-pressed, unless the grid's own long-click listener
 * consumes the press. It reads the last touch event stored on the grid and records the item's size
 * and the touch offsets within the item and on screen. It then snapshots the item's view into a
 * bitmap for the floating drag image and hides the original cell.
 */
package com.elvetor.fafala.ui.customviews;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvetor.fafala.R;

class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {

    private final DragGrid grid;

    DragGridLongClickListener(final DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                   final int position, final long id){
        boolean result = false;
        if (grid.onItemLongClickListener != null) {
            result = grid.onItemLongClickListener.onItemLongClick(parent, view, position, id);
        }

        // Only an unconsumed press starts a drag; returning true tells the AdapterView that the
        // long click was handled.
        if (!result) {
            // Used to adjust drag view location
            final int xc = (int) (grid.motionEvent.getX());
            final int yc = (int) (grid.motionEvent.getY());

            grid.dragSourcePosition = position;
            grid.dragPosition = position;

            // 第一项不能拖动
            if (grid.dragSourcePosition > 0) {
                // The grid holds views only for visible rows, so the child index is the adapter
                // position minus the first visible position; for example, position 7 with first
                // visible 4 is child 3.
                final ViewGroup item =
                        (ViewGroup) grid.getChildAt(grid.dragPosition - grid.getFirstVisiblePosition());
                final TextView text = (TextView) item.findViewById(R.id.item_text);
                text.setSelected(true);
                text.setEnabled(false);
                grid.itemHeight = item.getHeight();
                grid.itemWidth = item.getWidth();
                grid.itemTotalCount = grid.getCount();

                if (grid.dragPosition != AdapterView.INVALID_POSITION) {
                    // Offset of the press inside the item, taken from downX and downY stored on
                    // the grid.
                    grid.dragPointX = grid.downX - item.getLeft();
                    grid.dragPointY = grid.downY - item.getTop();

                    // Raw screen coordinates minus view-local ones give the grid's origin on
                    // screen; for example, rawX 300 and x 260 give 40.
                    grid.dragOffsetX = (int) (grid.motionEvent.getRawX() - xc);
                    grid.dragOffsetY = (int) (grid.motionEvent.getRawY() - yc);

                    // Dropping the old cache first makes the snapshot show the item's current
                    // state, including the selected, disabled text set above.
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);

                    final Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                    grid.vibrator.vibrate(50);
                    grid.startDrag(bm, (int) grid.motionEvent.getRawX(), (int) grid.motionEvent.getRawY());
                    grid.hideDropItem();
                    // The real cell is hidden so only the floating bitmap shows while dragging.
                    item.setVisibility(View.INVISIBLE);
                    grid.isMoving = false;
                    // Finally request that we receive all touch events from parents
                    // (so that scroll views etc. don't try and steal our events)
                    grid.requestDisallowInterceptTouchEvent(true);
                    result = true;
                }
            }
        }
        return result;
    }
}
