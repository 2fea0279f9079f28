/*
 * Forwards debounced clicks on the back button to ArticleDetailParentView.onClick, which finishes
 * the activity; the view binder attaches it to back_btn.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleBackClickListener extends DebouncingOnClickListener {
    final ArticleDetailParentView$$ViewBinder binder;
    final ArticleDetailParentView parentView;

    ArticleBackClickListener(ArticleDetailParentView$$ViewBinder binder, ArticleDetailParentView parentView) {
        this.binder = binder;
        this.parentView = parentView;
    }

    @Override
    public void doClick(View view) {
        parentView.onClick(view);
    }
}
