package com.elvetor.fafala.ui.control.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvetor.fafala.R;

/**
 * The red packet shown over a screen after a sign-in: its button closes it (and tells the listener, if any).
 */
public class RedPacketPopup {

    private final Activity activity;
    private final View.OnClickListener listener;
    private PopupWindow popup;

    public RedPacketPopup(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init() {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_red_packet, null);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        content.findViewById(R.id.red_packet_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }

    /** Over the window of the view given. */
    public void show(View anchor) {
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
