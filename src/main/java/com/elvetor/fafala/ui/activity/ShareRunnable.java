/*
 * Runnable that, when run, passes a share response (msg_get_share) to DetailShareActivity's
 * adapter via setShareList; the response is fixed when the runnable is built.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.data.protobuf.ConfigPb;

class ShareRunnable implements Runnable {
  final DetailShareActivity.ShareCallback shareTask;
  final DetailShareActivity activity;
  final ConfigPb.msg_get_share share;
  ShareRunnable(DetailShareActivity.ShareCallback shareTask,DetailShareActivity activity,ConfigPb.msg_get_share share) {
    this.shareTask = shareTask;
    this.activity = activity;
    this.share = share;
  }

  @Override public void run(
    
  ) {
    activity.adapter.setShareList(share);
  }

}
