/*
 * Runnable that ShareRankCallback.onError posts to the UI thread: if the fragment is not
 * destroyed, it ends the pull-to-refresh animation and shows a failure toast.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.app.Activity;
import android.content.Context;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class ShareRankFailTask implements Runnable {
    final ShareRankFragment.ShareRankCallback callback;
    final ShareRankFragment fragment;
    final Activity activity;

    ShareRankFailTask(ShareRankFragment.ShareRankCallback callback, ShareRankFragment fragment,
            Activity activity) {
        this.callback = callback;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override public void run() {
        // The destroyed check keeps a late failure from touching the layout after onDestroy.
        if (fragment.destroyed.get()) {
            return;
        }

        fragment.mRankPullRefreshLayout.refreshComplete();
        // The toast uses the application context of the activity that onError passed in.
        final Context applicationContext = activity.getApplicationContext();
        ToastHelper.getInstance().showToast(applicationContext,
                applicationContext.getString(R.string.get_income_rank_fail));
    }
}
