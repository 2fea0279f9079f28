package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvetor.fafala.ui.adapter.NavigationSortAdapter;

/**
 * A grid whose items can be reordered by dragging, for a NavigationSortAdapter. A long press lifts
 * the item into a floating copy that follows the finger (DragGridLongClickListener); the items
 * between it and the cell under the finger slide over by one, and the adapter moves the item when
 * they stop (DragGridAnimationListener). The first item stays in place.
 */
public class DragGrid extends GridView {

    /** Where the last touch went down, in grid coordinates. */
    int downX;
    int downY;
    /** Where the finger holds the dragged item, measured from the item's top-left corner. */
    int dragPointX;
    int dragPointY;
    /** The grid's position on the screen. */
    int dragOffsetX;
    int dragOffsetY;
    int dragSourcePosition;
    int dragPosition;
    int dropPosition;
    int itemHeight;
    int itemWidth;
    int itemTotalCount;
    /** True while items slide; no further move starts until they stop. */
    boolean isMoving = false;
    /** Names the animation of the farthest item; its end commits the move. */
    String lastAnimationId;
    /** A copy of the last down event, read when the long press fires. */
    MotionEvent motionEvent;
    Vibrator vibrator;
    /** The caller's long-press listener. It is asked first, and returning true keeps the item still. */
    OnItemLongClickListener onItemLongClickListener;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragImageView;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        super.setOnItemLongClickListener(new DragGridLongClickListener(this));
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Shows every row, like NotDragGrid, so the enclosing scroll view does the scrolling.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            if (motionEvent != null) {
                motionEvent.recycle();
            }
            motionEvent = MotionEvent.obtain(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y);
                    if (!isMoving) {
                        onMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    onDrop();
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the snapshot as a floating window with its top-left corner at the item's place on the
     * screen; x and y are the finger's screen position.
     */
    void startDrag(Bitmap bm, int x, int y) {
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - dragPointX;
        windowParams.y = y - dragPointY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bm);
        windowManager.addView(dragImageView, windowParams);
    }

    /**
     * Until the drop, the adapter draws the cell the item moves into as an empty slot.
     */
    void hideDropItem() {
        ((NavigationSortAdapter) getAdapter()).setSelectionLocked(false);
    }

    private void onDrag(int x, int y) {
        windowParams.x = x - dragPointX + dragOffsetX;
        windowParams.y = y - dragPointY + dragOffsetY;
        windowManager.updateViewLayout(dragImageView, windowParams);
    }

    /**
     * Slides every item between the dragged one and the cell under the finger one cell towards the
     * dragged item's place.
     */
    private void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        if (position <= 0 || position >= itemTotalCount || position == dragPosition) {
            return;
        }
        dropPosition = position;
        getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
        int step = dropPosition > dragPosition ? 1 : -1;
        for (int pos = dragPosition + step; ; pos += step) {
            Animation animation = moveAnimation(pos, pos - step);
            animation.setAnimationListener(new DragGridAnimationListener(this));
            if (pos == dropPosition) {
                lastAnimationId = animation.toString();
            }
            getChildAt(pos - getFirstVisiblePosition()).startAnimation(animation);
            if (pos == dropPosition) {
                break;
            }
        }
        // Set at once: the animations report their start only on the next frame.
        isMoving = true;
    }

    private Animation moveAnimation(int from, int to) {
        int columns = getNumColumns();
        float dx = (to % columns - from % columns) * (itemWidth + getHorizontalSpacing());
        float dy = (to / columns - from / columns) * (itemHeight + getVerticalSpacing());
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * The adapter draws every cell with its text again.
     */
    private void onDrop() {
        NavigationSortAdapter adapter = (NavigationSortAdapter) getAdapter();
        adapter.setSelectionLocked(true);
        adapter.notifyDataSetChanged();
    }
}
