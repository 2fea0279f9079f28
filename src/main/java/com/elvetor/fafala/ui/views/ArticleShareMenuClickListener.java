/*
 * Forwards debounced clicks on the share menu button to ArticleDetailParentView.onClick, which
 * shows the share menu popup anchored on that button.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleShareMenuClickListener extends DebouncingOnClickListener {
    final ArticleDetailParentView$$ViewBinder binder;
    final ArticleDetailParentView parentView;

    ArticleShareMenuClickListener(ArticleDetailParentView$$ViewBinder binder, ArticleDetailParentView parentView) {
        this.binder = binder;
        this.parentView = parentView;
    }

    @Override
    public void doClick(View view) {
        parentView.onClick(view);
    }
}
