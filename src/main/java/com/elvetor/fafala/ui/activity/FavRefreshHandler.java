/*
 * Pull-to-refresh handler for the favorites screen. A pull starts only when mFavList can be pulled
 * down, and starting a refresh reloads favorites through loadFavorites.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FavRefreshHandler implements PtrHandler {
  final FavActivity activity;
  FavRefreshHandler(FavActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefreshBegin(
    PtrFrameLayout frame
  ) {
    activity.loadFavorites();
  }

  @Override public boolean checkCanDoRefresh(
    PtrFrameLayout frame,
    View content,
    View header
  ) {
   // Checks mFavList rather than the content view the layout passes in.
   return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mFavList, header);
  }

}
