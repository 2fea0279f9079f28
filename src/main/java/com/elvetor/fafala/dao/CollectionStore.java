package com.elvetor.fafala.dao;

import com.elvetor.fafala.data.bean.ArticleCollectionDbBean;

/**
 * The user's favourite articles on the device (the app's collection table), as the article screen
 * reads and changes them.
 */
public class CollectionStore {

    private final ArticleCollectionDao dao = new ArticleCollectionDao();

    /** The record of the user's favourite, or null. */
    public ArticleCollectionDbBean find(int uid, int articleId) {
        return dao.find(uid, articleId);
    }

    public int add(int articleId, int uid) {
        return dao.add(uid, articleId);
    }

    public int remove(int uid, int articleId) {
        return dao.remove(uid, articleId);
    }
}
