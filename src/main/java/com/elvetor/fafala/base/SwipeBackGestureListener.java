/*
 * Closes its BaseActivity when the user flings to the right: a fast, mostly horizontal
 * left-to-right fling finishes the activity, and any other fling is passed on without effect.
 */
package com.elvetor.fafala.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BaseActivity activity;

    SwipeBackGestureListener(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(final MotionEvent initialEvent, final MotionEvent moveEvent,
                           final float velocityX, final float velocityY) {
        if (initialEvent == null || moveEvent == null)
            return true;

        // Velocity is in pixels per second and moves are in raw pixels. A fling needs a horizontal
        // speed of at least 100, at most 250 of vertical travel and more than 200 of rightward
        // travel. E.g. x 50→300 with y 400→450 finishes the activity; a leftward fling gives a
        // negative moveX and falls through.
        if (Math.abs(velocityX) < 100)
            return true;

        final float moveY = Math.abs(initialEvent.getRawY() - moveEvent.getRawY());
        if (moveY > 250) {
            return true;
        }
        final float moveX = moveEvent.getRawX() - initialEvent.getRawX();
        if (moveX > 200) {
            activity.finish();
            return true;
        }
        return super.onFling(initialEvent, moveEvent, velocityX, velocityY);
    }
}
