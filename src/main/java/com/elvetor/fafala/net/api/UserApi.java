package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.user.PBChangePasswordParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The signed-in user's requests; each returns the URL it was sent to.
 */
public class UserApi {

    public String changePassword(int uid, String token, String oldPassword, String newPassword, ResponseCallback callback) {
        PBChangePasswordParams params = new PBChangePasswordParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .oldPassword(oldPassword)
                .newPassword(newPassword)
                .build();
        return RequestManager.getInstance().post("/userInfo/changePassword", params, callback);
    }

    static PBUserTokenParams loginInfo(int uid, String token) {
        return new PBUserTokenParams.Builder().uid(uid).token(token).build();
    }

    /** Saves the user's info; answers PBUserInfo. */
    public String changeUserInfo(PBChangeUserInfoParams params, ResponseCallback callback) {
        return RequestManager.getInstance().post("/userInfo/changeUserInfo", params, callback);
    }
}
