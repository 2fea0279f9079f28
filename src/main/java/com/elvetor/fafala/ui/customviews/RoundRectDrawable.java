/*
 * Draws a rectangle whose four corners each have their own radius, filled and optionally outlined.
 * The outline path is rebuilt only in setBounds. A change of stroke width therefore re-runs
 * setBounds with the stored bounds, while the radius setters take effect at the next bounds
 * change. When strokeInset is set, the path is pulled in by half the stroke width so the stroke,
 * centred on the path, stays inside the bounds.
 */
package com.elvetor.fafala.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

    private final boolean strokeInset;

    /**
     * Zero means no outline is drawn.
     */
    private int strokeWidth = 0;
    private int strokeColor;
    private int fillColor;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private Path path;
    private final Paint paint;
    /**
     * Last bounds passed to setBounds, kept so setStrokeWidth can rebuild the path.
     */
    private int boundsLeft;
    private int boundsTop;
    private int boundsRight;
    private int boundsBottom;

    public RoundRectDrawable(final int topLeftRadius,
                             final int topRightRadius,
                             final int bottomRightRadius,
                             final int bottomLeftRadius,
                             final boolean strokeInset,
                             final int fillColor) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeInset = strokeInset;
        this.fillColor = fillColor;
    }

    public RoundRectDrawable(final int cornerRadius,
                             final boolean strokeInset,
                             final int fillColor) {
        bottomLeftRadius = bottomRightRadius = topRightRadius = topLeftRadius = cornerRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeInset = strokeInset;
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(final int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBounds(boundsLeft, boundsTop, boundsRight, boundsBottom);
    }

    public void setStrokeColor(final int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(final int fillColor) {
        this.fillColor = fillColor;
    }

    public void setCornerRadius(final int cornerRadius) {
        bottomLeftRadius = bottomRightRadius = topRightRadius = topLeftRadius = cornerRadius;
    }

    public void setCornerRadii(final int topLeftRadius,
                             final int topRightRadius,
                             final int bottomRightRadius,
                             final int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the rounded corners is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        boundsLeft = left;
        boundsTop = top;
        boundsRight = right;
        boundsBottom = bottom;

        if (strokeInset) {
            // Example: strokeWidth 4 gives inset 2, so bounds 0..100 become 2..98; integer
            // division drops half a pixel for odd widths.
            final int inset = strokeWidth / 2;
            left += inset;
            top += inset;
            right -= inset;
            bottom -= inset;
        }

        // The path runs clockwise, starting where the top-left corner's curve ends. Each corner
        // arc sits in a square of side twice its radius and sweeps 90 degrees.
        path = new Path();
        path.moveTo(left + topLeftRadius, top);
        path.lineTo(right - topRightRadius, top);
        // The top-right square spans x from right-2r to right and y from top to top+2r. The sweep
        // runs from -90 (top) to 0 (right side).
        path.arcTo(new RectF(right - topRightRadius * 2, top,
                right, top + topRightRadius * 2), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - bottomRightRadius * 2, bottom - bottomRightRadius * 2,
                right, bottom), 0, 90);
        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - bottomLeftRadius * 2,
                left + bottomLeftRadius * 2, bottom), 90, 90);
        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + topLeftRadius * 2,
                top + topLeftRadius * 2), 180, 90);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Fill is skipped for a fully transparent color. The stroke is drawn second so it sits on
        // top of the fill.
        if (fillColor != Color.TRANSPARENT) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            // One Paint serves both passes, so color and style are set again before each drawPath.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

}
