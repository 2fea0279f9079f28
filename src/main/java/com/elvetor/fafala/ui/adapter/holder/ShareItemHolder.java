/*
 * Holds the icon and name views of one share menu cell, found once by id so ShareMenuAdapter can
 * reuse them through the view's tag.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class ShareItemHolder {

    public ImageView icon;

    public TextView placeName;

    public ShareItemHolder(View itemView) {
        icon = (ImageView)itemView.findViewById(R.id.share_icon);
        placeName = (TextView)itemView.findViewById(R.id.share_place_name);
    }
}
