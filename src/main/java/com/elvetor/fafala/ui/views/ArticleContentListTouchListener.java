package com.elvetor.fafala.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes each list touch to the activity's swipe-back gesture detector as well. Returning false
 * lets the list handle the touch too.
 */
class ArticleContentListTouchListener implements View.OnTouchListener {
    final ArticleDetailParentView parentView;

    ArticleContentListTouchListener(ArticleDetailParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parentView.activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
