package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.follower.PBFollowerMissionParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The follower missions' requests (type 1 daily, 2 weekly, 3 monthly); each returns the URL it was sent to.
 */
public class FollowerMissionApi {

    /** The period's progress: answers PBFollowerMission. */
    public String queryMission(int uid, String token, int type, ResponseCallback callback) {
        return RequestManager.getInstance().post("/follower/queryMission", params(uid, token, type), callback);
    }

    /** Claims the period's reward: answers PBUserIncomeInfo. */
    public String receiveReward(int uid, String token, int type, ResponseCallback callback) {
        return RequestManager.getInstance().post("/follower/receiveReward", params(uid, token, type), callback);
    }

    private static PBFollowerMissionParams params(int uid, String token, int type) {
        return new PBFollowerMissionParams.Builder().loginInfo(UserApi.loginInfo(uid, token)).type(type).build();
    }
}
