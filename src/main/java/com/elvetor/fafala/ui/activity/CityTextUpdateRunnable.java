/*
 * Shows the chosen province and city, joined by a single space, in the activity's city text.
 */
package com.elvetor.fafala.ui.activity;

class CityTextUpdateRunnable implements Runnable {
    final CityPickerDialogListener listener;
    CityTextUpdateRunnable(CityPickerDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        // It reads the names the dialog listener stored on the activity, so it must run after
        // onConfirm sets them.
        listener.activity.mCityText.setText(listener.activity.provinceName + " " + listener.activity.cityName);
    }
}
