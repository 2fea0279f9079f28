/*
 * Wraps an AlertDialog in a DialogFragment. Only the positive button reaches the listener, and
 * both buttons close the dialog, as AlertDialog buttons do, so cancelling tells no one.
 */
package com.elvetor.fafala.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elvetor.fafala.R;

/**
 * Asks whether to remind the user's invitees who have not read lately to come back; confirming
 * tells the listener.
 */
public class AwakenFollowerDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * This field is not kept in the arguments or saved state. A fragment the framework recreates
     * therefore has no listener, and confirming then does nothing.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.awaken_title)
                .setMessage(R.string.awaken_message)
                .setPositiveButton(R.string.awaken_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.app_cancel, null)
                .create();
    }
}
