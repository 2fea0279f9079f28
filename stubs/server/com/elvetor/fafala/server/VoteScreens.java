// Stand-in for the app's server: the vote page's requests (vote/list, vote/vote, vote/order, sent by the page's script through
// ReactActivity's startRequest) and the payments of its orders (pay/*, sent by ReactActivity's pay handler), answered from
// the votes and orders kept here in memory and from vote.txt beside this file; it also serves the page (vote.html).
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.pay.PBAlipayInfo;
import com.elvetor.fafala.data.protobuf.pay.PBPaymentInfo;
import com.elvetor.fafala.data.protobuf.pay.PBPrepayIdParams;
import com.elvetor.fafala.data.protobuf.pay.PBWechatPayInfo;
import com.elvetor.fafala.data.protobuf.vote.PBVoteCandidate;
import com.elvetor.fafala.data.protobuf.vote.PBVoteList;
import com.elvetor.fafala.data.protobuf.vote.PBVoteOrder;
import com.elvetor.fafala.data.protobuf.vote.PBVoteParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A signed-in user gives each candidate one vote free and may buy more: vote/order makes an order (its prepayId) of
 * count x price; the pay requests make the order's payment (WeChat pay, Alipay, or submitted to be paid otherwise), which
 * stays unpaid until a payment service says it is paid (none does here: billing); pay/completePay adds the bought votes
 * only for a paid order.
 */
final class VoteScreens {

    /** An order of bought votes and its payment (null until a pay request makes it). */
    static final class Order {
        final String prepayId;
        final int uid;
        final int candidate;
        final int count;
        final float money;
        PBPaymentInfo payment;
        boolean paid;

        Order(String prepayId, int uid, int candidate, int count, float money) {
            this.prepayId = prepayId;
            this.uid = uid;
            this.candidate = candidate;
            this.count = count;
            this.money = money;
        }
    }

    private static final Map<Store, VoteScreens> SCREENS = new HashMap<>();

    private final Store store;
    private String title;
    private float price;
    private String wechatPartner;
    private String alipayApp;
    private final Map<Integer, String> names = new LinkedHashMap<>();
    private final Map<Integer, Integer> votes = new HashMap<>();
    /** The candidates each user has given the free vote. */
    private final Map<Integer, Set<Integer>> voted = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int paymentIdx;

