package com.elvetor.fafala;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.google.protobuf.MessageLite;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

/** Issue-5 helpers: start to Main, sign in from a tab's login page, and ask the server stand-in as the app does. */
final class Session {

    private Session() {}

    /** Taps a tab's radio button. */
    static void tab(Activity main, int navId) {
        main.findViewById(navId).performClick();
        AppDriver.settle(300);
    }

    /** On the login page shown: types the invite code (may be empty), taps WeChat sign-in and waits for the login. */
    static void signIn(Activity host, String inviteCode) {
        ((EditText) host.findViewById(R.id.login_invite_code_et)).setText(inviteCode);
        assertTrue(host.findViewById(R.id.login_wx_btn).performClick());
        awaitSignIn();
        AppDriver.settle(500);
    }

    /** Runs the app until the sign-in started is done (10 s at most). */
    static void awaitSignIn() {
        for (int i = 0; i < 200 && ShareManager.getInstance().userLogin == null; i++) AppDriver.settle(50);
    }

    /** Hands the finished screen's result back to the screen that started it for one, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppDriver.settle(300);
    }

    /** Taps a view and lets the debounced click listeners take taps again. */
    static void tap(android.view.View view) {
        view.performClick();
        AppDriver.settle(300);
    }

    /** POSTs a request to /Interface/ENDPOINT.ashx as ApiClient does (Base64 of the message) and returns the reply decoded. */
    static byte[] post(String endpoint, MessageLite request) throws Exception {
        return Base64.getMimeDecoder().decode(UserDriver.server(endpoint, request));
    }

    /** GETs /Interface/ENDPOINT.ashx and returns the reply decoded. */
    static byte[] get(String endpoint) throws Exception {
        try (InputStream in = new URL(System.getProperty("fafala.server") + "/Interface/" + endpoint + ".ashx").openStream()) {
            return Base64.getMimeDecoder().decode(in.readAllBytes());
        }
    }

    static ConfigPb.msg_get_user_login login(String nickName, String headImage) throws Exception {
        return ConfigPb.msg_get_user_login.parseFrom(post("app_user_login", ConfigPb.msg_req_user_login.newBuilder()
                .setNickName(nickName).setHeadImage(headImage).setInviteCode("").build()));
    }
}
