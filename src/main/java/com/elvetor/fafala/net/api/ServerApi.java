package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.global.PBPageParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;

/**
 * The server's own content (system messages); each request returns the URL it was sent to.
 */
public class ServerApi {

    /** A page (from 1) of the system messages: a PBMessageList, empty past the last page. */
    public String getSystemMessages(int page, ArticleCallback callback) {
        PBPageParams params = new PBPageParams.Builder().page(page).build();
        return RequestManager.getInstance().post("/global/getSystemMessages", params, callback);
    }
}
