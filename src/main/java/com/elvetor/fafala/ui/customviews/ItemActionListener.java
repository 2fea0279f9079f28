/*
 * Declares a listener told of an item action's view and position.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

public interface ItemActionListener {

    void onItemAction(final View view, final int position);
}
