/*
 * Forwards debounced clicks on the font setting button to ArticleDetailParentView.onClick, which
 * shows the font popup anchored on that button.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArticleFontSettingClickListener extends DebouncingOnClickListener {
    final ArticleDetailParentView$$ViewBinder binder;
    final ArticleDetailParentView parentView;

    ArticleFontSettingClickListener(ArticleDetailParentView$$ViewBinder binder, ArticleDetailParentView parentView) {
        this.binder = binder;
        this.parentView = parentView;
    }

    @Override
    public void doClick(View view) {
        parentView.onClick(view);
    }
}
