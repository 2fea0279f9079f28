/*
 * Builds a protobuf parameter message for each article-screen action and posts it to its path
 * through the shared RequestManager singleton, returning what post returns. Favorite and
 * unfavorite share the favoriteParams builder, so both send the same uid/token login plus article
 * id and differ only in path. Read nests the same login alongside the article id and how the
 * reading ended, while fetchArticle sends only the page path. Answers reach the callback passed
 * in, and no state is kept between calls.
 */
package com.elvetor.fafala.net.request;

import com.elvetor.fafala.data.protobuf.article.PBArticleFavoriteParams;
import com.elvetor.fafala.data.protobuf.article.PBArticlePathParams;
import com.elvetor.fafala.data.protobuf.article.PBUserOperateArticleParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The article screen's requests; each returns the URL it was sent to.
 */
public class ArticleApi {

    public String favorite(int articleId, int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/article/favorite", favoriteParams(articleId, uid, token), callback);
    }

    /**
     * Sends the same message as favorite; only the path differs, so any change to favoriteParams
     * affects both.
     */
    public String unfavorite(int articleId, int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/article/unfavorite", favoriteParams(articleId, uid, token), callback);
    }

    /** The article of a page path (such as /HtmlPage/12.html). Answer: PBArticle. */
    public String fetchArticle(String path, ArticleCallback callback) {
        PBArticlePathParams params = new PBArticlePathParams.Builder().path(path).build();
        return RequestManager.getInstance().post("/article/fetchArticle", params, callback);
    }

    /** The user read the article for the reading time (operate: how the reading ended). Answer: PBUserIncomeInfo. */
    public String read(int articleId, int uid, String token, int operate, ResponseCallback callback) {
        // The login goes nested as its own PBUserTokenParams inside the operate message, not as
        // flat fields.
        PBUserOperateArticleParams params = new PBUserOperateArticleParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(uid).token(token).build())
                .aid(articleId).operate(operate).build();
        return RequestManager.getInstance().post("/article/read", params, callback);
    }

    /**
     * Shared by favorite and unfavorite, so the two requests always carry identical parameters.
     */
    private static PBArticleFavoriteParams favoriteParams(int articleId, int uid, String token) {
        return new PBArticleFavoriteParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(uid).token(token).build())
                .articleId(articleId)
                .build();
    }
}
