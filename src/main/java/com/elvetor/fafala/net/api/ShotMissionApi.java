package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.shot.PBShotMissionParams;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionSubmitParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

import java.util.List;

import okio.ByteString;

/**
 * The screenshot missions' requests; each returns the URL it was sent to, which also names the
 * request for cancelRequest.
 */
public class ShotMissionApi {

    /** The missions on offer (PBShotMissionList). */
    public String requestMissionList(ArticleCallback callback) {
        return RequestManager.getInstance().post("/shotMission/getMissionList", null, callback);
    }

    /** A mission's detail (PBShotMissionDetail), with the user's part when signed in (uid 0 and a null token otherwise). */
    public String getMissionDetail(int uid, String token, int mid, ArticleCallback callback) {
        return RequestManager.getInstance().post("/shotMission/getMissionDetail", params(uid, token, mid), callback);
    }

    /** Drops the answer of the request sent to that URL, if it is still running. */
    public void cancelRequest(String requestId) {
        RequestManager.getInstance().cancel(requestId);
    }

    /** Takes the mission on for the user: the user's part (PBShotMissionUserInfo). */
    public String applyMission(int uid, String token, int mid, ResponseCallback callback) {
        return RequestManager.getInstance().post("/shotMission/applyMission", params(uid, token, mid), callback);
    }

    /** The user's finished missions (PBShotMissionDetailList). */
    public String getFinishedMissions(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/shotMission/getFinishedMissions", UserApi.loginInfo(uid, token), callback);
    }

    /** Sends the answers and the zip of the screenshots (null for none): the user's part as the server keeps it now. */
    public String submitMission(int uid, String token, int idx, List<String> answers, byte[] zip, ResponseCallback callback) {
        PBShotMissionSubmitParams params = new PBShotMissionSubmitParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token))
                .idx(idx)
                .answers(answers)
                .data(zip == null ? null : ByteString.of(zip))
                .build();
        return RequestManager.getInstance().post("/shotMission/submitMission", params, callback);
    }

    private static PBShotMissionParams params(int uid, String token, int mid) {
        return new PBShotMissionParams.Builder().loginInfo(UserApi.loginInfo(uid, token)).mid(mid).build();
    }
}
