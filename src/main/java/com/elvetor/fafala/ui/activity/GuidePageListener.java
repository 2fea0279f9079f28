/*
 * Page-change listener for the guide pager. Only page selection does anything: it asks
 * GuideActivity to select the indicator at the new position. Both scroll callbacks are empty.
 */
package com.elvetor.fafala.ui.activity;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
  final GuideActivity activity;
  GuidePageListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageScrollStateChanged(
    int arg0
  ) {

  }

  @Override public void onPageScrolled(
    int arg0,
    float arg1,
    int arg2
  ) {

  }

  @Override public void onPageSelected(
    int position
  ) {
    activity.selectIndicator(position);
  }

}
