package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that turns by a given angle on each call, adding to the turns before.
 */
public class RotateImageView extends ImageView {

    private float angle = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns clockwise by degrees from the last target angle, animated or at once. Two calls of
     * 180 bring the image back to its start.
     */
    public void rotate(int degrees, boolean animated) {
        angle += degrees;
        if (animated) {
            animate().rotation(angle);
        } else {
            setRotation(angle);
        }
    }
}
