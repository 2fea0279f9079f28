/*
 * Plays the vote page's side of ReactActivity's JavaScript bridge through VotePage, then drives
 * the screen's address panel. A page request is built the page's way: the envelope from
 * getBaseParams gets the encoded PBVoteParams as its data, is base64-encoded and sent through
 * startRequest. Its JSON answer carries a code, an optional message and base64 data that decodes
 * as a PBVoteList. The second test saves an address in the panel and checks that it is kept in the
 * VotePreferences preferences and loaded when the screen starts without a URL.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.data.protobuf.vote.PBVoteCandidate;
import com.elvetor.fafala.data.protobuf.vote.PBVoteList;
import com.elvetor.fafala.data.protobuf.vote.PBVoteParams;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.ui.activity.vote.VoteWebviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import okio.ByteString;

/** The vote page (ReactActivity started on its URL) calling the app's bridge handlers, and the page's address panel. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    static byte[] base64(String text) {
        // The MIME decoder skips line breaks and any other characters outside the base64 alphabet,
        // which the basic decoder would reject.
        return Base64.getMimeDecoder().decode(text);
    }

    /** The page's request (its envelope from getBaseParams, the message as its data) sent through startRequest. */
    static JSONObject request(Activity screen, String path, PBVoteParams params) throws Exception {
        // Every request fetches a fresh envelope, so the device, version and login fields come
        // from the app at the time of the call.
        String baseData = VotePage.json(VotePage.call(screen, "getBaseParams", null)).getString("baseData");
        // Only data is replaced; every other envelope field goes back unchanged.
        PBBaseParams envelope = PBBaseParams.ADAPTER.decode(base64(baseData)).newBuilder()
                .data(ByteString.of(params.encode())).build();
        // The basic encoder writes no line breaks.
        String data = Base64.getEncoder().encodeToString(envelope.encode());
        // The handler is given the full URL, for example BASE_URL followed by /vote/vote.
        return VotePage.json(VotePage.call(screen, "startRequest", VotePage.data("url", UrlConstants.BASE_URL + path, "data", data)));
    }

    static PBVoteParams vote(int candidate, int count) {
        UserSession session = UserSession.getInstance();
        // A count of 0 leaves the field null, so it is not encoded. vote(2, 0) sends only the
        // candidate, plus the login when signed in.
        PBVoteParams.Builder params = new PBVoteParams.Builder().candidate(candidate).count(count == 0 ? null : count);
        // With no signed-in user the vote carries no loginInfo.
        if (session.getUser() != null) {
            params.loginInfo(new PBUserTokenParams.Builder().uid(session.getUser().uid).token(session.getToken()).build());
        }
        return params.build();
    }

    static int votes(PBVoteList list, int candidate) {
        // The first candidate whose idx matches gives the count. A list without that candidate
        // fails the test.
        for (PBVoteCandidate c : list.candidates) if (c.idx == candidate) return c.votes;
        throw new AssertionError("no candidate " + candidate);
    }

    @Test
    public void thePageCallsReachTheHandlers() throws Exception {
        Later.signedIn();
        UserSession session = UserSession.getInstance();
        String url = VotePage.server() + "/vote/index.html";
        ReactActivity screen = VotePage.open(url);
        // The screen loads exactly the URL in its intent, with nothing appended.
        assertEquals("the page it is handed", url, shadowOf(VotePage.webView(screen)).getLastLoadedUrl());
        VotePage.loaded(screen);
        // With the page loaded, the screen hides its native nav bar.
        assertEquals("the page's own nav bar shows", View.GONE, screen.findViewById(R.id.navbar).getVisibility());

        JSONObject current = VotePage.json(VotePage.call(screen, "getCurrentUser", null));
        // userData is a base64 PBUser and must match the session's uid. The token comes back as
        // plain text.
        PBUser user = PBUser.ADAPTER.decode(base64(current.getString("userData")));
        assertEquals(session.getUser().uid, user.uid);
        assertEquals(session.getToken(), current.getString("token"));

        PBBaseParams base = PBBaseParams.ADAPTER.decode(base64(
                VotePage.json(VotePage.call(screen, "getBaseParams", null)).getString("baseData")));
        assertEquals(ToastHelper.getInstance().getDeviceId(screen), base.deviceId);
        assertEquals("2.2.6", base.version);
        // The envelope carries the device id, version 2.2.6 and os 2.
        assertEquals(2, (int) base.os);

        // send does not wait for setCache's answer; the getCache call right after reads the stored
        // value. A key that was never set answers with null data.
        VotePage.send(screen, "setCache", VotePage.data("key", "lastVote", "obj", "2"));
        assertEquals("2", VotePage.call(screen, "getCache", VotePage.data("key", "lastVote")));
        assertNull(VotePage.call(screen, "getCache", VotePage.data("key", "never-set")));

        JSONObject answer = request(screen, "/vote/vote", vote(2, 0));
        assertEquals(1, answer.getInt("code"));
        PBVoteList list = PBVoteList.ADAPTER.decode(base64(answer.getString("data")));
        // The count of 1 after one vote holds only if the server starts this test with no votes
        // for candidate 2.
        assertEquals(1, votes(list, 2));
        assertEquals(1, (int) list.myVotes);
        answer = request(screen, "/vote/vote", vote(2, 0));
        // A second vote for the same candidate is refused with code 2, the message and no data.
        assertEquals(2, answer.getInt("code"));
        assertEquals("您已为TA投过票了", answer.getString("message"));
        assertTrue(answer.isNull("data"));
        // Empty params, with no candidate and no login, ask only for the list. The count still
        // being 1 shows the refused vote was not added.
        answer = request(screen, "/vote/list", new PBVoteParams.Builder().build());
        assertEquals("the server kept the one vote", 1, votes(PBVoteList.ADAPTER.decode(base64(answer.getString("data"))), 2));

        String rules = VotePage.server() + "/vote/rules.html?title=" + "投票规则";
        // pushWebView opens a VoteWebviewActivity on the URL. The title query parameter is shown
        // as its title text.
        VotePage.send(screen, "pushWebView", VotePage.data("url", rules));
        Activity web = AppDriver.next(5000);
        assertTrue(web instanceof VoteWebviewActivity);
        assertEquals(rules, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppDriver.visibleTexts(web).contains("投票规则"));
        // hideNavBar=1 hides the new screen's nav bar.
        VotePage.send(screen, "pushWebView", VotePage.data("url", VotePage.server() + "/vote/rules.html?hideNavBar=1"));
        web = AppDriver.next(5000);
        assertEquals(View.GONE, web.findViewById(R.id.navbar).getVisibility());

        assertFalse(screen.isFinishing());
        // The page's back call finishes the vote screen.
        VotePage.send(screen, "back", null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAddressPanelKeepsANewAddressAndLoadsIt() {
        // This test does not sign in; the panel works without a user.
        AppDriver.main();
        ReactActivity screen = VotePage.open(VotePage.server() + "/vote/index.html");
        // The address panel stays hidden until the text labelled vote_address is tapped. withText
        // finds only a shown view with that exact text.
        View panel = screen.findViewById(R.id.layout);
        assertEquals(View.GONE, panel.getVisibility());
        Session.tap(VotePage.withText(screen.getWindow().getDecorView(), screen.getString(R.string.vote_address)));
        assertEquals(View.VISIBLE, panel.getVisibility());

        String address = VotePage.server() + "/vote/rules.html";
        ((EditText) screen.findViewById(R.id.ip)).setText(address);
        // Saving hides the panel and reloads the page on the address with a timestamp query added.
        Session.tap(VotePage.withText(panel, screen.getString(R.string.vote_address_save)));
        assertEquals(View.GONE, panel.getVisibility());
        String loaded = shadowOf(VotePage.webView(screen)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(address + "?timestamp="));
        // The address is kept under the key IP in the private VotePreferences file, which the
        // later screen reads.
        assertEquals(address, screen.getSharedPreferences("VotePreferences", Context.MODE_PRIVATE).getString("IP", null));

        // Started without an address, it says so and loads the one kept.
        ShadowToast.reset();
        ReactActivity again = VotePage.open(null);
        // Without a URL extra, the screen shows this toast and falls back to the kept address.
        assertEquals("获取配置失败", ShadowToast.getTextOfLatestToast());
        loaded = shadowOf(VotePage.webView(again)).getLastLoadedUrl();
        assertNotNull(loaded);
        // Pattern.quote makes the dots and slashes of the address literal. The timestamp must be
        // all digits.
        assertTrue(loaded, loaded.matches(java.util.regex.Pattern.quote(address) + "\\?timestamp=\\d+"));
        assertEquals(address, ((EditText) again.findViewById(R.id.ip)).getText().toString());
    }
}
