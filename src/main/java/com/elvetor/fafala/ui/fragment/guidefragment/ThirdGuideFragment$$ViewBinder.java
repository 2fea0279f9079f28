/*
 * Connects ThirdGuideFragment to its inflated layout by putting guide_btn into skipBtn and sending
 * that button's clicks to the fragment's onClick through GuideButtonClickListener.
 */
package com.elvetor.fafala.ui.fragment.guidefragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class ThirdGuideFragment$$ViewBinder<T extends ThirdGuideFragment> implements ButterKnife.ViewBinder<T> {
	public void bind(ButterKnife.Finder finder, T fragment, Object source) {
		// Fails with an exception when the layout has no guide_btn, so the layout and this id must
		// stay in step.
		View view = (View) finder.findRequiredView(source, R.id.guide_btn, "field 'skipBtn' and method 'onClick'");
		fragment.skipBtn = ((Button) finder.castView(view, R.id.guide_btn, "field 'skipBtn'"));
		view.setOnClickListener(new GuideButtonClickListener(this, fragment));
	}

	public void unbind(T fragment) {
		// Only the field is cleared, and the click listener stays on the view.
		fragment.skipBtn = null;
	}
}
