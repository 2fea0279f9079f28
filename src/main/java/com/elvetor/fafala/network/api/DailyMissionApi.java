/*
 * Fetches and submits today's daily mission through RequestManager. Both calls send the identical
 * message built by params, which is the login plus the mission type, and differ only in path.
 */
package com.elvetor.fafala.network.api;

import com.elvetor.fafala.data.protobuf.daily_mission.PBDailyMissionParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The daily mission's requests; each returns the URL it was sent to.
 */
public class DailyMissionApi {

    /** Today's mission: answers PBDailyMission. */
    public String getDailyMission(int uid, String token, int type, ResponseCallback callback) {
        return RequestManager.getInstance().post("/dailyMission/getDailyMission", params(uid, token, type), callback);
    }

    /** Submits today's mission: answers PBUserIncomeInfo. */
    public String submitDailyMission(int uid, String token, int type, ResponseCallback callback) {
        return RequestManager.getInstance().post("/dailyMission/submitDailyMission", params(uid, token, type), callback);
    }

    /**
     * Both requests go through here, so the uid, token and type reach the server the same way for
     * fetch and submit. The login is nested inside the mission message.
     */
    private static PBDailyMissionParams params(int uid, String token, int type) {
        PBUserTokenParams login = new PBUserTokenParams.Builder().uid(uid).token(token).build();
        return new PBDailyMissionParams.Builder().loginInfo(login).type(type).build();
    }
}
