// Stand-in for the app's server: the later home's requests (the home page, the user's record and tips, reminding the
// invitees, article lists and rank, favourites, the article of a page, withdrawals and their records, income records,
// coupon categories), answered from the Store's users and articles and from home.txt and coupons.txt beside this file.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.article.PBArticleFavoriteParams;
import com.elvetor.fafala.data.protobuf.article.PBArticleList;
import com.elvetor.fafala.data.protobuf.article.PBArticleListParams;
import com.elvetor.fafala.data.protobuf.article.PBArticlePathParams;
import com.elvetor.fafala.data.protobuf.article.PBClickRankParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.income.PBCashRecord;
import com.elvetor.fafala.data.protobuf.income.PBCashRecordList;
import com.elvetor.fafala.data.protobuf.income.PBInviteIncomeRecordList;
import com.elvetor.fafala.data.protobuf.income.PBMissionIncomeRecord;
import com.elvetor.fafala.data.protobuf.income.PBMissionIncomeRecordList;
import com.elvetor.fafala.data.protobuf.income.PBUserBalance;
import com.elvetor.fafala.data.protobuf.income.PBWithdrawParams;
import com.elvetor.fafala.data.protobuf.share.PBShareItem;
import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategory;
import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategoryList;
import com.elvetor.fafala.data.protobuf.global.PBBanner;
import com.elvetor.fafala.data.protobuf.global.PBHomeInfo;
import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.data.protobuf.global.PBUserTips;
import com.elvetor.fafala.data.protobuf.global.PBUserTipsList;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.route.PBRoute;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each answer is made from the request and the state: the articles of articles.txt as the Store lists them, the user's
 * balance, withdrawals, incomes (Store.incomes: the mission income list), sign-ins and invitees (the invite income, with
 * when each joined); the user is UserScreens'. Every article may be shared to WeChat and its circle (platforms 3).
 */
final class HomeApi {

    static final int RANK_READS = 0;
    static final int SHARE_PLATFORMS = 3;

    static final int HOME_ARTICLES = 5;
    static final float CASH_MIN = 30f;

    private static Articles articles;
    /** The day each user last reminded the invitees. */
    private static final Map<Integer, LocalDate> awakened = new HashMap<>();

    private HomeApi() {
    }

