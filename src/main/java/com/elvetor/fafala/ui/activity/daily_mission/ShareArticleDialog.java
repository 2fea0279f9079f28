package com.elvetor.fafala.ui.activity.daily_mission;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.fafala.R;

/**
 * Explains the daily mission's share item before the user goes to share: "yes" or "no", both handed to the listener
 * set by the screen (which dismisses the dialog).
 */
public class ShareArticleDialog extends DialogFragment {

    private View.OnClickListener listener;

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_article, container, false);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                } else {
                    dismiss();
                }
            }
        };
        v.findViewById(R.id.yes).setOnClickListener(click);
        v.findViewById(R.id.no).setOnClickListener(click);
        return v;
    }
}
