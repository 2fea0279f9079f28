/*
 * A LinearLayoutManager that sizes its RecyclerView to fit every item plus fixed top and bottom
 * padding. onMeasure measures each adapter position through measureChild, which writes into the
 * shared childSize buffer. It sums item sizes along the orientation and takes the first item's
 * size across it. An EXACTLY spec then overrides either dimension, and the padding is added to the
 * height.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeRecycleLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer filled by measureChild: index 0 is width and index 1 is height, margins
     * included. It is reused for every item.
     */
    private int[] childSize = new int[2];
    private int paddingTop;
    private int paddingBottom;

    /**
     * paddingTop and paddingBottom are used only to enlarge the measured height.
     */
    public HomeRecycleLayoutManager(Context context, int paddingTop, int paddingBottom) {
        super(context);
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Uses the adapter's item count, so every item is measured, not only the ones on screen.
        // Zero items give a width of 0 and a height of just the padding.
        int childCount = getItemCount();
        for (int i = 0; i < childCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec
                    .UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec
                    .UNSPECIFIED), childSize);
            // When getOrientation() returns 0, item widths are added and the height is the first item's.
            // Otherwise heights are added and the width is the first item's.
            if (this.getOrientation() == 0) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Example for vertical orientation: items 300 px wide with heights 40 and 60 give
                // width 300 and height 100.
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // Only EXACTLY replaces the computed size. AT_MOST and UNSPECIFIED keep the sum, even if
        // it is larger than the AT_MOST size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }
        // Padding is added even when the height came from an EXACTLY spec. For example, an exact
        // 500 with padding 10 and 20 gives 530.
        int realHeight = height + paddingTop + paddingBottom;
        setMeasuredDimension(width, realHeight);
    }

    /**
     * 测量某个childView的宽高（含外边距），结果写入size
     *
     * @param recycler
     * @param index
     * @param widthSpec
     * @param heightSpec
     * @param size
     */
    private void measureChild(RecyclerView.Recycler recycler, int index, int widthSpec, int heightSpec, int[] size) {
        // If getting or measuring the view throws, the exception is swallowed. size then keeps the
        // values from the previous call, and onMeasure adds those for this index.
        try {
            View view = recycler.getViewForPosition(index);
            if (view != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(widthSpec, heightSpec);
                size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // After measuring, the view is handed back to the recycler so layout can reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
        }
    }
}
