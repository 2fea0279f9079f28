/*
 * Dialog button handler that closes the MyFragment dialog and clears the fragment's reference to
 * it.
 */
package com.elvetor.fafala.ui.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyFragment fragment;

    DismissDialogListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dialog.dismiss();
        // Clearing the field lets later code tell that no dialog is open.
        this.fragment.dialog = null;
    }
}
