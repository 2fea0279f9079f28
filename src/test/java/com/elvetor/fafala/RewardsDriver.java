package com.elvetor.fafala;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardInfo;

import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.squareup.wire.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/** The reward screens' tests: what the server keeps, and what other devices do there. */
final class RewardsDriver {

    private RewardsDriver() {}

    /** The user's balance as the server keeps it. */
    static float serverBalance(int uid) throws Exception {
        return ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getBalance();
    }

    /** The server's balance once it is no longer the one given (5 s at most), as the app's request reaches it. */
    static float balanceChanged(int uid, float from) throws Exception {
        for (int i = 0; i < 50 && serverBalance(uid) == from; i++) AppDriver.settle(100);
        return serverBalance(uid);
    }

    /** A friend opens the article that the user shared (the share link names the sharer). */
    static void friendReadsShare(int aid, int sharerUid) throws Exception {
        try (InputStream in = new URL(System.getProperty("fafala.server") + "/article/" + aid + ".html?uid=" + sharerUid).openStream()) {
            in.readAllBytes();
        }
    }

    /** A big award as a banner hands it to the record dialog: award 1 is in big_award.txt, with seven sign-in days. */
    static PBBigAwardInfo award(int idx) {
        List<PBBigAwardInfo.SignInfo> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(new PBBigAwardInfo.SignInfo.Builder().title("6/" + (10 + i))
                    .status(i < 3 ? PBBigAwardInfo.SignInfo.Status.Overdue : i == 3 ? PBBigAwardInfo.SignInfo.Status.Current
                            : PBBigAwardInfo.SignInfo.Status.Future).build());
        }
        return new PBBigAwardInfo.Builder().idx(idx).title("第" + idx + "期大奖").statusString("进行中，敬请期待")
                .awardMoneyString("10000元").awardMultipleString("100倍").signalAwardString("4.20元")
                .joinCountString("2380人").awardCountString("2380人").beginTimeString("6月10日-6月16日")
                .awardTimeString("6月17日").signInfos(days).build();
    }

    /** Sends a later request as the app on another device does (the answer is not read). */
    static void laterRequest(String path, Message<?, ?> request) throws Exception {
        PBBaseParams params = new PBBaseParams.Builder().deviceId("another-device").version("8.0").os(2)
                .timestamp((int) (System.currentTimeMillis() / 1000)).data(ByteString.of(request.encode())).build();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fafala.server") + "/Interface/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(Base64.getEncoder().encode(params.encode()));
        }
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }
}
