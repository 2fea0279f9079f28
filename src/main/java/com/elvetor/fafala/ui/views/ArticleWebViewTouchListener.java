package com.elvetor.fafala.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * The activity's contentWebView, not parentView.contentWebView, gets a copy of each touch.
 * Returning false keeps normal handling.
 */
class ArticleWebViewTouchListener implements View.OnTouchListener {
    final ArticleDetailParentView parentView;

    ArticleWebViewTouchListener(ArticleDetailParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parentView.activity.contentWebView.onTouchEvent(event);
        return false;
    }
}
