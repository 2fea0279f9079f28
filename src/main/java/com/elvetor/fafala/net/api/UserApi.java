/*
 * Builds the signed-in user's account requests; each puts the uid and token in a params message
 * and hands it, with its path, to RequestManager's singleton, returning the URL. loginInfo is
 * package-private and also used by the other api classes, so they all identify the user the same
 * way. changeUserInfo takes a finished params message, so its caller must set the login info
 * itself.
 */
package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.user.PBBindPhoneParams;
import com.elvetor.fafala.data.protobuf.user.PBBindWechatParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeAvatarParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeIdCardInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBChangePasswordParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.data.protobuf.user.PBVerifyCodeParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

import okio.ByteString;

/**
 * The signed-in user's requests; each returns the URL it was sent to.
 */
public class UserApi {

    /**
     * Both passwords are put in the message exactly as given; this method does not transform or
     * check them.
     */
    public String changePassword(int uid, String token, String oldPassword, String newPassword, ResponseCallback callback) {
        PBChangePasswordParams params = new PBChangePasswordParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .oldPassword(oldPassword)
                .newPassword(newPassword)
                .build();
        return RequestManager.getInstance().post("/userInfo/changePassword", params, callback);
    }

    /**
     * Makes no check on uid or token; whatever the caller holds is sent, and the server judges it.
     */
    static PBUserTokenParams loginInfo(int uid, String token) {
        return new PBUserTokenParams.Builder().uid(uid).token(token).build();
    }

    /** The ID card binding; answers PBUserIdCardInfo. */
    public String getIdCardInfo(int uid, String token, ResponseCallback callback) {
        // The answer's data, once decrypted by RequestManager, is a PBUserIdCardInfo for the
        // caller to decode.
        return RequestManager.getInstance().post("/userInfo/getUserIdCardInfo", loginInfo(uid, token), callback);
    }

    /** Submits the real name and the card photo; answers PBUserIdCardInfo. */
    public String changeIdCardInfo(int uid, String token, String name, byte[] img, ResponseCallback callback) {
        // img must not be null here: unlike the mission uploads' zip, it is wrapped with
        // ByteString.of without a check.
        PBChangeIdCardInfoParams params = new PBChangeIdCardInfoParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .name(name)
                .img(ByteString.of(img))
                .build();
        return RequestManager.getInstance().post("/userInfo/changeUserIdCardInfo", params, callback);
    }

    /** Has the server send a verify code to the phone, for the purpose given (3 binds the phone). */
    public String sendVerifyCode(int uid, String token, String phone, int type, ResponseCallback callback) {
        // The phone number and type are sent as given; bindPhone later returns the code that this
        // request had sent.
        PBVerifyCodeParams params = new PBVerifyCodeParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .phone(phone)
                .type(type)
                .build();
        return RequestManager.getInstance().post("/userInfo/sendVerifyCode", params, callback);
    }

    /**
     * Binds the phone using the code from sendVerifyCode and sets a password in the same request.
     */
    public String bindPhone(int uid, String token, String phone, String code, String password, ResponseCallback callback) {
        PBBindPhoneParams params = new PBBindPhoneParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .phone(phone)
                .code(code)
                .password(password)
                .build();
        return RequestManager.getInstance().post("/userInfo/bindPhone", params, callback);
    }

    public String bindWechat(int uid, String token, String authToken, String openId, String wxUid, ResponseCallback callback) {
        // The WeChat auth token, openId and wxUid are sent as the caller got them; nothing here
        // checks them.
        PBBindWechatParams params = new PBBindWechatParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .authToken(authToken)
                .openId(openId)
                .wxUid(wxUid)
                .build();
        return RequestManager.getInstance().post("/userInfo/bindWechat", params, callback);
    }

    /** The user's info; answers PBUserInfo (the user in its user field). */
    public String getUserInfo(int uid, String token, ResponseCallback callback) {
        // This goes to /userInfo/getUserInfo, not the /userInfo/getUser path that UserInfoApi
        // uses.
        return RequestManager.getInstance().post("/userInfo/getUserInfo", loginInfo(uid, token), callback);
    }

    /** Saves the user's info; answers PBUserInfo. */
    public String changeUserInfo(PBChangeUserInfoParams params, ResponseCallback callback) {
        // The params are sent unchanged, so they must already hold loginInfo, or the server cannot
        // tell which user to change.
        return RequestManager.getInstance().post("/userInfo/changeUserInfo", params, callback);
    }

    /** Sets the user's avatar to the picture; answers PBUser. */
    public String changeAvatar(int uid, String token, byte[] img, ResponseCallback callback) {
        // As with the ID card photo, img must be non-null, since it is wrapped without a check.
        PBChangeAvatarParams params = new PBChangeAvatarParams.Builder()
                .loginInfo(loginInfo(uid, token))
                .img(ByteString.of(img))
                .build();
        return RequestManager.getInstance().post("/userInfo/changeAvatar", params, callback);
    }
}
