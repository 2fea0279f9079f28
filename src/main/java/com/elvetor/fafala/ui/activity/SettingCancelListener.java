/*
 * Negative-button handler for a settings dialog that only closes the dialog and leaves the
 * activity's state unchanged.
 */
package com.elvetor.fafala.ui.activity;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    SettingCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
