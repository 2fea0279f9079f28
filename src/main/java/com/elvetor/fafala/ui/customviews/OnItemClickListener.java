package com.elvetor.fafala.ui.customviews;

import android.view.View;

/**
 * A tap on a list's row: its view, its position and the item it shows.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, Object data);
}
