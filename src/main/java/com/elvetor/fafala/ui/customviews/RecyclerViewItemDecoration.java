package com.elvetor.fafala.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given thickness under each row of a list (and, for a grid, right of each cell),
 * drawn in the divider colour.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        List, Grid
    }

    private final DividerType type;
    private final int size;
    private final Paint paint = new Paint();

    public RecyclerViewItemDecoration(DividerType type, int size) {
        this.type = type;
        this.size = size;
        paint.setColor(0xffe5e5e5);
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, type == DividerType.Grid ? size : 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (type == DividerType.Grid ? size : 0),
                    child.getBottom() + size, paint);
            if (type == DividerType.Grid) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
