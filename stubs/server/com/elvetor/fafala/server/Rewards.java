// Stand-in for the app's server: the reward paths (daily mission, forwarding, follower rewards, red envelopes, big-award records).
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardUserInfo;
import com.elvetor.fafala.data.protobuf.daily_mission.PBDailyMission;
import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupResponse;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBao;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoGroup;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoList;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoNewConfig;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankItem;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankList;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoResponse;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoResult;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItem;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItemList;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingMission;
import com.elvetor.fafala.data.protobuf.global.PBFollowerConfig;
import com.elvetor.fafala.data.protobuf.global.PBFollowerMissionConfig;
import com.elvetor.fafala.data.protobuf.global.PBReadingConfig;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.share.PBShareContent;
import com.elvetor.fafala.data.protobuf.share.PBShareItem;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The state of the reward screens for one server, in memory: each user's daily mission (articles read, forwardings,
 * submissions), the forwarding items of forwarding.txt and who shared which, the follower rewards claimed per period,
 * the envelope groups, their ads and envelopes of envelopes.txt and who took which, and the big-award records of big_award.txt (and the nick name
 * that the envelopes ask for). Each answer is
 * worked out from this state, Store's users and the request; a refusal is a String (the reason), else the message.
 */
public final class Rewards {

    /** The day's income for a submitted daily mission. */
    static final float DAILY_INCOME = 1.5f;
    /** Envelopes a list answer holds at most. */
    static final int ENVELOPE_PAGE = 10;

    private static final Map<Store, Rewards> BY_STORE = new WeakHashMap<>();

    private static final class Envelope {
        final int idx;
        final int group;
        final int pushTime;
        final float money;
        final int shares;
        /** uid -> what the taker got (the rank shows its name). */
        final Map<Integer, PBHongBaoRankItem> takers = new LinkedHashMap<>();

        Envelope(int idx, int group, int pushTime, float money, int shares) {
            this.idx = idx;
            this.group = group;
            this.pushTime = pushTime;
            this.money = money;
            this.shares = shares;
        }
    }

    private final Store store;
    private final List<PBForwardingItem.Builder> forwardingItems = new ArrayList<>();
    private final Map<Integer, Integer> forwardingArticle = new HashMap<>();
    /** uid -> the days each item was shared from the app (started) and counted (back from the share). */
    private final Map<Integer, Map<Integer, LocalDate>> shareStarted = new HashMap<>();
    private final Map<Integer, Map<Integer, LocalDate>> forwarded = new HashMap<>();
    private final Map<Integer, LocalDate> articlesRead = new HashMap<>();
    private final Map<Integer, LocalDate> dailySubmitted = new HashMap<>();
    /** uid -> follower reward type -> the start of the period last claimed. */
    private final Map<Integer, Map<Integer, LocalDate>> followerClaimed = new HashMap<>();
    private final Map<Integer, PBHongBaoGroup> groups = new LinkedHashMap<>();
    private final Map<Integer, List<PBHongBaoAd>> groupAds = new HashMap<>();
    private final Map<Integer, Envelope> envelopes = new LinkedHashMap<>();
    /** "award idx|nick name" -> the record. */
    private final Map<String, PBBigAwardUserInfo> awardRecords = new HashMap<>();

    private Rewards(Store store) {
        this.store = store;
        int start = now();
        for (String[] f : records("forwarding.txt")) {
            forwardingArticle.put(Integer.valueOf(f[1]), Integer.valueOf(f[2]));
            forwardingItems.add(new PBForwardingItem.Builder().idx(Integer.valueOf(f[1])).money(Float.valueOf(f[3]))
                    .title(f[4]).summary(f[5]).missionSteps(Arrays.asList(f[6].split(";"))).missionDes(f[7]));
        }
        int group = 0;
        for (String[] f : records("envelopes.txt")) {
            if (f[0].equals("group")) {
                group = Integer.parseInt(f[1]);
                List<Integer> times = new ArrayList<>();
                for (String t : f[3].split(",")) times.add(LocalTime.parse(t.trim()).toSecondOfDay());
                groups.put(group, new PBHongBaoGroup.Builder().idx(group).title(f[2]).startTime(times).build());
            } else if (f[0].equals("ad")) {
                groupAds.computeIfAbsent(group, k -> new ArrayList<>())
                        .add(new PBHongBaoAd.Builder().extraType(PBBannerType.valueOf(f[1])).extraValue(f[2]).build());
            } else {
                int idx = Integer.parseInt(f[1]);
                envelopes.put(idx, new Envelope(idx, group, start - Integer.parseInt(f[2]) * 60,
                        Float.parseFloat(f[3]), Integer.parseInt(f[4])));
            }
        }
        for (String[] f : records("big_award.txt")) {
            List<Integer> signed = new ArrayList<>();
            for (String i : f[6].split(",")) if (!i.trim().isEmpty()) signed.add(Integer.valueOf(i.trim()));
            awardRecords.put(f[1] + "|" + f[2], new PBBigAwardUserInfo.Builder().didJoin(true).multipleString(f[3])
                    .joinTimeString(f[4]).awardString(f[5]).signedIds(signed).build());
        }
    }

