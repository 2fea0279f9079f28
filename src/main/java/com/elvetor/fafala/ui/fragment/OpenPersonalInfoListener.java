/*
 * Dialog button handler that opens PersonalInfoActivity from MyFragment, using the fragment's
 * stored context.
 */
package com.elvetor.fafala.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvetor.fafala.ui.activity.PersonalInfoActivity;

class OpenPersonalInfoListener implements DialogInterface.OnClickListener {
    final MyFragment fragment;

    OpenPersonalInfoListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only starts the activity; the dialog itself is not touched here.
        this.fragment.startActivity(new Intent(this.fragment.context, PersonalInfoActivity.class));
    }
}
