/*
 * Runnable posted to the UI thread when the read rank request fails: unless the fragment is
 * destroyed, it ends the pull-to-refresh animation and shows a failure toast.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.app.Activity;
import android.content.Context;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class ReadRankFailTask implements Runnable {
    final ReadRankFragment.ReadRankCallback callback;
    final ReadRankFragment fragment;
    final Activity activity;

    ReadRankFailTask(ReadRankFragment.ReadRankCallback callback, ReadRankFragment fragment,
            Activity activity) {
        this.callback = callback;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override public void run() {
        // Once onDestroy has set the flag, the task returns before using the layout or the
        // activity.
        if (fragment.destroyed.get()) {
            return;
        }

        fragment.mRankPullRefreshLayout.refreshComplete();
        // The toast's context and text come from the application context of the activity passed
        // in.
        final Context applicationContext = activity.getApplicationContext();
        ToastHelper.getInstance().showToast(applicationContext,
                applicationContext.getString(R.string.get_income_rank_fail));
    }
}