    /** The answer to one of these paths, or null for another path. */
    static PBBaseResponse answer(Store store, String path, byte[] data, String base) throws IOException {
        switch (path) {
            case "article/getArticleList": {
                PBArticleListParams req = PBArticleListParams.ADAPTER.decode(data);
                if (!articles().categories.containsKey(value(req.classId))) return LaterApi.refused("没有这个分类");
                return LaterApi.ok(articles(store.page(value(req.classId), value(req.time), base), base));
            }
            case "article/getClickRank": {
                PBClickRankParams req = PBClickRankParams.ADAPTER.decode(data);
                return LaterApi.ok(articles(value(req.type) == RANK_READS ? store.rankRead(base) : store.rankShare(base), base));
            }
            case "article/favorite":
            case "article/unfavorite": {
                PBArticleFavoriteParams req = PBArticleFavoriteParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                boolean favourite = path.equals("article/favorite");
                ConfigPb.msg_response_bool done = favourite ? store.favorite(req.loginInfo.uid, value(req.articleId))
                        : store.unfavorite(req.loginInfo.uid, value(req.articleId));
                return done.getSuccess() ? LaterApi.ok(null) : LaterApi.refused(favourite ? "收藏失败" : "取消收藏失败");
            }
            case "article/fetchArticle": {
                PBArticlePathParams req = PBArticlePathParams.ADAPTER.decode(data);
                Matcher id = Pattern.compile("(\\d+)\\.html").matcher(req.path == null ? "" : req.path);
                Articles.Article article = id.find() ? articles().byId.get(Integer.valueOf(id.group(1))) : null;
                return article == null ? LaterApi.refused("文章不存在") : LaterApi.ok(article(article, base));
            }
            case "income/getCashRecords": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                List<PBCashRecord> records = new ArrayList<>();
                for (ConfigPb.msg_cash_records r : store.cashRecords(req.uid).getInfoList()) {
                    records.add(new PBCashRecord.Builder().time(r.getTime()).way(r.getWay()).amount(r.getAmount())
                            .status(r.getStatu()).build());
                }
                return LaterApi.ok(new PBCashRecordList.Builder().record(records).build());
            }
            case "income/withdraw": {
                PBWithdrawParams req = PBWithdrawParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                int uid = req.loginInfo.uid;
                ConfigPb.msg_req_user_cash.Builder cash = ConfigPb.msg_req_user_cash.newBuilder().setUid(uid)
                        .setAmount(req.amount == null ? 0 : req.amount).setType(value(req.way));
                if (req.name != null) cash.setAccountName(req.name);
                if (req.account != null) cash.setAccountAddress(req.account);
                if (!store.cash(cash.build()).getSuccess()) return LaterApi.refused("余额不足");
                return LaterApi.ok(new PBUserBalance.Builder().balance(store.user(uid).getBalance()).build());
            }
            case "income/getMissionIncome": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                List<PBMissionIncomeRecord> records = new ArrayList<>();
                for (Store.Income i : store.incomes(req.uid)) {
                    if (i.mission()) {
                        records.add(new PBMissionIncomeRecord.Builder().title(i.source).income(i.money).time(Store.time(i.time)).build());
                    }
                }
                return LaterApi.ok(new PBMissionIncomeRecordList.Builder().record(records).build());
            }
            case "income/getInviteIncome": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                return LaterApi.ok(new PBInviteIncomeRecordList.Builder().record(store.inviteIncome(req.uid)).build());
            }
            case "global/getHomeInfo":
                return LaterApi.ok(homeInfo(store, base));
            case "global/getUserTips": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                return LaterApi.ok(new PBUserTipsList.Builder().tips(tips(store, req.uid)).build());
            }
            case "global/awakenFollowers": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                if (store.invites(req.uid).getInfoCount() == 0) return LaterApi.refused("你还没有邀请好友");
                if (LocalDate.now().equals(awakened.get(req.uid))) return LaterApi.refused("今天已经提醒过了");
                awakened.put(req.uid, LocalDate.now());
                return LaterApi.ok(null);
            }
            case "userInfo/getUser": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                return LaterApi.ok(UserScreens.of(store).user(req.uid));
            }
            case "shopping/getCouponCategories":
                return LaterApi.ok(new PBCouponCategoryList.Builder().categorys(coupons()).build());
            default:
                return null;
        }
    }

    /** The system messages and banners of home.txt, and the newest articles of the first category. */
    private static PBHomeInfo homeInfo(Store store, String base) throws IOException {
        List<PBMessage> messages = new ArrayList<>();
        List<PBBanner> banners = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                HomeApi.class.getResourceAsStream("home.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                if (f[0].equals("message")) {
                    messages.add(new PBMessage.Builder().idx(Integer.valueOf(f[1])).title(f[2]).content(f[3]).build());
                } else {
                    banners.add(new PBBanner.Builder().imageURL(base + f[1]).route(new PBRoute.Builder()
                            .type(PBBannerType.valueOf(f[2])).value(base + f[3]).build()).build());
                }
            }
        }
        int first = articles().categories.keySet().iterator().next();
        List<PBArticle> newest = articles(store.page(first, 0, base), base).article;
        return new PBHomeInfo.Builder().message(messages).banner(banners)
                .article(newest.subList(0, Math.min(HOME_ARTICLES, newest.size()))).build();
    }

    /** What the user may do now: sign today (not signed yet), withdraw (a balance of 30 or more), invite (no invitee yet). */
    private static List<PBUserTips> tips(Store store, int uid) {
        List<PBUserTips> tips = new ArrayList<>();
        if (todaySigns(store, uid) == 0) {
            tips.add(new PBUserTips.Builder().tips("今天还没有签到，签到领奖励").newType(PBBannerType.sign).value("").build());
        }
        float balance = store.user(uid).getBalance();
        if (balance >= CASH_MIN) {
            tips.add(new PBUserTips.Builder().tips("余额已有" + String.format("%.2f", balance) + "元，可以提现了")
                    .newType(PBBannerType.cash).value("").build());
        }
        if (store.invites(uid).getInfoCount() == 0) {
            tips.add(new PBUserTips.Builder().tips("邀请好友一起读文章，赚邀请收益").newType(PBBannerType.inviteType).value("").build());
        }
        return tips;
    }

    private static int todaySigns(Store store, int uid) {
        int count = 0;
        for (int time : store.signDates(uid).getDataList()) {
            if (Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) count++;
        }
        return count;
    }

    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    private static PBArticleList articles(ConfigPb.msg_article_list list, String base) {
        List<PBArticle> articles = new ArrayList<>();
        for (ConfigPb.msg_article_base a : list.getArticleList()) {
            articles.add(new PBArticle.Builder().id(a.getId()).title(a.getTitle()).abstract_(a.getAbstract())
                    .url(a.getUrl()).coverurl_1(url(a.getCoverurl1(), base)).coverurl_2(url(a.getCoverurl2(), base))
                    .coverurl_3(url(a.getCoverurl3(), base)).time(a.getTime()).read_num(a.getReadNum())
                    .share_num(a.getShareNum()).shareItem(new PBShareItem.Builder().platforms(SHARE_PLATFORMS).build())
                    .build());
        }
        return new PBArticleList.Builder().article(articles).build();
    }

    private static PBArticle article(Articles.Article a, String base) {
        return new PBArticle.Builder().id(a.id).title(a.title).abstract_(a.summary)
                .url(base + "/article/" + a.id + ".html").coverurl_1(base + "/cover/" + a.id + "-1.png")
                .time(a.time).read_num(a.reads).share_num(a.shares)
                .shareItem(new PBShareItem.Builder().platforms(SHARE_PLATFORMS).build()).build();
    }

    private static String url(String path, String base) {
        return path == null || path.isEmpty() ? null : path.startsWith("/") ? base + path : path;
    }

    private static synchronized Articles articles() throws IOException {
        if (articles == null) articles = Articles.load();
        return articles;
    }

    private static List<PBCouponCategory> coupons() throws IOException {
        List<PBCouponCategory> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                HomeApi.class.getResourceAsStream("coupons.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                list.add(new PBCouponCategory.Builder().id(Integer.valueOf(f[0].trim())).name(f[1].trim()).build());
            }
        }
        return list;
    }
}
