/*
 * Exercises the vote page's pay bridge call and the WeChat pay result screen. Orders are made on
 * the server through the page's /vote/order request, and their prepayId is passed to pay with a
 * type string. The tests check the JSON answers for several types, the order string handed to
 * Alipay, that no votes were bought, and the signed-out path that toasts and closes. wechatAnswers
 * builds a PayResp and sends it through the WeChat SDK's MMessageActV2 channel. It then starts
 * WXPayEntryActivity from the resulting intent, and the result text it shows and the answer given
 * back to the page are checked.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.vote.PBVoteList;
import com.elvetor.fafala.data.protobuf.vote.PBVoteOrder;
import com.elvetor.fafala.data.protobuf.vote.PBVoteParams;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The vote page's pay handler (the order made on the server, the payment services answering unpaid) and the WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
// The WeChat SDK's classes are Java 7 class files without stack map frames (Dalvik never verifies them); Robolectric
// rewrites the classes of the packages it instruments with their frames computed, so the JVM can load them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
// Signed out first: the app's sign-in state outlives a test in the class's JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {

    /**
     * Opens the vote page from the test server and waits until it has loaded.
     */
    static ReactActivity votePage() {
        ReactActivity screen = VotePage.open(VotePage.server() + "/vote/index.html");
        VotePage.loaded(screen);
        return screen;
    }

    /** The page orders votes for a candidate (vote/order through startRequest): the order's prepayId. */
    static String order(Activity screen, int candidate, int count) throws Exception {
        // A code of 1 means the order was made; the data is base64 text holding a PBVoteOrder.
        JSONObject answer = VoteTest.request(screen, "/vote/order", VoteTest.vote(candidate, count));
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        PBVoteOrder order = PBVoteOrder.ADAPTER.decode(VoteTest.base64(answer.getString("data")));
        // Each vote costs one: ordering 5 must give money 5.0, within 0.001.
        assertEquals(count * 1.0f, order.money, 0.001f);
        return order.prepayId;
    }

    /**
     * Calls the page's pay handler and parses its reply; type picks the payment path, for example
     * 2 for the Alipay checks.
     */
    static JSONObject pay(Activity screen, String type, String prepayId) {
        return VotePage.json(VotePage.call(screen, "pay", VotePage.data("type", type, "prepayId", prepayId)));
    }

    /** WeChat hands the app its payment's result, through the SDK's own channel, to the app's wxapi.WXPayEntryActivity. */
    static ActivityController<WXPayEntryActivity> wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-order";
        Bundle bundle = new Bundle();
        // The response is written into the bundle that the SDK channel carries.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on what it sends
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The content carries the WeChat app key from the session's config.
        args.content = "weixin://sendresp?appid=" + UserSession.getInstance().getConfig().weChatAuthAccount.key;
        args.bundle = bundle;
        // The channel must accept the message; the activity intent it started is then taken from
        // the application shadow to build the entry activity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // setup takes the activity through create, start and resume, so its result text is laid
        // out before the caller reads it.
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        AppDriver.settle(100);
        return controller;
    }

    @Test
    public void aSignedOutPayShowsTheTipAndCloses() {
        AppDriver.main();
        ReactActivity screen = votePage();
        // Earlier toasts are cleared so that the latest toast can only come from this pay call.
        ShadowToast.reset();
        VotePage.send(screen, "pay", VotePage.data("type", "2", "prepayId", "any"));
        assertEquals(screen.getString(R.string.not_login_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alipayMakesTheOrderOnTheServerAndThePageHearsItUnpaid() throws Exception {
        Later.signedIn();
        ReactActivity screen = votePage();
        String prepayId = order(screen, 1, 5);

        // Type 2 goes to Alipay's PayTask, which answers as cancelled (code 0), and its
        // lastOrderInfo must hold the server's prepayId and a total of 5.00.
        JSONObject result = pay(screen, "2", prepayId);
        assertEquals(0, result.getInt("code"));
        assertEquals("您取消了", result.getString("message"));
        assertTrue("the server's order went to Alipay", PayTask.lastOrderInfo.contains(prepayId));
        assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("\"total_amount\":\"5.00\""));

        // For the same order, type 3 answers code 2 with the not-yet-paid message and type 0
        // answers code 1, while an unknown prepayId gets the order-does-not-exist message.
        result = pay(screen, "3", prepayId);
        assertEquals("订单尚未支付", result.getString("message"));
        assertEquals(2, result.getInt("code"));
        assertEquals(1, pay(screen, "0", prepayId).getInt("code"));
        assertEquals("订单不存在", pay(screen, "2", "no-such-order").getString("message"));

        // Candidate 1 must still have zero votes, since no payment succeeded.
        JSONObject list = VoteTest.request(screen, "/vote/list", new PBVoteParams.Builder().build());
        assertEquals("no vote was bought", 0, VoteTest.votes(PBVoteList.ADAPTER.decode(VoteTest.base64(list.getString("data"))), 1));
        // Unlike the signed-out case, the page stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wechatPayResultIsShownAndHandedBackToThePage() throws Exception {
        Later.signedIn();
        ReactActivity screen = votePage();
        String prepayId = order(screen, 3, 2);
        // send returns a handle for the pending call, whose answer is read only after WeChat's
        // result has come back.
        String call = VotePage.send(screen, "pay", VotePage.data("type", "1", "prepayId", prepayId));
        // Waits until the static WXPayEntryActivity.CALLBACK is set before WeChat's result is
        // sent.
        assertTrue("the pay request was answered", Later.waitFor(() -> WXPayEntryActivity.CALLBACK != null));

        ActivityController<WXPayEntryActivity> result = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(AppDriver.visibleTexts(result.get()).contains("支付已取消"));
        // A tap anywhere on the result window closes it.
        Session.tap(result.get().getWindow().getDecorView());
        assertTrue(result.get().isFinishing());
        // The controller takes the closed activity through pause, stop and destroy before the
        // page's answer is read.
        result.pause().stop().destroy();
        // The pending pay call now answers with code 0 and the same cancel text the screen showed.
        JSONObject answer = VotePage.json(VotePage.answer(screen, call));
        assertEquals(0, answer.getInt("code"));
        assertEquals("支付已取消", answer.getString("message"));

        // For success and a communication error only the on-screen texts are checked.
        result = wechatAnswers(BaseResp.ErrCode.ERR_OK);
        assertTrue(AppDriver.visibleTexts(result.get()).contains("支付成功"));
        result = wechatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertTrue(AppDriver.visibleTexts(result.get()).contains("支付失败"));
    }
}
