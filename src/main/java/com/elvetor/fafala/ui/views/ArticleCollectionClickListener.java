/*
 * Forwards debounced clicks on the favorite star to ArticleDetailParentView.onClick. That method
 * removes the favorite if the article is collected, adds it if the user is logged in, and
 * otherwise shows a toast.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleCollectionClickListener extends DebouncingOnClickListener {
    final ArticleDetailParentView$$ViewBinder binder;
    final ArticleDetailParentView parentView;

    ArticleCollectionClickListener(ArticleDetailParentView$$ViewBinder binder, ArticleDetailParentView parentView) {
        this.binder = binder;
        this.parentView = parentView;
    }

    @Override
    public void doClick(View view) {
        parentView.onClick(view);
    }
}
