package com.elvetor.fafala.ui.customviews;

import android.view.View;

/**
 * A long press on a list's row: its view, its position and the item it shows.
 */
public interface ItemLongClickListener {
    void onItemLongClick(View view, int position, Object data);
}
