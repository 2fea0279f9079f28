/*
 * Runnable that shows HomeFragment's loaded classifications: it closes the loading dialog,
 * refreshes the navigation, and feeds both classification lists to the navigation adapter and the
 * sort menu.
 */
package com.elvetor.fafala.ui.fragment;

class HomeLoadTask implements java.lang.Runnable {
    final HomeFragment fragment;

    HomeLoadTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.loadingDialog != null)
            this.fragment.loadingDialog.dismiss();
        this.fragment.refreshNavigation();
        this.fragment.navigationAdapter.setArticles(this.fragment.classifications);
        this.fragment.sortMenuManager.setClassifications(this.fragment.classifications, this.fragment.moreClassifications);
        // The sort-menu button is enabled only if at least one of the two lists has items; nothing
        // here disables it.
        if (this.fragment.classifications.size() > 0 || this.fragment.moreClassifications.size() > 0)
            this.fragment.mItemSortMenuTbtn.setEnabled(true);
    }
}
