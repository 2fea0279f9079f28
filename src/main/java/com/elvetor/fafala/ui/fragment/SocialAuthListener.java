/*
 * Handles the social login's user-info reply. A reply with status 200 fills the user manager's
 * union id, nickname and avatar. If a non-empty union id results, the flow moves on to
 * loginToServer; otherwise the progress dialog is cancelled and an empty-union-id toast is shown.
 */
package com.elvetor.fafala.ui.fragment;

import android.text.TextUtils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class SocialAuthListener implements SocializeListeners.UMDataListener {
    final LoginFragment fragment;

    SocialAuthListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The dialog is made non-cancelable while the user info is fetched.
        this.fragment.mProgressDialog.setCancelable(false);
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        boolean success = false;
        // Any status other than 200, or a null map, counts as a failure.
        if (status == 200 && info != null) {
            Object unionId = info.get("unionid");
            if (unionId != null) {
                this.fragment.mUserManager.unionId = unionId.toString();
            }
            this.fragment.mUserManager.userName = (String) info.get("nickname");
            this.fragment.mUserManager.userAvatar = (String) info.get("headimgurl");
            // Success depends only on the union id being non-empty; nickname and avatar may be
            // null.
            if (!TextUtils.isEmpty(this.fragment.mUserManager.unionId)) {
                success = true;
            }
        }
        if (success) {
            // The progress dialog stays open here, so loginToServer and later callbacks must close
            // it.
            this.fragment.loginToServer();
            return ;
        }
        this.fragment.mProgressDialog.cancel();
        ToastHelper.getInstance().showToast(this.fragment.mContext, this.fragment.getString(R.string.erro_empty_unionid));
    }
}
