package com.elvetor.fafala.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * parentView.contentWebView, the view this listens on, gets a copy of each touch.
 * Returning false keeps normal handling.
 */
class ArticleWebViewTouchListener implements View.OnTouchListener {
    final ArticleDetailParentView parentView;

    ArticleWebViewTouchListener(ArticleDetailParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parentView.contentWebView.onTouchEvent(event);
        return false;
    }
}
