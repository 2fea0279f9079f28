/*
 * Restores full window alpha when the SINA share popup closes, undoing the 0.5 dim set in its
 * show().
 */
package com.elvetor.fafala.ui.views;

import android.widget.PopupWindow;

class SinaShareDismissListener implements PopupWindow.OnDismissListener {
  final SinaSharePopup owner;

  SinaShareDismissListener(SinaSharePopup owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    owner.setWindowAlpha(1f);
  }
}
