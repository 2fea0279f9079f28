package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoListParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The red envelopes' requests; each returns the URL it was sent to.
 */
public class EnvelopesApi {

    /** Enters the group groupIdx: answers PBEnterHongBaoGroupResponse (the group, its settings and ads, the server's time). */
    public String enterHongBaoGroup(int groupIdx, ArticleCallback callback) {
        PBEnterHongBaoGroupParams params = new PBEnterHongBaoGroupParams.Builder().groupIdx(groupIdx).build();
        return RequestManager.getInstance().post("/envelopes/enterHongBaoGroup", params, callback);
    }

    /** The group's envelopes pushed after pushTime (0: the newest page): answers PBHongBaoList. */
    public String getHongBaoList(int pushTime, int groupIdx, ArticleCallback callback) {
        PBHongBaoListParams params = new PBHongBaoListParams.Builder().pushTime(pushTime).groupIdx(groupIdx).build();
        return RequestManager.getInstance().post("/envelopes/getHongBaoList", params, callback);
    }

    /** Takes the envelope idx: answers PBReceiveHongBaoResponse. */
    public String receiveHongBao(int uid, String token, int idx, ResponseCallback callback) {
        PBReceiveHongBaoParams params = new PBReceiveHongBaoParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token)).idx(idx).build();
        return RequestManager.getInstance().post("/envelopes/receiveHongBao", params, callback);
    }

    /** Who took the envelope idx: answers PBHongBaoRankList. */
    public String getHongBaoRank(int idx, ResponseCallback callback) {
        PBHongBaoRankParams params = new PBHongBaoRankParams.Builder().idx(idx).build();
        return RequestManager.getInstance().post("/envelopes/getHongBaoRank", params, callback);
    }
}
