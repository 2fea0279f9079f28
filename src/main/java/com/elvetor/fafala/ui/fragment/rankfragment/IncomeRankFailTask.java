/*
 * Runnable posted to the UI thread when the income rank request fails: unless the fragment is
 * already destroyed, it ends the pull-to-refresh animation and shows a failure toast.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.app.Activity;
import android.content.Context;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class IncomeRankFailTask implements Runnable {
    final IncomeRankFragment.IncomeRankCallback callback;
    final IncomeRankFragment fragment;
    final Activity activity;

    IncomeRankFailTask(IncomeRankFragment.IncomeRankCallback callback,
            IncomeRankFragment fragment, Activity activity) {
        this.callback = callback;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override public void run() {
        // Returning early keeps the task off mRankPullRefreshLayout after onDestroy, since the
        // flag is true from then on.
        if (fragment.destroyed.get()) {
            return;
        }

        fragment.mRankPullRefreshLayout.refreshComplete();
        // Both the toast and its text use the application context of the activity given to the
        // constructor.
        final Context applicationContext = activity.getApplicationContext();
        ToastHelper.getInstance().showToast(applicationContext,
                applicationContext.getString(R.string.get_income_rank_fail));
    }
}
