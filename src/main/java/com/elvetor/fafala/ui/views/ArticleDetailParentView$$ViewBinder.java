/*
 * Connects ArticleDetailParentView to its inflated layout. bind looks up each view by id, casts it
 * and stores it in the matching field. Clickable views get a debouncing listener that forwards to
 * the target's onClick. unbind nulls the stored fields but leaves the listeners on the views.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class ArticleDetailParentView$$ViewBinder<T extends ArticleDetailParentView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source, and the quoted text becomes
        // part of that error, which is why each string names the field or method being bound.
        View view;
        view = finder.findRequiredView(source, R.id.article_share_guide_layout, "field 'mArticleShareGuideLayout' and method 'onClick'");
        // castView converts the view to the field's declared type and reports the same description
        // if the view is of another class.
        target.mArticleShareGuideLayout = finder.castView(view, R.id.article_share_guide_layout, "field 'mArticleShareGuideLayout'");
        // Each listener gets this binder and the target, and its doClick calls target.onClick, so
        // every bound click ends in one switch.
        view.setOnClickListener(new ArticleShareGuideClickListener(this, target));
        view = finder.findRequiredView(source, R.id.article_title_tv, "field 'mArticleTitleTv'");
        target.mArticleTitleTv = finder.castView(view, R.id.article_title_tv, "field 'mArticleTitleTv'");
        view = finder.findRequiredView(source, R.id.article_content_list, "field 'mArticleContentListView'");
        target.mArticleContentListView = finder.castView(view, R.id.article_content_list, "field 'mArticleContentListView'");
        view = finder.findRequiredView(source, R.id.article_detail_load_layout, "field 'mArticleDetailLoadLayout'");
        target.mArticleDetailLoadLayout = finder.castView(view, R.id.article_detail_load_layout, "field 'mArticleDetailLoadLayout'");
        view = finder.findRequiredView(source, R.id.detail_load_fail_tv, "field 'mDetailLoadFailTv'");
        target.mDetailLoadFailTv = finder.castView(view, R.id.detail_load_fail_tv, "field 'mDetailLoadFailTv'");
        view = finder.findRequiredView(source, R.id.detail_loading_progressbar, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = finder.castView(view, R.id.detail_loading_progressbar, "field 'mLoadingProgressBar'");
        view = finder.findRequiredView(source, R.id.load_article_detail_btn, "field 'mReloadDataBtn' and method 'onClick'");
        target.mReloadDataBtn = finder.castView(view, R.id.load_article_detail_btn, "field 'mReloadDataBtn'");
        view.setOnClickListener(new ArticleReloadClickListener(this, target));
        view = finder.findRequiredView(source, R.id.share_num_tv, "field 'mShareNumTv'");
        target.mShareNumTv = finder.castView(view, R.id.share_num_tv, "field 'mShareNumTv'");
        view = finder.findRequiredView(source, R.id.collection_btn, "field 'mCollectionBtn' and method 'onClick'");
        target.mCollectionBtn = finder.castView(view, R.id.collection_btn, "field 'mCollectionBtn'");
        view.setOnClickListener(new ArticleCollectionClickListener(this, target));
        // The back, share menu, friends, Sina and font views have no field; they only get a click
        // listener.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view.setOnClickListener(new ArticleBackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.share_menu_btn, "method 'onClick'");
        view.setOnClickListener(new ArticleShareMenuClickListener(this, target));
        view = finder.findRequiredView(source, R.id.friends_share_btn, "method 'onClick'");
        view.setOnClickListener(new ArticleFriendsShareClickListener(this, target));
        view = finder.findRequiredView(source, R.id.sina_share_btn, "method 'onClick'");
        view.setOnClickListener(new ArticleSinaShareClickListener(this, target));
        view = finder.findRequiredView(source, R.id.font_setting_btn, "method 'onClick'");
        view.setOnClickListener(new ArticleFontSettingClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mArticleShareGuideLayout = null;
        target.mArticleTitleTv = null;
        target.mArticleContentListView = null;
        target.mArticleDetailLoadLayout = null;
        target.mDetailLoadFailTv = null;
        target.mLoadingProgressBar = null;
        target.mReloadDataBtn = null;
        target.mShareNumTv = null;
        target.mCollectionBtn = null;
    }
}
