/*
 * Reads a trimmed nickname, sends it with the session's uid and token through
 * UserApi.changeUserInfo, and on success writes the new nickname into the cached session user.
 * Each callback outcome becomes a handler message. handleMessage either sets RESULT_OK and
 * finishes on MSG_SAVED, or shows a toast for MSG_TOAST. The result is set to RESULT_CANCELED at
 * creation, so every other way of leaving reports a cancel.
 */
package com.elvetor.fafala.ui.activity.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * Asks a user without a nick name for one (started for a result): saved on the server and in the session, then
 * RESULT_OK; cancel (or back) answers RESULT_CANCELED.
 */
public class ForceSetNicknameDialogActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private static final int MSG_SAVED = 1;
    private static final int MSG_TOAST = 2;

    private final MessageHandler handler = new MessageHandler(this);
    private EditText nicknameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_set_nickname);
        // Touches outside the window do not close it, so the user has to choose ok or cancel.
        setFinishOnTouchOutside(false);
        nicknameEt = (EditText) findViewById(R.id.nickname_et);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // This is the default result; only MSG_SAVED replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
            return;
        }
        // Surrounding spaces are dropped, so "  " is rejected as empty before any request is made.
        final String nickname = nicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.getInstance().show(this, getString(R.string.force_nickname_empty));
            return;
        }
        final UserSession session = UserSession.getInstance();
        // This needs a logged-in session, because session.getUser() is dereferenced here for its
        // uid.
        PBChangeUserInfoParams params = new PBChangeUserInfoParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(session.getUser().uid).token(session.getToken()).build())
                .nickname(nickname)
                .build();
        new UserApi().changeUserInfo(params, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                handler.send(MSG_TOAST, getString(R.string.net_unable_connect));
            }

            @Override
            public void onSuccess(byte[] data) {
                // The response body is not read; the local user is rebuilt from the cached one
                // with only the nickname changed, and the same token is kept.
                PBUser user = session.getUser();
                session.saveUser(user.newBuilder().nickname(nickname).build(), session.getToken());
                handler.send(MSG_SAVED);
            }

            @Override
            public void onFailure(int code, String message) {
                handler.send(MSG_TOAST, message);
            }

            @Override
            public void onTokenTimeout(int code) {
                // On a token timeout the user gets a toast and the dialog stays open with the
                // result still canceled.
                handler.send(MSG_TOAST, getString(R.string.user_token_timeout));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the activity is already destroyed, the message is dropped, but onSuccess has already
        // updated the session.
        if (!isDestroy()) {
            if (msg.what == MSG_SAVED) {
                // The result must be set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastHelper.getInstance().show(this, (String) msg.obj);
            }
        }
        return true;
    }
}
