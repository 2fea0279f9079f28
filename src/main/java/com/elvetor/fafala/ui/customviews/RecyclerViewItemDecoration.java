/*
 * Reserves a strip of thickness pixels after each item in getItemOffsets, then paints into that
 * strip in onDraw for each child currently laid out. The colour and padding are read only while
 * drawing; they never change the reserved space.
 */
package com.elvetor.fafala.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of one colour under each item of a vertical list (DividerType.List) or around each
 * cell of a grid (DividerType.Grid), of the thickness given in pixels, inset by the padding.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        List,
        Grid
    }

    private final DividerType type;
    private final int thickness;
    private final Paint paint = new Paint();
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public RecyclerViewItemDecoration(DividerType type, int thickness) {
        this.type = type;
        this.thickness = thickness;
        paint.setColor(0xFFDDDDDD);
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    /** Insets of the divider lines, in pixels. */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == DividerType.Grid) {
            // Grid cells get the strip on the right as well as at the bottom, so each cell sits
            // thickness pixels from its neighbours on both axes.
            outRect.set(0, 0, thickness, thickness);
        } else {
            outRect.set(0, 0, 0, thickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom();
            // Example: a child with left 0, right 360 and bottom 200, thickness 2, padding left 16
            // and the rest 0 gives a line from x 16 to 360 and y 200 to 202.
            c.drawRect(child.getLeft() + paddingLeft, bottom + paddingTop,
                    child.getRight() - paddingRight, bottom + thickness - paddingBottom, paint);
            if (type == DividerType.Grid) {
                int right = child.getRight();
                // The vertical line spans only the child's own height, top to bottom, shrunk by
                // the top and bottom padding.
                c.drawRect(right + paddingLeft, child.getTop() + paddingTop,
                        right + thickness - paddingRight, bottom - paddingBottom, paint);
            }
        }
    }
}
