/*
 * Forwards debounced taps on the share guide overlay to ArticleDetailParentView.onClick, which
 * sets the overlay to GONE so it no longer takes space.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleShareGuideClickListener extends DebouncingOnClickListener {
    final ArticleDetailParentView$$ViewBinder binder;
    final ArticleDetailParentView parentView;

    ArticleShareGuideClickListener(ArticleDetailParentView$$ViewBinder binder, ArticleDetailParentView parentView) {
        this.binder = binder;
        this.parentView = parentView;
    }

    @Override
    public void doClick(View view) {
        parentView.onClick(view);
    }
}
