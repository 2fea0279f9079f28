package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.global.PBPageParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The server's own content; each request returns the URL it was sent to.
 */
public class ServerApi {

    /** The home page: new system messages, banners and articles (PBHomeInfo). */
    public String requestHomeInfo(ArticleCallback callback) {
        return RequestManager.getInstance().post("/global/getHomeInfo", null, callback);
    }

    /** The signed-in user's tips (PBUserTipsList). */
    public String requestUserTips(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/global/getUserTips", loginInfo(uid, token), callback);
    }

    /** Reminds the user's invitees to come back (no answer data). */
    public String awakenFollowers(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/global/awakenFollowers", loginInfo(uid, token), callback);
    }

    /** A page (from 1) of the system messages: a PBMessageList, empty past the last page. */
    public String getSystemMessages(int page, ArticleCallback callback) {
        PBPageParams params = new PBPageParams.Builder().page(page).build();
        return RequestManager.getInstance().post("/global/getSystemMessages", params, callback);
    }

    private static PBUserTokenParams loginInfo(int uid, String token) {
        return new PBUserTokenParams.Builder().uid(uid).token(token).build();
    }
}
