// Stand-in for the app's server: the later version's requests (/Interface/<area>/<action>), as net/RequestManager sends them.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.article.PBUserOperateArticleParams;
import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardRecordParams;
import com.elvetor.fafala.data.protobuf.daily_mission.PBDailyMissionParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoListParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankParams;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoParams;
import com.elvetor.fafala.data.protobuf.follower.PBFollowerMissionParams;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingMission;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingMissionParams;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingShareParams;
import com.elvetor.fafala.data.protobuf.global.PBPageParams;
import com.elvetor.fafala.data.protobuf.income.PBSignParams;
import com.elvetor.fafala.data.protobuf.user.PBChangePasswordParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.util.CipherUtils;
import com.squareup.wire.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * A request is Base64 of a PBBaseParams whose data is the request message; the answer is Base64 of a PBBaseResponse
 * encrypted as util/CipherUtils decrypts it: code 1 with the answer's data, 80 for a token that is not the user's
 * current one, else 2 with the reason.
 */
final class LaterApi {

    static final int SUCCESS = 1;
    static final int REFUSED = 2;
    static final int TOKEN_TIMEOUT = 80;
    /** config.txt's lines of the server's own rules, not the config's. */
    private static final String SERVER_RULE = "server.";

    private LaterApi() {
    }