    static synchronized Rewards of(Store store) {
        Rewards rewards = BY_STORE.get(store);
        if (rewards == null) {
            rewards = new Rewards(store);
            BY_STORE.put(store, rewards);
        }
        return rewards;
    }

    /** An article read in the app for the reading time: the first of the day ticks the reading mission and pays its reward. */
    synchronized Object readArticle(int uid, PBReadingConfig config) {
        if (today().equals(articlesRead.get(uid))) return "今天的阅读任务已经完成了";
        articlesRead.put(uid, today());
        return store.pay(uid, "阅读奖励", config.money);
    }

    // Daily mission

    synchronized PBDailyMission dailyMission(int uid) {
        LocalDate today = today();
        boolean shared = false;
        for (ConfigPb.msg_share_info s : store.shares(uid, Integer.MAX_VALUE).getInfoList()) {
            shared |= day(s.getDate()).equals(today);
        }
        return new PBDailyMission.Builder()
                .readingStatus(today.equals(articlesRead.get(uid)))
                .forwardingStatus(forwarded.getOrDefault(uid, new HashMap<>()).containsValue(today))
                .articleStatus(shared)
                .inviteStatus(store.inviteesSince(uid, startOf(today)) > 0)
                .build();
    }

    /** Pays the day's income once all of today's missions are done; refused before, and a second time the same day. */
    synchronized Object submitDailyMission(int uid) {
        PBDailyMission m = dailyMission(uid);
        if (today().equals(dailySubmitted.get(uid))) return "今日任务已经提交过了";
        if (!(m.readingStatus && m.forwardingStatus && m.articleStatus && m.inviteStatus)) return "今日任务还未全部完成";
        dailySubmitted.put(uid, today());
        return store.pay(uid, "每日任务", DAILY_INCOME);
    }

    // Forwarding

    synchronized PBForwardingItemList forwardingList(String base) {
        List<PBForwardingItem> items = new ArrayList<>();
        for (PBForwardingItem.Builder b : forwardingItems) {
            String url = base + "/article/" + forwardingArticle.get(b.idx) + ".html";
            String image = base + "/cover/" + forwardingArticle.get(b.idx) + "-1.png";
            PBShareContent.SDKContent sdk = new PBShareContent.SDKContent.Builder().idx(b.idx).title(b.title)
                    .content(b.summary).url(url).imageURL(image).build();
            items.add(b.url(url).imageURL(image)
                    .shareItem(new PBShareItem.Builder().platforms(3).content(new PBShareContent.Builder().sdkContent(sdk).build()).build())
                    .build());
        }
        return new PBForwardingItemList.Builder().item(items).build();
    }

    /** Status 1 when the user's forwarding of the item was counted today, else 0; null for an unknown item. */
    synchronized PBForwardingMission forwardingMission(int uid, int idx) {
        if (!forwardingArticle.containsKey(idx)) return null;
        boolean done = today().equals(forwarded.getOrDefault(uid, new HashMap<>()).get(idx));
        return new PBForwardingMission.Builder().status(done ? 1 : 0).build();
    }

    /** The user started sharing the item from the app. */
    synchronized boolean shareStarted(int uid, int idx) {
        if (!forwardingArticle.containsKey(idx) || store.user(uid) == null) return false;
        shareStarted.computeIfAbsent(uid, k -> new HashMap<>()).put(idx, today());
        return true;
    }

    /**
     * Back from the share: a share started today is counted once (the item's reward to the balance; the item counts as
     * forwarded today, and the article as shared). Refused without a share started today, or when counted already.
     */
    synchronized Object countShare(int uid, int idx) {
        if (!today().equals(shareStarted.getOrDefault(uid, new HashMap<>()).get(idx))) return "没有找到转发记录";
        PBForwardingMission mission = forwardingMission(uid, idx);
        if (mission.status == 1) return "今天已经转发过这篇文章了";
        forwarded.computeIfAbsent(uid, k -> new HashMap<>()).put(idx, today());
        for (PBForwardingItem.Builder b : forwardingItems) if (b.idx == idx) store.pay(uid, "转发文章", b.money);
        return new PBForwardingMission.Builder().status(1).build();
    }

    // Follower rewards (type 1 daily, 2 weekly, 3 monthly)

