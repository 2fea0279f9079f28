/*
 * Bottom share menu that lists share targets in a grid filled by ShareMenuAdapter. show() dims the
 * activity window to half alpha and builds a new PopupWindow around the view inflated once in the
 * constructor. ShareMenuDismissListener restores full alpha and detaches that view whenever the
 * popup closes. Picking a grid item closes the menu and reports its position to the
 * ShareMenuListener, if one was set.
 */
package com.elvetor.fafala.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.adapter.ShareMenuAdapter;

public class ShareMenuPopup implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * Package-private so ShareMenuDismissListener can detach it from its parent after each
   * dismissal.
   */
  View contentView;
  private PopupWindow popupWindow;
  private Activity activity;

  private ShareMenuListener listener;

  public ShareMenuPopup(Activity activity) {
    this.activity = activity;
    contentView = LayoutInflater.from(activity).inflate(R.layout.layout_share_menu, null);
    contentView.findViewById(R.id.close_share_menu_btn).setOnClickListener(this);
    GridView gridView = (GridView) contentView.findViewById(R.id.share_item_grid);
    gridView.setOnItemClickListener(this);
    gridView.setAdapter(new ShareMenuAdapter(activity));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Dismissed before the listener runs; position is the grid index, e.g. 0 for the first cell.
    popupWindow.dismiss();
    if (listener != null) {
      listener.onShareItemSelected(position);
    }
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }

  /**
   * Alpha applies to the whole activity window: 0.5 dims the page behind a popup and 1 restores
   * it.
   */
  void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
    windowLayoutParams.alpha = alpha;
    activity.getWindow().setAttributes(windowLayoutParams);
  }

  public void show(View parentView) {
    setWindowAlpha(0.5f);
    popupWindow = new PopupWindow(contentView,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    popupWindow.setBackgroundDrawable(dw);
    popupWindow.setAnimationStyle(R.style.share_menu_anim_style);
    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    // Every way of closing, including item clicks and the close button, ends in this listener.
    popupWindow.setOnDismissListener(new ShareMenuDismissListener(this));
  }

  public void setListener(ShareMenuListener listener) {
    this.listener = listener;
  }

  public interface ShareMenuListener {
    public void onShareItemSelected(int position);
  }
}
