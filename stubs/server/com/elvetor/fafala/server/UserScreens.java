// Stand-in for the app's server: the user screens' requests (ID card, verify codes, phone and WeChat binding, personal info, avatar).
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.user.PBBindPhoneParams;
import com.elvetor.fafala.data.protobuf.user.PBBindWechatParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeAvatarParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeIdCardInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserIdCardInfo;
import com.elvetor.fafala.data.protobuf.user.PBUserInfo;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.data.protobuf.user.PBVerifyCodeParams;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The user screens' paths of LaterApi, answered from this server's users (Store.user: nick name, sex, phone, head image,
 * address, balance, password) and what is kept here per user: the ID card (status 0 none, 1 passed, 2 checking, 3 failed), the
 * verify codes sent, the WeChat binding and following, the personal details, and the uploaded pictures (served under
 * /upload/). The rules and refusal texts are in user-screens.txt beside this file. Everything lives in memory.
 */
public final class UserScreens {

    private static final class Card {
        int status;
        String name;
        String url;
    }

    private static final class Details {
        String ageSection, industry, income, province, city;
    }

    private static final Map<Store, UserScreens> BY_STORE = new WeakHashMap<>();
    /** The user screens of the server started last, for what happens outside the app (review, SMS, WeChat). */
    private static volatile UserScreens last;

    private final Store store;
    private final Map<String, String> words = words();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Card> cards = new HashMap<>();
    /** The code last sent to each phone, and the user who asked for it. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> codeAskers = new HashMap<>();
    private final Map<Integer, String> wechat = new HashMap<>();
    private final Map<Integer, Boolean> following = new HashMap<>();
    private final Map<Integer, Details> details = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private UserScreens(Store store) {
        this.store = store;
    }

    static synchronized UserScreens of(Store store) {
        UserScreens screens = BY_STORE.get(store);
        if (screens == null) {
            screens = new UserScreens(store);
            BY_STORE.put(store, screens);
        }
        last = screens;
        return screens;
    }

    // What happens outside the app

    /** The verify code the phone last got by SMS, or null. */
    public static String smsCode(String phone) {
        synchronized (last) {
            return last.codes.get(phone);
        }
    }

    /** The reviewers' verdict on the user's ID card: passed (1) or failed (3). */
    public static void review(int uid, boolean passed) {
        synchronized (last) {
            last.card(uid).status = passed ? 1 : 3;
        }
    }

    /** The user follows the app's WeChat account (WeChat tells the server). */
    public static void follow(int uid) {
        synchronized (last) {
            last.following.put(uid, true);
        }
    }

    /** The ID card's status as kept: 0 none, 1 passed, 2 checking, 3 failed. */
    public static int cardStatus(int uid) {
        synchronized (last) {
            return last.card(uid).status;
        }
    }

    /** The uploaded picture at the path (/upload/NAME), or null. */
    synchronized byte[] upload(String path) {
        return path.startsWith("/upload/") ? uploads.get(path.substring("/upload/".length())) : null;
    }

