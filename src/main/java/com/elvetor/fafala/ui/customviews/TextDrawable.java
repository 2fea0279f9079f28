package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * {@link Drawable} which renders a string of text.
 */
public class TextDrawable extends Drawable {
    /**
     * Resolves the theme's textAppearance reference; only its resource id is read.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};

    /**
     * Order matters: getIndex returns positions in this array, so switch cases 0 to 3 stand for
     * size, typeface, style and color.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor
    };

    private Resources resources;

    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private TextPaint textPaint;
    private ColorStateList textColor;
    private Rect bounds;
    private Path path;

    /**
     * Snapshot of current layout to use for rendering
     */
    private StaticLayout layout;

    /**
     * Values the typeface attribute may hold. Any other value, including the default -1, leaves
     * the typeface null.
     */
    private static final int TYPEFACE_SANS = 1;

    private static final int TYPEFACE_SERIF = 2;

    private static final int TYPEFACE_MONOSPACE = 3;

    /**
     * Size, typeface, style and color come from the theme's textAppearance. Without one, 15 px,
     * black and the default typeface apply.
     */
    public TextDrawable(Context context) {
        resources = context.getResources();
        bounds = new Rect();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = resources.getDisplayMetrics().density;
        textPaint.setDither(true);

        // Fallback size in raw pixels, used unscaled when the appearance gives no size.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;

        final TypedArray textAppearance =
                context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // -1 means the theme sets no textAppearance, and the second lookup is skipped.
        final int textAppearanceResId = textAppearance.getResourceId(0, -1);
        textAppearance.recycle();

        final TypedArray attributes = textAppearanceResId != -1 ?
                context.obtainStyledAttributes(textAppearanceResId, TEXT_ATTRS) : null;

        if (attributes != null) {
            for (int i = 0; i < attributes.getIndexCount(); i++) {
                int attr = attributes.getIndex(i);
                switch (attr) {
                    case 0:
                        textSize = attributes.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        typefaceIndex = attributes.getInt(attr, typefaceIndex);
                        break;
                    case 2:
                        styleIndex = attributes.getInt(attr, styleIndex);
                        break;
                    case 3:
                        textColor = attributes.getColorStateList(attr);
                        break;
                }
            }
            attributes.recycle();
        }

        // Must run before anything that reads textColor, such as isStateful or a state change,
        // since those would fail on null.
        setTextColor(textColor == null ? ColorStateList.valueOf(Color.BLACK) : textColor);
        applyTextSize(textSize);

        Typeface typeface = null;
        switch (typefaceIndex) {
            case TYPEFACE_SANS:
                typeface = Typeface.SANS_SERIF;
                break;
            case TYPEFACE_SERIF:
                typeface = Typeface.SERIF;
                break;
            case TYPEFACE_MONOSPACE:
                typeface = Typeface.MONOSPACE;
                break;
        }
        setTypefaceStyle(typeface, styleIndex);
    }

    /**
     * Set the content of this drawable. Does not create
     * a copy of the text, so changing the object passed in
     * will have direct consequences on the drawable.
     *
     * @param text Text to render.
     */
    public void setText(CharSequence text) {
        // Null becomes an empty string, so layout and drawing never see null.
        this.text = text == null ? "" : text;
        updateLayout();
    }

    /**
     * The content of the drawable. It is unlikely that the returned object contains
     * a copy of the content originally passed.
     *
     * @return Text which may be of type other than {@link String}.
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * Returns the original text size of the paint.
     *
     * @return the original size of the paint.
     *
     * @see #setTextSize(int, float)
     * @see #setTextSize(float)
     */
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Sets the default text size, interpreted as "scaled pixel" units.
     *
     * @param size The new default text size, in scaled pixels.
     */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Set the default text size to the given value in the given units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        applyTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    /**
     * Size is in pixels. The layout is rebuilt only when the value actually changes.
     */
    private void applyTextSize(float size) {
        if (size != textPaint.getTextSize()) {
            textPaint.setTextSize(size);
            updateLayout();
        }
    }

    /**
     * Returns the text scale along the X axis.
     *
     * @return the text scale along the X axis.
     */
    public float getTextScaleX() {
        return textPaint.getTextScaleX();
    }