    /** Invitees who joined in this period; status 1 when its reward was claimed. */
    synchronized Object followerMission(int uid, int type) {
        LocalDate start = periodStart(type);
        if (start == null) return "任务类型错误";
        boolean claimed = start.equals(followerClaimed.getOrDefault(uid, new HashMap<>()).get(type));
        return new com.elvetor.fafala.data.protobuf.follower.PBFollowerMission.Builder()
                .currentAmount(store.inviteesSince(uid, startOf(start))).status(claimed ? 1 : 0).build();
    }

    /** Pays the period's reward (config's followerConfig) once the target is met; refused below it and after a claim. */
    synchronized Object followerReward(int uid, int type, PBFollowerConfig config) {
        LocalDate start = periodStart(type);
        if (start == null) return "任务类型错误";
        PBFollowerMissionConfig target = type == 1 ? config.daily : type == 2 ? config.weekly : config.monthly;
        if (start.equals(followerClaimed.getOrDefault(uid, new HashMap<>()).get(type))) return "本期奖励已经领取过了";
        int count = store.inviteesSince(uid, startOf(start));
        if (count < target.targetAmount) return "还差" + (target.targetAmount - count) + "个徒弟才能领取奖励";
        followerClaimed.computeIfAbsent(uid, k -> new HashMap<>()).put(type, start);
        return store.pay(uid, "徒弟奖励", target.money);
    }

    // Red envelopes

    /** The group's envelopes pushed before pushTime (0: up to now), the newest ENVELOPE_PAGE of them, oldest first. */
    synchronized PBHongBaoList envelopes(int group, int pushTime) {
        List<PBHongBao> list = new ArrayList<>();
        for (Envelope e : envelopes.values()) {
            if (e.group == group && (pushTime == 0 || e.pushTime < pushTime)) {
                list.add(new PBHongBao.Builder().idx(e.idx).pushTime(e.pushTime).build());
            }
        }
        list.sort((a, b) -> Integer.compare(a.pushTime, b.pushTime));
        return new PBHongBaoList.Builder().hongBao(list.subList(Math.max(0, list.size() - ENVELOPE_PAGE), list.size())).build();
    }

    /** A share of the envelope's money to the balance; refused when taken already by the user, or all taken. */
    synchronized Object receive(int uid, int idx) {
        Envelope e = envelopes.get(idx);
        ConfigPb.msg_get_user_login.Builder user = store.user(uid);
        if (e == null) return "红包不存在";
        if (e.takers.containsKey(uid)) return "您已经抢过这个红包了";
        if (e.takers.size() >= e.shares) return "手慢了，红包已经被抢完了";
        float money = cents(e.money / e.shares);
        store.pay(uid, "红包", money);
        e.takers.put(uid, new PBHongBaoRankItem.Builder().nickname(user.getNickname()).avatarURL(user.getHeadimgurl())
                .money(money).time(now()).build());
        return new PBReceiveHongBaoResponse.Builder().hongBao(new PBHongBao.Builder().idx(e.idx).pushTime(e.pushTime).build())
                .result(new PBReceiveHongBaoResult.Builder().money(money).build()).build();
    }

    synchronized PBHongBaoRankList rank(int idx) {
        Envelope e = envelopes.get(idx);
        return new PBHongBaoRankList.Builder().item(e == null ? new ArrayList<>() : new ArrayList<>(e.takers.values())).build();
    }

    /** Entering the group: it, the settings (the result delay, ms), its ads and the server's time; refused for an unknown one. */
    synchronized Object enter(int idx, int resultDelay) {
        PBHongBaoGroup group = groups.get(idx);
        if (group == null) return "红包群不存在";
        return new PBEnterHongBaoGroupResponse.Builder().group(group)
                .config(new PBHongBaoNewConfig.Builder().qiangResultDisplayDelay(resultDelay).build())
                .ads(groupAds.getOrDefault(idx, new ArrayList<>())).serverTime(now()).build();
    }

    // Big award

    /** The user's record in the award, or didJoin false. */
    synchronized PBBigAwardUserInfo awardRecord(int uid, int award) {
        PBBigAwardUserInfo record = awardRecords.get(award + "|" + store.user(uid).getNickname());
        return record != null ? record : new PBBigAwardUserInfo.Builder().didJoin(false).build();
    }

    // Helpers

    private static LocalDate periodStart(int type) {
        LocalDate today = today();
        switch (type) {
            case 1: return today;
            case 2: return today.with(DayOfWeek.MONDAY);
            case 3: return today.withDayOfMonth(1);
            default: return null;
        }
    }

    private static List<String[]> records(String file) {
        List<String[]> records = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Rewards.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                records.add(f);
            }
        } catch (IOException e) {
            throw new IllegalStateException(file + ": " + e, e);
        }
        return records;
    }

    private static float cents(float amount) {
        return Math.round(amount * 100) / 100f;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static LocalDate day(int seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
