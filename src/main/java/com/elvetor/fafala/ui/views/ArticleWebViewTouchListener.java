package com.elvetor.fafala.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * The activity's swipe-back gesture detector gets a copy of each touch on the web view, which
 * would otherwise never reach the activity. Returning false keeps normal handling.
 */
class ArticleWebViewTouchListener implements View.OnTouchListener {
    final ArticleDetailParentView parentView;

    ArticleWebViewTouchListener(ArticleDetailParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parentView.activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
