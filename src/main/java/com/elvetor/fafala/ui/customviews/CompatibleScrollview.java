/*
 * A ScrollView that takes over a touch gesture once its vertical travel passes the system touch
 * slop, and reports scroll changes to an optional listener. onInterceptTouchEvent stores the raw
 * position on down. On each move it compares the raw Y distance from that point with touchSlop,
 * and past the slop it returns true so the ScrollView handles the rest of the gesture.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CompatibleScrollview extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Scaled touch slop from ViewConfiguration, read in every constructor.
     */
    private int touchSlop;
    private ScrollListener scrollListener;

    public CompatibleScrollview(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public CompatibleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }
    public CompatibleScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical distance counts. With a slop of 16 px, a move from raw Y 100 to
                // 120 is intercepted, while a move to 110 is not.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        // Down events and short moves fall through to the normal ScrollView rule.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the base class has updated its scroll state, unlike in
        // ArticleDetailWebView.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
