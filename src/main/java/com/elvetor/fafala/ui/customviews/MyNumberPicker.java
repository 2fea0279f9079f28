/*
 * NumberPicker that restyles its internal EditText as it is added: 15 sp grey text that cannot
 * take focus, so values cannot be typed. All three addView overloads route the child through
 * updateView, so the styling applies even to children added while the superclass constructor is
 * running.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker{
	/**
	 * A compile-time constant, so it already holds 15 while the superclass constructor calls
	 * addView, before this class's field initialisers have run.
	 */
	private final float textSize = 15f;
	private Context context;

	public MyNumberPicker(Context context) {
		super(context);
		this.context = context;
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateView(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateView(child);
	}

	public void updateView(View child) {
		if (child instanceof EditText) {
			((EditText) child).setTextSize(textSize);
			((EditText) child)
					.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			// With focus disabled, the keyboard never opens on the field and the value changes
			// only by scrolling.
			child.setFocusable(false);
		}
	}
}
