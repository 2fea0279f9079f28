package com.elvetor.fafala;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/** The app from its launcher to Main, then a tab tapped and the login button on its LoginFragment tapped, as a user does. */
final class UserDriver {

    private static int inviteesMade;

    private UserDriver() {}

    /** Main with the tab's button tapped, logged in through the tab's LoginFragment if need be. */
    static Activity mainOnTab(int navId) {
        return onTab(AppDriver.main(), navId);
    }

    /** The tab's button tapped on Main, logged in through the tab's LoginFragment if need be. */
    static Activity onTab(Activity main, int navId) {
        main.findViewById(navId).performClick();
        AppDriver.settle(300);
        if (ShareManager.getInstance().userLogin == null) {
            Fragment login = main.getFragmentManager().findFragmentByTag("Login");
            assertTrue(login.getView().findViewById(R.id.login_wx_btn).performClick());
            Session.awaitSignIn();
            assertTrue("not logged in", ShareManager.getInstance().userLogin != null);
            AppDriver.settle(1000);
        }
        return main;
    }

    /** The shown fragment of the tab (its tag: MainFmManager.TabLabel's name). */
    static Fragment tab(Activity main, String tag) {
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** What another device does on the server: the endpoint's reply (as sent: mostly Base64) to the request, sent as ApiClient does. */
    static byte[] server(String endpoint, MessageLite request) throws IOException {
        URL url = new URL(System.getProperty("fafala.server") + "/Interface/" + endpoint + ".ashx");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(Base64.getEncoder().encode(request.toByteArray()));
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Gives the logged-in user a login name and invitees (2.0 each to the balance) on the server, as other devices would. */
    static void earnOnServer(int invitees) throws IOException {
        int uid = ShareManager.getInstance().userLogin.getUid();
        server("app_user_change", ConfigPb.msg_req_user_change.newBuilder().setUid(uid).setLoginname("张三").build());
        for (int i = 0; i < invitees; i++, inviteesMade++) {
            server("app_user_login", ConfigPb.msg_req_user_login.newBuilder().setNickName("invitee" + inviteesMade)
                    .setHeadImage("head" + inviteesMade).setInviteCode(String.valueOf(uid)).build());
        }
    }
}
