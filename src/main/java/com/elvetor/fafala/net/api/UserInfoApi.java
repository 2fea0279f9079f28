package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ApiResponseCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

import java.io.IOException;

/**
 * The signed-in user's own record as the server keeps it (balance, incomes, level, bindings); the
 * request returns the URL it was sent to.
 */
public class UserInfoApi {

    /** Answer: PBUser, with code 1. */
    public String requestUserInfo(int uid, String token, final ApiResponseCallback callback) {
        PBUserTokenParams params = new PBUserTokenParams.Builder().uid(uid).token(token).build();
        return RequestManager.getInstance().post("/userInfo/getUser", params, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                callback.onFailure(null, new IOException(message));
            }

            @Override
            public void onSuccess(byte[] data) {
                callback.onResult(RequestManager.CODE_SUCCESS, "", data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onResult(code, message, null);
            }

            @Override
            public void onTokenTimeout(int code) {
                callback.onResult(code, "", null);
            }
        });
    }
}
