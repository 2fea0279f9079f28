package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A tab bar that keeps one RadioButton checked, like RadioGroup, but finds its buttons at any
 * depth, so a button may sit inside its own layout. The listener hears every change of a button's
 * checked state: first the button that lost the check, then the one that gained it.
 */
public class RadioGroupPro extends LinearLayout {

    public interface OnTabCheckedListener {
        void onTabChecked(RadioGroupPro group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnTabCheckedListener listener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                int previousId = checkedId;
                checkedId = button.getId();
                if (previousId != View.NO_ID && previousId != checkedId) {
                    View previous = findViewById(previousId);
                    if (previous instanceof CompoundButton) {
                        ((CompoundButton) previous).setChecked(false);
                    }
                }
            }
            if (listener != null) {
                listener.onTabChecked(RadioGroupPro.this, button.getId());
            }
        }
    };

    public RadioGroupPro(Context context) {
        super(context);
    }

    public RadioGroupPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView ends here, so buttons inflated from XML are picked up too.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        trackButtons(child);
    }

    private void trackButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A button checked in the layout becomes the checked tab without a notification.
            if (button.isChecked()) {
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackButtons(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the button with this id, which unchecks the one checked before. Both changes reach
     * the listener.
     */
    public void a(int id) {
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        }
    }
}
