/*
 * Opens a tapped recommendation: it starts a new ArticleDetailActivity with that article and the
 * full incoming article list, then finishes the current screen, so detail screens replace each
 * other.
 */
package com.elvetor.fafala.ui.views;

import android.view.View;
import android.widget.AdapterView;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;

class ArticleRecommendItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleDetailParentView parentView;

    ArticleRecommendItemClickListener(ArticleDetailParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list header occupies position 0, so adapter rows start at 1; a tap at position 1
        // reads adapter index 0.
        ConfigPb.msg_article_base recommendArticle = parentView.recommendAdapter.getArticle(position - 1);
        ArticleDetailActivity.start(parentView.activity.getApplicationContext(), recommendArticle, parentView.articleList);
        parentView.activity.finish();
    }
}
