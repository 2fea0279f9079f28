package com.elvetor.fafala.net.request;

import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingListParams;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingMissionParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The forwarding missions' requests; each returns the URL it was sent to.
 */
public class ForwardingRequest {

    /** The articles to forward (uid 0 when signed out): answers PBForwardingItemList. */
    public String requestList(int uid, ResponseCallback callback) {
        PBForwardingListParams params = new PBForwardingListParams.Builder().uid(uid).build();
        return RequestManager.getInstance().post("/forwarding/getList", params, callback);
    }

    /** The user's mission on the article idx: answers PBForwardingMission. */
    public String requestMission(int uid, String token, int idx, ResponseCallback callback) {
        PBForwardingMissionParams params = new PBForwardingMissionParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(uid).token(token).build())
                .idx(idx)
                .build();
        return RequestManager.getInstance().post("/forwarding/getMission", params, callback);
    }
}