    /**
     * Set the default horizontal scale factor of the text.  A value of 1.0 is
     * the default; values greater than 1.0 stretch the text wider, and values
     * less than 1.0 make the text narrower.
     *
     * @param scaleX
     */
    public void setTextScaleX(float scaleX) {
        if (scaleX != textPaint.getTextScaleX()) {
            textPaint.setTextScaleX(scaleX);
            updateLayout();
        }
    }

    /**
     * Gets the text alignment.
     *
     * @return The text alignment.
     */
    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Sets the text alignment.
     *
     * @param align The text alignment {@link Layout.Alignment}.
     */
    public void setAlignment(Layout.Alignment align) {
        if (alignment != align) {
            alignment = align;
            updateLayout();
        }
    }

    /**
     * Sets the text typeface in which the text should be displayed. Note that not
     * all Typeface families actually have bold and italic variants, so you may
     * need to use {@link #setTypefaceStyle(Typeface, int)} to get the appearance
     * that you actually want.
     *
     * @see #getTypeface()
     */
    public void setTypeface(Typeface typeface) {
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);
            updateLayout();
        }
    }

    /**
     * Sets the text typeface and style, faking bold and italic where the
     * typeface has no such variant.
     *
     * @see #setTypeface(Typeface)
     */
    public void setTypefaceStyle(Typeface typeface, int style) {
        // Style 0 and the -1 default take the plain branch, which clears any faked bold or skew.
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);

            // now compute what (if anything) we need to do to get the appearance
            // that we may have been requested to render. Note that it can be
            // "bold", "italic" or "bold|italic".
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            // Style bits the typeface cannot supply are simulated. Asking bold|italic (3) of a
            // face whose style is bold (1) leaves need = 2, so only the skew is faked.
            int need = style & ~typefaceStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            // Negative skew slants the glyphs to the right, approximating italic.
            textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    /**
     * Gets the current {@link Typeface} that is used to style the text.
     */
    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    /**
     * Sets the default text color of this drawable.
     *
     * @param color Text color.
     */
    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Sets the default text color of this drawable.
     *
     * @param color Text color state list.
     */
    public void setTextColor(ColorStateList color) {
        textColor = color;
        applyStateColor(getState());
    }

    /**
     * Sets a path to follow.
     *
     * @param path Path to follow when rendering.
     */
    public void setPath(Path path) {
        if (this.path != path) {
            this.path = path;
            updateLayout();
        }
    }

    /**
     * Rebuilds the cached layout and intrinsic bounds after any change that affects text metrics.
     */
    private void updateLayout() {
        if (path != null) {
            // no cached layout when rendering along a path
            layout = null;
            // bounds cannot be measured when rendering along a path
            bounds.setEmpty();
        } else {
            // uses static layout when rendering plain text
            double width = Math.ceil(Layout.getDesiredWidth(text, textPaint));
            layout = new StaticLayout(text, textPaint, (int) width, alignment, 1.0f, 0.0f, false);
            // Intrinsic size equals the laid-out text. onBoundsChange later overwrites it with
            // whatever bounds the host sets.
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    /**
     * Returns true only when the paint color changed, which tells Drawable to redraw. -1 is used
     * for states the list does not cover.
     */
    private boolean applyStateColor(final int[] stateSet) {
        boolean changed = false;
        final int newTextColor = textColor.getColorForState(stateSet, -1);
        if (textPaint.getColor() != newTextColor) {
            textPaint.setColor(newTextColor);
            changed = true;
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return textColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return applyStateColor(stateSet);
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 reports no intrinsic size, as happens when drawing along a path.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public void draw(Canvas c) {
        // use bounds for rendering offset
        final Rect bounds = getBounds();
        // Saving and restoring keeps the translate limited to this draw call.
        final int count = c.save();
        c.translate(bounds.left, bounds.top);
        // rendering to canvas depends directly on rendering pattern
        if (path == null) {
            layout.draw(c);
        } else {
            // render using path
            c.drawTextOnPath(text.toString(), path, 0, 0, textPaint);
        }
        c.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (textPaint.getAlpha() != alpha) {
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (textPaint.getColorFilter() != cf) {
            textPaint.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