    /** The answer to one path, or null for a path the app does not call. */
    static byte[] answer(Store store, String path, byte[] request, String base) throws IOException {
        PBBaseParams params = PBBaseParams.ADAPTER.decode(Base64.getMimeDecoder().decode(request));
        byte[] data = params.data == null ? new byte[0] : params.data.toByteArray();
        PBBaseResponse response;
        switch (path) {
            case "global/getConfig":
                response = ok(config(base));
                break;
            case "shotMission/getMissionList":
            case "shotMission/getMissionDetail":
            case "shotMission/applyMission":
            case "shotMission/getFinishedMissions":
            case "shotMission/submitMission":
                response = ShotMissions.of(store).answer(path, data, base);
                break;
            case "userInfo/changePassword": {
                PBChangePasswordParams req = PBChangePasswordParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) response = timeout();
                else if (store.changePassword(req.loginInfo.uid, req.oldPassword, req.newPassword)) response = ok(null);
                else response = refused("原密码错误");
                break;
            }
            case "userInfo/getUserIdCardInfo":
            case "userInfo/changeUserIdCardInfo":
            case "userInfo/sendVerifyCode":
            case "userInfo/bindPhone":
            case "userInfo/bindWechat":
            case "userInfo/getUserInfo":
            case "userInfo/changeUserInfo":
            case "userInfo/changeAvatar":
                response = UserScreens.of(store).answer(path, data, base);
                break;
            case "bigAward/getUserRecord": {
                PBBigAwardRecordParams req = PBBigAwardRecordParams.ADAPTER.decode(data);
                response = !signedIn(store, req.loginInfo) ? timeout() : ok(Rewards.of(store).awardRecord(req.loginInfo.uid, req.idx));
                break;
            }
            case "follower/queryMission":
            case "follower/receiveReward": {
                PBFollowerMissionParams req = PBFollowerMissionParams.ADAPTER.decode(data);
                Rewards rewards = Rewards.of(store);
                response = !signedIn(store, req.loginInfo) ? timeout() : answer(path.endsWith("queryMission")
                        ? rewards.followerMission(req.loginInfo.uid, req.type)
                        : rewards.followerReward(req.loginInfo.uid, req.type, config(base).followerConfig));
                break;
            }
            case "dailyMission/getDailyMission":
            case "dailyMission/submitDailyMission": {
                PBDailyMissionParams req = PBDailyMissionParams.ADAPTER.decode(data);
                Rewards rewards = Rewards.of(store);
                response = !signedIn(store, req.loginInfo) ? timeout() : answer(path.endsWith("getDailyMission")
                        ? rewards.dailyMission(req.loginInfo.uid) : rewards.submitDailyMission(req.loginInfo.uid));
                break;
            }
            case "article/read": {
                PBUserOperateArticleParams req = PBUserOperateArticleParams.ADAPTER.decode(data);
                response = !signedIn(store, req.loginInfo) ? timeout()
                        : answer(Rewards.of(store).readArticle(req.loginInfo.uid, config(base).readingConfig));
                break;
            }
            case "forwarding/getList":
                response = ok(Rewards.of(store).forwardingList(base));
                break;
            case "forwarding/getMission": {
                PBForwardingMissionParams req = PBForwardingMissionParams.ADAPTER.decode(data);
                PBForwardingMission mission;
                if (!signedIn(store, req.loginInfo)) response = timeout();
                else if ((mission = Rewards.of(store).forwardingMission(req.loginInfo.uid, req.idx)) != null) response = ok(mission);
                else response = refused("文章不存在");
                break;
            }
            case "forwarding/recordShare": {
                PBForwardingShareParams req = PBForwardingShareParams.ADAPTER.decode(data);
                response = Rewards.of(store).shareStarted(req.uid, req.idx) ? ok(null) : refused("文章不存在");
                break;
            }
            case "forwarding/checkShare": {
                PBForwardingShareParams req = PBForwardingShareParams.ADAPTER.decode(data);
                response = answer(Rewards.of(store).countShare(req.uid, req.idx));
                break;
            }
            case "envelopes/enterHongBaoGroup": {
                PBEnterHongBaoGroupParams req = PBEnterHongBaoGroupParams.ADAPTER.decode(data);
                int delay = Integer.parseInt(lines("config.txt").get(SERVER_RULE + "envelopeResultDelay"));
                response = answer(Rewards.of(store).enter(req.groupIdx, delay));
                break;
            }
            case "envelopes/getHongBaoList": {
                PBHongBaoListParams req = PBHongBaoListParams.ADAPTER.decode(data);
                response = ok(Rewards.of(store).envelopes(req.groupIdx, req.pushTime));
                break;
            }
            case "envelopes/receiveHongBao": {
                PBReceiveHongBaoParams req = PBReceiveHongBaoParams.ADAPTER.decode(data);
                response = !signedIn(store, req.loginInfo) ? timeout() : answer(Rewards.of(store).receive(req.loginInfo.uid, req.idx));
                break;
            }
            case "envelopes/getHongBaoRank":
                response = ok(Rewards.of(store).rank(PBHongBaoRankParams.ADAPTER.decode(data).idx));
                break;
            case "global/getSystemMessages": {
                PBPageParams req = PBPageParams.ADAPTER.decode(data);
                response = ok(SystemScreens.of(store).messages(req.page == null ? 1 : req.page, base));
                break;
            }
            case "income/sign": {
                PBSignParams req = PBSignParams.ADAPTER.decode(data);
                response = !signedIn(store, req.loginInfo) ? timeout() : answer(SystemScreens.of(store).sign(store, req.loginInfo.uid, req.idx));
                break;
            }
            case "article/getArticleList":
            case "article/getClickRank":
            case "article/favorite":
            case "article/unfavorite":
            case "article/fetchArticle":
            case "income/getCashRecords":
            case "income/withdraw":
            case "income/getMissionIncome":
            case "income/getInviteIncome":
            case "shopping/getCouponCategories":
            case "global/getHomeInfo":
            case "global/getUserTips":
            case "global/awakenFollowers":
            case "userInfo/getUser":
                response = HomeApi.answer(store, path, data, base);
                break;
            case "vote/list":
            case "vote/vote":
            case "vote/order":
            case "pay/submitPay":
            case "pay/wechatPay":
            case "pay/alipay":
            case "pay/completePay":
                response = VoteScreens.of(store).answer(path, data, base);
                break;
            case "appMission/appList":
            case "appMission/appDetail":
            case "appMission/missionList":
            case "appMission/additionalList":
            case "appMission/missionDetail":
            case "appMission/apply":
            case "appMission/finish":
            case "appMission/upload":
                response = AppMissions.of(store).answer(path, data, base);
                break;
            default:
                return null;
        }
        return Base64.getEncoder().encode(encrypt(response.encode()));
    }

    static boolean signedIn(Store store, PBUserTokenParams login) {
        return login != null && login.uid != null && store.tokenValid(login.uid, login.token);
    }

    static PBBaseResponse ok(Message<?, ?> data) {
        return new PBBaseResponse.Builder().code(SUCCESS).message("")
                .data(data == null ? null : ByteString.of(data.encode())).build();
    }

    /** A refusal for a String (the reason), else the message. */
    private static PBBaseResponse answer(Object answer) {
        return answer instanceof String ? refused((String) answer) : ok((Message<?, ?>) answer);
    }

    static PBBaseResponse refused(String message) {
        return new PBBaseResponse.Builder().code(REFUSED).message(message).build();
    }

    static PBBaseResponse timeout() {
        return new PBBaseResponse.Builder().code(TOKEN_TIMEOUT).message("登录已过期").build();
    }

    private static byte[] encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(CipherUtils.ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CipherUtils.KEY, "AES"));
            return cipher.doFinal(plain);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The config of config.txt beside this file (but the server's own rules, server.*); a value starting with '/' is a
     * path on this server. Nested messages are built once all their lines are read (required fields may come on later lines).
     */
    static PBConfig config(String base) throws IOException {
        PBConfig.Builder config = new PBConfig.Builder();
        Map<String, Nested> nested = new LinkedHashMap<>();
        for (Map.Entry<String, String> line : lines("config.txt").entrySet()) {
            if (line.getKey().startsWith(SERVER_RULE)) continue;
            String value = line.getValue();
            String[] path = line.getKey().split("\\.");
            try {
                set(builder(config, path, nested), path[path.length - 1], value.startsWith("/") ? base + value : value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(line + ": " + e, e);
            }
        }
        List<Nested> built = new ArrayList<>(nested.values());
        Collections.reverse(built); // the inner messages first
        try {
            for (Nested n : built) n.assign();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return config.build();
    }

    /** The user's level for all it has earned: how many of config.txt's server.level incomes it reached. */
    static int level(float income) throws IOException {
        int level = 0;
        for (String from : lines("config.txt").get(SERVER_RULE + "level").split(",")) if (income >= Float.parseFloat(from.trim())) level++;
        return level;
    }

    /** The lines (name = value, in order; # a comment) of a data file beside this one. */
    static Map<String, String> lines(String file) throws IOException {
        Map<String, String> lines = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LaterApi.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                lines.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return lines;
    }

    /** A nested message's builder, and where its message goes: a field of its parent's builder, or an index of a list. */
    private static final class Nested {
        Object parent;
        Field field;
        int index = -1;
        Object builder;

        @SuppressWarnings("unchecked")
        void assign() throws ReflectiveOperationException {
            Object message = builder.getClass().getMethod("build").invoke(builder);
            if (index < 0) {
                field.set(parent, message);
                return;
            }
            List<Object> list = (List<Object>) field.get(parent);
            while (list.size() <= index) list.add(null);
            list.set(index, message);
        }
    }

    /** The builder that holds the last field of path: a repeated field's element is named by its index (item.0.idx). */
    private static Object builder(Object root, String[] path, Map<String, Nested> nested) throws ReflectiveOperationException {
        Object builder = root;
        for (int i = 0; i < path.length - 1; i++) {
            Field field = builder.getClass().getField(path[i]);
            Class<?> type = field.getType();
            int index = -1;
            if (List.class.isAssignableFrom(type)) {
                type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                index = Integer.parseInt(path[++i]);
            }
            String key = String.join(".", Arrays.copyOf(path, i + 1));
            Nested n = nested.get(key);
            if (n == null) {
                n = new Nested();
                n.parent = builder;
                n.field = field;
                n.index = index;
                n.builder = Class.forName(type.getName() + "$Builder").getConstructor().newInstance();
                nested.put(key, n);
            }
            builder = n.builder;
        }
        return builder;
    }

    /** Sets a plain field (number, text, flag or enum constant's name) on a Wire builder. */
    private static void set(Object builder, String name, String value) throws ReflectiveOperationException {
        Field field = builder.getClass().getField(name);
        Class<?> type = field.getType();
        if (type == Integer.class) {
            field.set(builder, Integer.valueOf(value));
        } else if (type == Float.class) {
            field.set(builder, Float.valueOf(value));
        } else if (type == Boolean.class) {
            field.set(builder, Boolean.valueOf(value));
        } else if (type.isEnum()) {
            field.set(builder, type.getMethod("valueOf", String.class).invoke(null, value));
        } else {
            field.set(builder, value);
        }
    }
}
