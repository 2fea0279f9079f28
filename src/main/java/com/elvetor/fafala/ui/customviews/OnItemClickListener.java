package com.elvetor.fafala.ui.customviews;

import android.view.View;

/**
 * A tap on a list item: the item's view, its position and the data it shows.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position, Object data);
}
