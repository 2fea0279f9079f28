/*
 * Declares a callback receiving an item's view and its position.
 */
package com.elvetor.fafala.ui.customviews;

import android.view.View;

public interface ItemActionCallback {

    void onItemAction(final View view, final int position);
}
