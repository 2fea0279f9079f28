package com.elvetor.fafala.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.activity.user.BindWechatAndConcernActivity;

/**
 * Tells the user that a withdrawal to WeChat needs the WeChat account bound and the official
 * account followed; its confirm opens the screen that binds and follows.
 */
public class InviteFollowFafalaDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.invite_follow_title)
                .setMessage(R.string.invite_follow_message)
                .setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), BindWechatAndConcernActivity.class));
                    }
                })
                .create();
    }
}
