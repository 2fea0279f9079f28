/*
 * When the province picker changes, this refills the city picker with that province's city names
 * and resets it to the first entry.
 */
package com.elvetor.fafala.ui.activity;

import android.widget.NumberPicker;

import com.elvetor.fafala.data.address.AreaXmlParser;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;

class CityPickerValueListener implements NumberPicker.OnValueChangeListener {
    final PersonalInfoActivity activity;
    final String[] keys;
    final MyNumberPicker picker;
    CityPickerValueListener(PersonalInfoActivity activity, String[] keys, MyNumberPicker picker) {
        this.activity = activity;
        this.keys = keys;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // If a province has no city list, a single empty entry is used instead, so the picker
        // still has one item and a max of 0.
        String[] array = AreaXmlParser.getInstance().cityNamesByRegion.get(keys[newVal]);
        if (array == null) {
            array = new String[]{""};
        }
        // The fields' own picker is updated here, not the province picker passed to this method.
        this.picker.setMinValue(0);
        this.picker.setValue(0);
        // The order keeps the range within the displayed array at every step. Growing from max 4
        // to 10 names sets the values first, then max 9. Shrinking from max 9 to 3 names sets max
        // 2 first.
        if (array.length - 1 > this.picker.getMaxValue()) {
            this.picker.setDisplayedValues(array);
            this.picker.setMaxValue(array.length - 1);
        } else {
            this.picker.setMaxValue(array.length - 1);
            this.picker.setDisplayedValues(array);
        }
    }
}
