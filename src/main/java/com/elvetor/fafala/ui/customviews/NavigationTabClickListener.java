/*
 * Switches the scroll view's ViewPager to the page whose index is stored as the clicked tab's tag.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

class NavigationTabClickListener implements View.OnClickListener {

    final NavigationHorizontalScrollView scrollView;

    NavigationTabClickListener(final NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(final View v) {
        // The tag must be an Integer; a missing tag fails on unboxing.
        final int position = (Integer) v.getTag();
        scrollView.viewPager.setCurrentItem(position);
    }
}