    private VoteScreens(Store store) throws IOException {
        this.store = store;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                VoteScreens.class.getResourceAsStream("vote.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                String name = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                switch (name) {
                    case "title": title = value; break;
                    case "price": price = Float.parseFloat(value); break;
                    case "wechatPartner": wechatPartner = value; break;
                    case "alipayApp": alipayApp = value; break;
                    case "candidate": {
                        String[] parts = value.split("\\s+", 2);
                        int idx = Integer.parseInt(parts[0]);
                        names.put(idx, parts[1]);
                        votes.put(idx, 0);
                        break;
                    }
                    default: throw new IOException("vote.txt: " + line);
                }
            }
        }
    }

    static synchronized VoteScreens of(Store store) throws IOException {
        VoteScreens screens = SCREENS.get(store);
        if (screens == null) {
            screens = new VoteScreens(store);
            SCREENS.put(store, screens);
        }
        return screens;
    }

    /** The vote page, its script calling the app's bridge handlers. */
    static byte[] page() throws IOException {
        try (InputStream in = VoteScreens.class.getResourceAsStream("vote.html")) {
            return in.readAllBytes();
        }
    }

    /** The rules page that the vote page pushes (a plain page). */
    static byte[] rules() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>投票规则</title></head><body>"
                + "<h3>投票规则</h3><p>每位用户可为每位候选人免费投一票，另可购买票数。</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    synchronized PBBaseResponse answer(String path, byte[] data, String base) throws IOException {
        if (path.startsWith("pay/")) {
            PBPrepayIdParams req = PBPrepayIdParams.ADAPTER.decode(data);
            if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
            Order order = orders.get(req.prepayId);
            if (order == null || order.uid != req.loginInfo.uid) return LaterApi.refused("订单不存在");
            return pay(path, order, base);
        }
        PBVoteParams req = PBVoteParams.ADAPTER.decode(data);
        if (path.equals("vote/list")) {
            int uid = req.loginInfo != null && LaterApi.signedIn(store, req.loginInfo) ? req.loginInfo.uid : 0;
            return LaterApi.ok(list(uid));
        }
        if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
        int uid = req.loginInfo.uid;
        if (req.candidate == null || !names.containsKey(req.candidate)) return LaterApi.refused("没有这位候选人");
        if (path.equals("vote/vote")) {
            Set<Integer> mine = voted.computeIfAbsent(uid, k -> new HashSet<>());
            if (!mine.add(req.candidate)) return LaterApi.refused("您已为TA投过票了");
            votes.put(req.candidate, votes.get(req.candidate) + 1);
            return LaterApi.ok(list(uid));
        }
        // vote/order
        int count = req.count == null ? 0 : req.count;
        if (count <= 0) return LaterApi.refused("请选择购买的票数");
        Order order = new Order(UUID.randomUUID().toString().replace("-", ""), uid, req.candidate, count, count * price);
        orders.put(order.prepayId, order);
        return LaterApi.ok(new PBVoteOrder.Builder().prepayId(order.prepayId).money(order.money).build());
    }

    private PBBaseResponse pay(String path, Order order, String base) throws IOException {
        switch (path) {
            case "pay/submitPay":
                payment(order, PBPaymentInfo.Type.default_);
                return LaterApi.ok(null);
            case "pay/wechatPay": {
                payment(order, PBPaymentInfo.Type.wechat);
                String appId = LaterApi.config(base).weChatAuthAccount.key;
                String nonce = UUID.randomUUID().toString().replace("-", "");
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                String prepayId = "wx" + order.prepayId;
                String sign = sha1("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wechatPartner
                        + "&prepayid=" + prepayId + "&timestamp=" + timestamp);
                return LaterApi.ok(new PBWechatPayInfo.Builder().appId(appId).partnerId(wechatPartner).prepayId(prepayId)
                        .nonceStr(nonce).package_("Sign=WXPay").sign(sign).timestamp(timestamp).build());
            }
            case "pay/alipay": {
                payment(order, PBPaymentInfo.Type.alipay);
                String info = "app_id=" + alipayApp + "&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + "{\"out_trade_no\":\"" + order.prepayId + "\",\"total_amount\":\""
                        + String.format("%.2f", order.money) + "\",\"subject\":\"" + title + " " + order.count + "票\"}";
                return LaterApi.ok(new PBAlipayInfo.Builder().info(info).build());
            }
            default: // pay/completePay
                if (!order.paid) return LaterApi.refused("订单尚未支付");
                votes.put(order.candidate, votes.get(order.candidate) + order.count);
                orders.remove(order.prepayId);
                return LaterApi.ok(list(order.uid));
        }
    }

    /** Makes the order's payment (once; a later pay request changes its way of paying), unpaid. */
    private void payment(Order order, PBPaymentInfo.Type type) {
        int idx = order.payment == null ? ++paymentIdx : order.payment.idx;
        order.payment = new PBPaymentInfo.Builder().idx(idx).type(type).money(order.money)
                .time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).build();
    }

    private PBVoteList list(int uid) {
        List<PBVoteCandidate> candidates = new ArrayList<>();
        for (Map.Entry<Integer, String> c : names.entrySet()) {
            candidates.add(new PBVoteCandidate.Builder().idx(c.getKey()).name(c.getValue()).votes(votes.get(c.getKey())).build());
        }
        Set<Integer> mine = voted.get(uid);
        return new PBVoteList.Builder().title(title).candidates(candidates).price(price)
                .myVotes(mine == null ? 0 : mine.size()).build();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
