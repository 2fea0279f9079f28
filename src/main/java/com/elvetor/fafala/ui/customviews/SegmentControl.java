/*
 * Builds four equal-width text segments in the constructor, tags each with its index, and selects
 * index 0 before any listener can be set. setCurrentIndex repaints every segment from the stored
 * index. onClick reads a segment's tag and goes through setCurrentIndex, adding only the listener
 * call.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.fafala.R;

/**
 * A row of four font-size segments, small to extra large, with one selected. Index 0 is the
 * smallest.
 */
public class SegmentControl extends LinearLayout implements View.OnClickListener {

    public interface OnSegmentControlClickListener {
        void onFontSizeSelected(int index);
    }

    private static final String[] LABELS = {"小", "中", "大", "特大"};

    /**
     * Stays -1 until the constructor's setCurrentIndex(0) runs. An index outside 0 to 3 passed
     * later leaves no segment selected and turns every tap into a change.
     */
    private int currentIndex = -1;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            TextView segment = new TextView(context);
            segment.setGravity(Gravity.CENTER);
            segment.setText(LABELS[i]);
            // onClick reads the position back from this tag, so the tag must stay an Integer.
            segment.setTag(i);
            segment.setOnClickListener(this);
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentIndex(0);
    }

    /**
     * Marks the segment as selected without telling the listener.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        int selectedColor = ContextCompat.getColor(getContext(), R.color.ffl_primary);
        int normalColor = ContextCompat.getColor(getContext(), R.color.white);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is assumed to be a TextView; any other child added to this layout makes
            // the cast throw.
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? selectedColor : normalColor);
            // The colours swap on selection: the chosen segment gets the primary background with
            // white text, and the others get white with primary text.
            segment.setTextColor(selected ? normalColor : selectedColor);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on another segment selects it and reports its index; a tap on the selected one does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Example: with 1 selected, a tap on segment 3 repaints and reports 3, and a second tap on
        // 3 reports nothing.
        if (index != currentIndex) {
            setCurrentIndex(index);
            if (listener != null) {
                listener.onFontSizeSelected(index);
            }
        }
    }
}
