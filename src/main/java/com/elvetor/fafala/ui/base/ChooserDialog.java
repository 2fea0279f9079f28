package com.elvetor.fafala.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A titled list of choices; the one tapped goes to the listener, which closes the dialog itself.
 */
public class ChooserDialog extends DialogFragment {

    public interface OnChooseListener {
        void onChoose(DialogFragment dialog, int which);
    }

    private String title;
    private String[] items = new String[0];
    private OnChooseListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String... items) {
        this.items = items;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt after a rotation, it has lost its choices and listener, and the page that
        // asked is loaded again: it closes instead of showing an empty list.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChoose(ChooserDialog.this, which);
                        }
                    }
                })
                .create();
    }
}
