package com.elvetor.fafala.net.request;

import com.elvetor.fafala.data.protobuf.article.PBArticleListParams;
import com.elvetor.fafala.data.protobuf.article.PBClickRankParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.RequestCallback;

/**
 * Article lists; each returns the URL it was sent to, which is also the tag that
 * RequestManager.cancel takes.
 */
public class ArticleRequest {

    /** A page of the category: the newest for time 0, else the articles older than the time. Answer: PBArticleList. */
    public String getArticleList(int classId, int time, RequestCallback callback) {
        PBArticleListParams params = new PBArticleListParams.Builder().classId(classId).time(time).build();
        return RequestManager.getInstance().post("/article/getArticleList", params, callback);
    }

    /** The click rank of the kind given. Answer: PBArticleList. */
    public String getClickRank(int type, RequestCallback callback) {
        PBClickRankParams params = new PBClickRankParams.Builder().type(type).build();
        return RequestManager.getInstance().post("/article/getClickRank", params, callback);
    }
}
