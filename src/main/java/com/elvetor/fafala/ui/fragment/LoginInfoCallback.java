/*
 * Handles the server's reply to the login-info request. On a non-empty reply it parses the user
 * record into the user manager, caches the raw bytes, saves the user session and, if that works,
 * broadcasts a VisibilityHolder(true) event so listening screens such as SignFragment refresh. The
 * progress dialog is cancelled whether parsing succeeds, fails or the reply is empty; network
 * errors are logged and also cancel it.
 */
package com.elvetor.fafala.ui.fragment;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.util.Logger;

import de.greenrobot.event.EventBus;

class LoginInfoCallback extends ByteResponseCallback {

    final LoginFragment fragment;

    LoginInfoCallback(LoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFinish(String url) {
        super.onFinish(url);
        boolean isSuccess = false;
        // An empty or missing reply skips parsing and the event, so only the dialog closes.
        if (this.responseBytes != null && this.responseBytes.length > 0) {
            try {
                this.fragment.mUserManager.userLogin = ConfigPb.msg_get_user_login.parseFrom(this.responseBytes);
                // The raw bytes are cached under key_save_auth_info, the same key SignFragment
                // rewrites after a sign-in changes the balance.
                AppSettings.getInstance().putCache("key_save_auth_info", this.responseBytes);
                // The later screens' session: the same user, with the token the server gave.
                ConfigPb.msg_get_user_login login = this.fragment.mUserManager.userLogin;
                // Level, daily income and mission income start at 0; the other fields come
                // straight from the parsed login.
                UserSession.getInstance().saveUser(new PBUser.Builder().uid(login.getUid())
                        .nickname(login.getNickname()).avatarURL(login.getHeadimgurl()).phone(login.getPhonenumber())
                        .sex(login.getSex()).balance(login.getBalance()).level(0).dailyIncome(0f).missionIncome(0f)
                        .inviteIncome(login.getInviteprofit()).build(), login.getToken());
                isSuccess = true;
            } catch (InvalidProtocolBufferException e) {
                Logger.error("LoginFragment", e.toString());
            }
        }
        // Cancelled before the event is posted, whatever the outcome.
        this.fragment.mProgressDialog.cancel();
        if (isSuccess) {
            // Posted only on success, so a failed parse leaves the other screens unchanged.
            EventBus.getDefault().post(new VisibilityHolder(isSuccess));
        }
    }

    @Override
    public void onError(String url, int retCode, int errorCode, String errorMessage) {
        super.onError(url, retCode, errorCode, errorMessage);
        Logger.error("LoginFragment", "getLoginInfo()失败：" + url + "\n" + retCode + "\n" + errorCode + "\n" + errorMessage);
        this.fragment.mProgressDialog.cancel();
    }

}
