/*
 * Starts the share refresh as if the user had pulled.
 */
package com.elvetor.fafala.ui.activity;

class DetailShareRefreshRunnable implements Runnable {
    final DetailShareActivity activity;
    DetailShareRefreshRunnable(DetailShareActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // This makes the layout call its handler's onRefreshBegin, which starts loadShares.
        activity.mRefleshLayout.autoRefresh();
    }
}
