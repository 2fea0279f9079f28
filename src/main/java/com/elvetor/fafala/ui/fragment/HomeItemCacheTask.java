/*
 * Saves the current article list of one home category to the local store, keyed by that category's
 * id.
 */
package com.elvetor.fafala.ui.fragment;

import com.elvetor.fafala.data.bean.ArticleList;
import com.elvetor.fafala.data.protobuf.ConfigPb;

import java.util.ArrayList;

class HomeItemCacheTask implements Runnable {
    final HomeItemLoadResultTask task;

    HomeItemCacheTask(HomeItemLoadResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Takes all the articles the adapter now holds, not just the latest page, because it runs
        // after setArticles has merged the new page in.
        ArrayList<ConfigPb.msg_article_base> bases = this.task.fragment.articleAdapter.getArticles();
        // The articles are wrapped in a msg_article_list message and stored as its serialized
        // bytes.
        ConfigPb.msg_article_list lists = ConfigPb.msg_article_list.newBuilder().addAllArticle(bases).build();
        ArticleList articleList = new ArticleList(this.task.fragment.classification.getId(),
                lists.toByteArray());
        this.task.fragment.articleDao.saveOrUpdate(articleList);
    }
}
