/*
 * Cleans up after the share menu closes: detaches the content view from its container so the next
 * show() can place it in a new PopupWindow, then undoes the 0.5 window dim.
 */
package com.elvetor.fafala.ui.views;

import android.view.ViewGroup;
import android.widget.PopupWindow;

class ShareMenuDismissListener implements PopupWindow.OnDismissListener {
  final ShareMenuPopup owner;

  ShareMenuDismissListener(ShareMenuPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    ViewGroup viewGroup = (ViewGroup) owner.contentView.getParent();
    if (viewGroup != null) {
      viewGroup.removeView(owner.contentView);
    }

    owner.setWindowAlpha(1f);
  }
}