    /** The answer to one of the user screens' paths (area/action). */
    synchronized PBBaseResponse answer(String path, byte[] data, String base) throws IOException {
        switch (path) {
            case "userInfo/getUserIdCardInfo": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                return LaterApi.signedIn(store, req) ? LaterApi.ok(cardInfo(req.uid)) : LaterApi.timeout();
            }
            case "userInfo/changeUserIdCardInfo": {
                PBChangeIdCardInfoParams req = PBChangeIdCardInfoParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                Card card = card(req.loginInfo.uid);
                String name = req.name == null ? "" : req.name.trim();
                if (card.status == 1 || card.status == 2) return LaterApi.refused(words.get("no_rebind"));
                if (name.length() <= 1) return LaterApi.refused(words.get("name_short"));
                if (req.img == null || req.img.size() == 0) return LaterApi.refused(words.get("img_missing"));
                String file = "idcard-" + req.loginInfo.uid + "-" + uploads.size() + ".jpg";
                uploads.put(file, req.img.toByteArray());
                card.name = name;
                card.url = base + "/upload/" + file;
                card.status = 2;
                return LaterApi.ok(cardInfo(req.loginInfo.uid));
            }
            case "userInfo/sendVerifyCode": {
                PBVerifyCodeParams req = PBVerifyCodeParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                String phone = req.phone == null ? "" : req.phone.trim();
                if (!phone.matches("1\\d{10}")) return LaterApi.refused(words.get("phone_wrong"));
                if (phoneTaken(phone, req.loginInfo.uid)) return LaterApi.refused(words.get("phone_taken"));
                StringBuilder code = new StringBuilder();
                for (int i = Integer.parseInt(words.get("code_digits")); i > 0; i--) code.append(random.nextInt(10));
                codes.put(phone, code.toString());
                codeAskers.put(phone, req.loginInfo.uid);
                return LaterApi.ok(null);
            }
            case "userInfo/bindPhone": {
                PBBindPhoneParams req = PBBindPhoneParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                int uid = req.loginInfo.uid;
                String phone = req.phone == null ? "" : req.phone.trim();
                if (!phone.matches("1\\d{10}")) return LaterApi.refused(words.get("phone_wrong"));
                if (phoneTaken(phone, uid)) return LaterApi.refused(words.get("phone_taken"));
                if (req.code == null || !req.code.equals(codes.get(phone)) || !Integer.valueOf(uid).equals(codeAskers.get(phone))) {
                    return LaterApi.refused(words.get("code_wrong"));
                }
                if (req.password == null || req.password.length() < Integer.parseInt(words.get("min_password"))) {
                    return LaterApi.refused(words.get("password_short"));
                }
                codes.remove(phone);
                codeAskers.remove(phone);
                store.user(uid).setPhonenumber(phone);
                store.setPassword(uid, req.password);
                return LaterApi.ok(null);
            }
            case "userInfo/bindWechat": {
                PBBindWechatParams req = PBBindWechatParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                if (req.openId == null || req.openId.isEmpty() || req.authToken == null || req.authToken.isEmpty()) {
                    return LaterApi.refused(words.get("wechat_missing"));
                }
                for (Map.Entry<Integer, String> bound : wechat.entrySet()) {
                    if (bound.getValue().equals(req.openId) && bound.getKey() != req.loginInfo.uid.intValue()) {
                        return LaterApi.refused(words.get("wechat_taken"));
                    }
                }
                wechat.put(req.loginInfo.uid, req.openId);
                return LaterApi.ok(null);
            }
            case "userInfo/getUserInfo": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                return LaterApi.signedIn(store, req) ? LaterApi.ok(userInfo(req.uid)) : LaterApi.timeout();
            }
            case "userInfo/changeUserInfo": {
                PBChangeUserInfoParams req = PBChangeUserInfoParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                int uid = req.loginInfo.uid;
                if (req.nickname == null || req.nickname.trim().isEmpty()) return LaterApi.refused(words.get("nickname_empty"));
                ConfigPb.msg_get_user_login.Builder user = store.user(uid);
                user.setNickname(req.nickname.trim());
                if (req.sex != null && req.sex >= 0) user.setSex(req.sex);
                Details d = details(uid);
                d.ageSection = req.ageSection;
                user.setLocation(req.location == null ? "" : req.location);
                d.industry = req.industry;
                d.income = req.income;
                d.province = req.province;
                d.city = req.city;
                return LaterApi.ok(userInfo(uid));
            }
            case "userInfo/changeAvatar": {
                PBChangeAvatarParams req = PBChangeAvatarParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                if (req.img == null || req.img.size() == 0) return LaterApi.refused(words.get("avatar_missing"));
                String file = "avatar-" + req.loginInfo.uid + "-" + uploads.size() + ".jpg";
                uploads.put(file, req.img.toByteArray());
                store.user(req.loginInfo.uid).setHeadimgurl(base + "/upload/" + file);
                return LaterApi.ok(user(req.loginInfo.uid));
            }
            default:
                return null;
        }
    }

    private boolean phoneTaken(String phone, int uid) {
        for (int other = 10001; store.user(other) != null; other++) {
            if (other != uid && phone.equals(store.user(other).getPhonenumber())) return true;
        }
        return false;
    }

    private Card card(int uid) {
        return cards.computeIfAbsent(uid, k -> new Card());
    }

    private Details details(int uid) {
        return details.computeIfAbsent(uid, k -> new Details());
    }

    private PBUserIdCardInfo cardInfo(int uid) {
        Card card = card(uid);
        return new PBUserIdCardInfo.Builder().status(card.status).name(card.name)
                .cardURL(card.url).build();
    }

    /**
     * The user as the later app knows it, for every path that answers one: the server's user, its incomes (the day's, the
     * missions', the invitees'; the level by all of them, config.txt's rule) and the bindings kept here.
     */
    synchronized PBUser user(int uid) throws IOException {
        ConfigPb.msg_get_user_login.Builder u = store.user(uid);
        float today = 0, missions = 0, all = 0;
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (Store.Income i : store.incomes(uid)) {
            all += i.money;
            if (i.time >= dayStart) today += i.money;
            if (i.mission()) missions += i.money;
        }
        return new PBUser.Builder().uid(uid).nickname(u.getNickname()).avatarURL(u.getHeadimgurl()).sex(u.getSex())
                .phone(u.getPhonenumber()).level(LaterApi.level(all)).balance(u.getBalance())
                .dailyIncome(today).missionIncome(missions).inviteIncome(u.getInviteprofit())
                .didBindingPhone(!u.getPhonenumber().isEmpty())
                .didBindingWechat(wechat.containsKey(uid))
                .didFollowWechat(following.getOrDefault(uid, false))
                .build();
    }

    private PBUserInfo userInfo(int uid) throws IOException {
        Details d = details(uid);
        return new PBUserInfo.Builder().user(user(uid)).ageSection(d.ageSection).location(store.user(uid).getLocation())
                .industry(d.industry).income(d.income).province(d.province).city(d.city).build();
    }

    private static Map<String, String> words() {
        try {
            return LaterApi.lines("user-screens.txt");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
