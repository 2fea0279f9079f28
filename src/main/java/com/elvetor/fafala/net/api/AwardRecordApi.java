package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardRecordParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The big award's requests; each returns the URL it was sent to.
 */
public class AwardRecordApi {

    /** The user's record in the award idx: answers PBBigAwardUserInfo. */
    public String fetchUserAwardRecord(int uid, String token, int idx, ResponseCallback callback) {
        PBBigAwardRecordParams params = new PBBigAwardRecordParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token))
                .idx(idx)
                .build();
        return RequestManager.getInstance().post("/bigAward/getUserRecord", params, callback);
    }
}
