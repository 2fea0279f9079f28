/*
 * GridView that lays out all its rows at full height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NotDragGrid extends GridView {

	public NotDragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotDragGrid(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits
		// hold the mode; AT_MOST with it lets the grid be as tall as its content.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
