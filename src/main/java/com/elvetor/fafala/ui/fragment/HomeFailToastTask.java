/*
 * Runnable for HomeFragment that closes the loading dialog if one exists and shows the failure
 * toast for loading the classifications.
 */
package com.elvetor.fafala.ui.fragment;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class HomeFailToastTask implements java.lang.Runnable {
    final HomeFragment fragment;

    HomeFailToastTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dialog may never have been created, hence the null check before dismissing.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        String error = this.fragment.getString(R.string.get_class_fail);
        ToastHelper.getInstance().showToast(this.fragment.getActivity(), error);
    }
}
