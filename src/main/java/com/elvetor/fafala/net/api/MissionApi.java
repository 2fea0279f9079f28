/*
 * Builds the app-mission requests and sends each through RequestManager's singleton, which wraps
 * the message in the device envelope, posts it and returns the URL that later names the request.
 * Requests made for a user carry a PBUserTokenParams from UserApi.loginInfo. The helper mission
 * fills a PBAppMissionParams in which the id that a request does not use is 0. The two requests
 * that take an ArticleCallback pass it through plain, which reports a token timeout as a failure
 * with a null message.
 */
package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.app.PBAppDetailParams;
import com.elvetor.fafala.data.protobuf.app.PBAppListParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionListParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionUploadParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

import java.util.List;

import okio.ByteString;

/**
 * The app missions' requests; each returns the URL it was sent to.
 */
public class MissionApi {

    /** A page of offered apps (PBAndroidAppBaseList), released before releaseTime (0 for the newest). */
    public String getMissionList(int releaseTime, ArticleCallback callback) {
        PBAppListParams params = new PBAppListParams.Builder().releaseTime(releaseTime).build();
        // The callback is wrapped by plain, so a token timeout reaches the caller as
        // onFailure(code, null) rather than through ArticleCallback's own default, which passes an
        // empty message.
        return RequestManager.getInstance().post("/appMission/appList", params, plain(callback));
    }

    /** An offered app's detail (PBAndroidAppDetail). */
    public String getAppDetail(int aid, ArticleCallback callback) {
        PBAppDetailParams params = new PBAppDetailParams.Builder().aid(aid).build();
        return RequestManager.getInstance().post("/appMission/appDetail", params, plain(callback));
    }

    /** The user's missions (PBAndroidAppMissionBaseList): type 1 finished, 2 not finished. */
    public String getMissionList(int uid, String token, int type, ResponseCallback callback) {
        // This reuses the params type of additionalList, but here type is set, so the server can
        // tell finished missions from unfinished ones.
        PBAppMissionListParams params = new PBAppMissionListParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token)).type(type).build();
        return RequestManager.getInstance().post("/appMission/missionList", params, callback);
    }

    /** The user's additional missions (PBAndroidAppAnotherMissionBaseList). */
    public String requestAdditionalMissions(int uid, String token, ResponseCallback callback) {
        // No type is set, so the message carries only the login info; only the path separates this
        // list from missionList.
        PBAppMissionListParams params = new PBAppMissionListParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token)).build();
        return RequestManager.getInstance().post("/appMission/additionalList", params, callback);
    }

    /** A mission of the user's with its app's detail (PBAndroidAppMissionDetail). */
    public String getMissionDetail(int uid, String token, int mid, ResponseCallback callback) {
        // The aid is 0, so only mid names the mission; mid 42 goes out as aid 0, mid 42.
        return RequestManager.getInstance().post("/appMission/missionDetail", mission(uid, token, 0, mid), callback);
    }

    /** Takes the app's mission (PBAppMission). */
    public String applyMission(int uid, String token, int aid, ResponseCallback callback) {
        // The reverse of the detail and finish requests: the app is named by aid and mid is 0,
        // since the user has no mission for it yet.
        return RequestManager.getInstance().post("/appMission/apply", mission(uid, token, aid, 0), callback);
    }

    /** The app has been tried for its time: the server pays the mission's money. */
    public String finishMission(int uid, String token, int mid, ResponseCallback callback) {
        return RequestManager.getInstance().post("/appMission/finish", mission(uid, token, 0, mid), callback);
    }

    /** Sends a mission's answers and its images zipped, for review (PBAppMission). */
    public String uploadMissionData(int uid, String token, int mid, int type, List<String> answers, byte[] zip,
                                    ResponseCallback callback) {
        // A null zip leaves the field unset instead of being passed to ByteString.of, so a mission
        // with answers only can still be sent.
        PBAppMissionUploadParams params = new PBAppMissionUploadParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token)).mid(mid).type(type).answers(answers)
                .zip(zip == null ? null : ByteString.of(zip)).build();
        return RequestManager.getInstance().post("/appMission/upload", params, callback);
    }

    /**
     * Callers pass 0 for whichever id their path does not use; both ids go into the message either
     * way.
     */
    private static PBAppMissionParams mission(int uid, String token, int aid, int mid) {
        return new PBAppMissionParams.Builder().loginInfo(UserApi.loginInfo(uid, token)).aid(aid).mid(mid).build();
    }

    /**
     * Adapts an ArticleCallback to the ResponseCallback that RequestManager calls; errors, data
     * and refusals pass straight through.
     */
    private static ResponseCallback plain(final ArticleCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                callback.onError(url, httpCode, code, message);
            }

            @Override
            public void onSuccess(byte[] data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onTokenTimeout(int code) {
                // A token timeout is reported as a refusal with the timeout code (80) and a null
                // message, since these requests send no token.
                callback.onFailure(code, null);
            }
        };
    }
}
