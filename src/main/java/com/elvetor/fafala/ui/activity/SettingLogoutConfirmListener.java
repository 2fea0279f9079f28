package com.elvetor.fafala.ui.activity;

import android.content.DialogInterface;

class SettingLogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    SettingLogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the confirmation first, then starts ClearCacheTask with an empty parameter array.
        dialog.dismiss();
        activity.new ClearCacheTask().execute(new Integer[0]);
    }
}
