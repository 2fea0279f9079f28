package com.elvetor.fafala.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elvetor.fafala.R;

/**
 * Tells the user that a withdrawal to WeChat needs the WeChat account bound and the official
 * account followed.
 */
public class InviteFollowFafalaDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.invite_follow_title)
                .setMessage(R.string.invite_follow_message)
                .setPositiveButton(R.string.app_confirm, null)
                .create();
    }
}
