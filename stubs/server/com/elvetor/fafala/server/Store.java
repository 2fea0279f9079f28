// Stand-in for the app's server: its state (users, sign-ins, withdrawals, favourites, shares, page reads), in memory, and its rules.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.income.PBInviteIncomeRecord;
import com.elvetor.fafala.data.protobuf.income.PBUserIncomeInfo;
import com.elvetor.fafala.server.Articles.Article;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final int PAGE_SIZE = 10;
    static final int RANK_SIZE = 10;
    static final float SIGN_REWARD = 1.0f;
    static final float INVITE_REWARD = 2.0f;
    /** Earned by a sharer for each read of the article through the share link. */
    static final float SHARE_READ_REWARD = 0.1f;
    /** The part of an invitee's rewards that the inviter earns on top. */
    static final float DIVIDEND = 0.1f;
    /** The sources of the incomes that are no mission's: invitees (joining and dividends) and reads of shares; and the 7.x sign-in. */
    static final String INVITE = "邀请收益";
    static final String SHARE = "分享收益";
    static final String SIGN = "每日签到";

    /** A payment to a user: where it came from (the title the income list shows), the money and when (seconds). */
    static final class Income {
        final String source;
        final float money;
        final int time = now();

        Income(String source, float money) {
            this.source = source;
            this.money = money;
        }

        /** Earned by a mission: any source but the invitees and the share reads. */
        boolean mission() {
            return !source.equals(INVITE) && !source.equals(SHARE);
        }
    }

    private static final class User {
        final ConfigPb.msg_get_user_login.Builder info;
        final User inviter;
        /** What this user earned the inviter: for joining, and as dividends. */
        float invitePaid;
        float dividendPaid;
        float withdrawn;
        final List<Integer> signs = new ArrayList<>();
        final List<ConfigPb.msg_cash_records> cash = new ArrayList<>();
        final List<Integer> favourites = new ArrayList<>();
        final List<ConfigPb.msg_share_info> shares = new ArrayList<>();
        final List<Income> incomes = new ArrayList<>();
        /** The later requests' token of the last sign-in, and the password (null until one is given). */
        String token;
        String password;
        /** When the user joined (seconds). */
        final int joined = now();

        User(ConfigPb.msg_get_user_login.Builder info, User inviter) {
            this.info = info;
            this.inviter = inviter;
        }
    }

    private final Articles articles;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byIdentity = new HashMap<>();
    private final Map<Integer, Integer> reads = new HashMap<>();
    private final Map<Integer, Set<Integer>> sharers = new HashMap<>();

    Store(Articles articles) {
        this.articles = articles;
    }

    // Articles

    ConfigPb.msg_classification_list classifications() {
        ConfigPb.msg_classification_list.Builder list = ConfigPb.msg_classification_list.newBuilder();
        for (Map.Entry<Integer, String> c : articles.categories.entrySet()) {
            list.addInfo(ConfigPb.msg_class_info.newBuilder().setId(c.getKey()).setName(c.getValue()));
        }
        return list.build();
    }

    /** A page of the category, newest first: the first for 0, else the articles older than the time given. */
    ConfigPb.msg_article_list page(int category, int before, String base) {
        List<Article> page = new ArrayList<>();
        for (Article a : articles.inCategory(category)) {
            if ((before == 0 || a.time < before) && page.size() < PAGE_SIZE) page.add(a);
        }
        return list(page, base);
    }

    ConfigPb.msg_article_list rankShare(String base) {
        return rank(Comparator.comparingInt(this::shareCount), base);
    }

    /** Reads, and favourites as reads too. */
    ConfigPb.msg_article_list rankRead(String base) {
        return rank(Comparator.comparingInt(a -> readCount(a) + favouriteCount(a)), base);
    }

    private ConfigPb.msg_article_list rank(Comparator<Article> score, String base) {
        List<Article> all = new ArrayList<>(articles.byId.values());
        all.sort(score.reversed());
        return list(all.subList(0, Math.min(RANK_SIZE, all.size())), base);
    }

    /** A read of the article page; a share link's uid credits the user who shared it. Null for an unknown article. */
    Article read(int aid, int sharerUid) {
        Article article = articles.byId.get(aid);
        if (article == null) return null;
        reads.merge(aid, 1, Integer::sum);
        User sharer = users.get(sharerUid);
        if (sharer != null) {
            sharers.computeIfAbsent(aid, k -> new HashSet<>()).add(sharerUid);
            pay(sharerUid, SHARE, SHARE_READ_REWARD);
            sharer.shares.add(0, ConfigPb.msg_share_info.newBuilder().setDate(now())
                    .setSource(article.title).setProfit(SHARE_READ_REWARD).build());
        }
        return article;
    }

    private ConfigPb.msg_article_list list(List<Article> list, String base) {
        ConfigPb.msg_article_list.Builder reply = ConfigPb.msg_article_list.newBuilder();
        for (Article a : list) {
            String url = base + "/article/" + a.id + ".html";
            ConfigPb.msg_article_base.Builder b = ConfigPb.msg_article_base.newBuilder().setId(a.id)
                    .setTitle(a.title).setAbstract(a.summary).setUrl(url).setSUrl(url).setTime(a.time)
                    .setReadNum(readCount(a)).setShareNum(shareCount(a))
                    .setCoverurl1("/cover/" + a.id + "-1.png");
            if (a.covers == 3) b.setCoverurl2("/cover/" + a.id + "-2.png").setCoverurl3("/cover/" + a.id + "-3.png");
            reply.addArticle(b);
        }
        return reply.build();
    }

    private int readCount(Article a) {
        return a.reads + reads.getOrDefault(a.id, 0);
    }

    private int shareCount(Article a) {
        return a.shares + sharers.getOrDefault(a.id, new HashSet<>()).size();
    }

    private int favouriteCount(Article a) {
        int count = 0;
        for (User u : users.values()) if (u.favourites.contains(a.id)) count++;
        return count;
    }

    // Users

    /** Finds the user by the nick name and head image sent, or makes one; an existing user's uid as invite code makes the new one that user's invitee. */
    ConfigPb.msg_get_user_login login(ConfigPb.msg_req_user_login req) {
        String identity = req.getNickName() + "\n" + req.getHeadImage();
        User user = byIdentity.get(identity);
        if (user == null) {
            User inviter = req.getInviteCode().matches("\\d+") ? users.get(Integer.valueOf(req.getInviteCode())) : null;
            int uid = 10001 + users.size();
            user = new User(ConfigPb.msg_get_user_login.newBuilder().setUid(uid)
                    .setNickname(req.getNickName()).setHeadimgurl(req.getHeadImage()), inviter);
            users.put(uid, user);
            byIdentity.put(identity, user);
            if (inviter != null) {
                user.invitePaid = INVITE_REWARD;
                earn(inviter, INVITE, INVITE_REWARD);
            }
        }
        // Each sign-in gives a new token: the one of an earlier sign-in is no longer accepted.
        user.token = UUID.randomUUID().toString();
        return info(user).toBuilder().setToken(user.token).build();
    }

    /** The user's info as kept (balance, nick name, ...), for the later requests to read and change; null for an unknown uid. */
    ConfigPb.msg_get_user_login.Builder user(int uid) {
        User user = users.get(uid);
        return user == null ? null : user.info;
    }

    /** Whether the token is the one the user's last sign-in got. */
    boolean tokenValid(int uid, String token) {
        User user = users.get(uid);
        return user != null && user.token != null && user.token.equals(token);
    }

    void setPassword(int uid, String password) {
        users.get(uid).password = password;
    }

    /** Changes the password when the old one is the user's. */
    boolean changePassword(int uid, String oldPassword, String newPassword) {
        User user = users.get(uid);
        if (user.password == null || !user.password.equals(oldPassword)) return false;
        user.password = newPassword;
        return true;
    }

    /** Null for an unknown uid. */
    ConfigPb.msg_get_user_login info(int uid) {
        User user = users.get(uid);
        return user == null ? null : info(user);
    }

    private static ConfigPb.msg_get_user_login info(User user) {
        ConfigPb.msg_get_user_login.Builder b = user.info;
        return b.setQuickBalance(cents(b.getBalance() - b.getInviteprofit())).build();
    }

    /** Stores the fields sent; false for an unknown uid. */
    boolean change(ConfigPb.msg_req_user_change req) {
        User user = users.get(req.getUid());
        if (user == null) return false;
        ConfigPb.msg_get_user_login.Builder b = user.info;
        if (req.hasNickname()) b.setNickname(req.getNickname());
        if (req.hasSex()) b.setSex(req.getSex());
        if (req.hasLoginname()) b.setLoginname(req.getLoginname());
        if (req.hasAge()) b.setAge(req.getAge());
        if (req.hasProvince()) b.setProvince(req.getProvince());
        if (req.hasCity()) b.setCity(req.getCity());
        if (req.hasIndustry()) b.setIndustry(req.getIndustry());
        if (req.hasPhonenumber()) b.setPhonenumber(req.getPhonenumber());
        if (req.hasIncome()) b.setIncome(req.getIncome());
        if (req.hasLocation()) b.setLocation(req.getLocation());
        return true;
    }

    /** Once a day: the reward goes to the balance. Null when refused (unknown uid, or signed today already). */
    ConfigPb.msg_get_user_sign sign(int uid) {
        User user = users.get(uid);
        if (user == null) return null;
        for (int time : user.signs) {
            if (day(time).equals(day(now()))) return null;
        }
        user.signs.add(now());
        pay(uid, SIGN, SIGN_REWARD);
        return ConfigPb.msg_get_user_sign.newBuilder().setBalance(user.info.getBalance()).build();
    }

    /** The times of the user's sign-ins, in seconds. */
    ConfigPb.msg_get_user_sign_date signDates(int uid) {
        User user = users.get(uid);
        ConfigPb.msg_get_user_sign_date.Builder reply = ConfigPb.msg_get_user_sign_date.newBuilder();
        if (user != null) reply.addAllData(user.signs);
        return reply.build();
    }

    /** Refused above the balance; otherwise the balance drops and a record is kept (way: the type sent, 1 account, 2 WeChat). */
    ConfigPb.msg_response_bool cash(ConfigPb.msg_req_user_cash req) {
        User user = users.get(req.getUid());
        boolean done = user != null && req.getAmount() <= user.info.getBalance();
        if (done) {
            user.info.setBalance(cents(user.info.getBalance() - req.getAmount()));
            user.withdrawn += req.getAmount();
            user.cash.add(0, ConfigPb.msg_cash_records.newBuilder()
                    .setTime(time(now()))
                    .setWay(req.getType()).setAmount(req.getAmount()).setStatu(0).build());
        }
        return bool(done);
    }

    /** Newest first. */
    ConfigPb.msg_get_cash_records cashRecords(int uid) {
        User user = users.get(uid);
        ConfigPb.msg_get_cash_records.Builder reply = ConfigPb.msg_get_cash_records.newBuilder();
        if (user != null) reply.addAllInfo(user.cash);
        return reply.build();
    }

    ConfigPb.msg_get_invite invites(int uid) {
        ConfigPb.msg_get_invite.Builder reply = ConfigPb.msg_get_invite.newBuilder();
        for (User u : invitees(uid)) {
            reply.addInfo(ConfigPb.msg_invite_info.newBuilder().setNickname(u.info.getNickname())
                    .setInviteprofit(u.invitePaid).setDividedinto(u.dividendPaid));
        }
        return reply.build();
    }

    /** The later invite income list: each invitee, what it earned the user, and when it joined. */
    List<PBInviteIncomeRecord> inviteIncome(int uid) {
        List<PBInviteIncomeRecord> records = new ArrayList<>();
        for (User u : invitees(uid)) {
            records.add(new PBInviteIncomeRecord.Builder().nickname(u.info.getNickname())
                    .income(cents(u.invitePaid + u.dividendPaid)).time(time(u.joined)).build());
        }
        return records;
    }

    private List<User> invitees(int uid) {
        User user = users.get(uid);
        List<User> invitees = new ArrayList<>();
        for (User u : users.values()) if (user != null && u.inviter == user) invitees.add(u);
        return invitees;
    }

    /** The user's incomes, newest first. */
    List<Income> incomes(int uid) {
        List<Income> incomes = new ArrayList<>(users.get(uid).incomes);
        Collections.reverse(incomes);
        return incomes;
    }

    /**
     * Every payment to a user goes here: kept as an income from the source (the title the income list shows), added to
     * the balance, and the dividend on it paid to the user's inviter. The answer: the new balance and the income.
     */
    PBUserIncomeInfo pay(int uid, String source, float amount) {
        User user = users.get(uid);
        earn(user, source, amount);
        if (user.inviter != null) {
            float dividend = cents(amount * DIVIDEND);
            user.dividendPaid = cents(user.dividendPaid + dividend);
            earn(user.inviter, INVITE, dividend);
        }
        return new PBUserIncomeInfo.Builder().balance(user.info.getBalance()).income(amount).build();
    }

    /** A page of the user's share earnings, newest first, older than the time given. */
    ConfigPb.msg_get_share shares(int uid, int before) {
        User user = users.get(uid);
        ConfigPb.msg_get_share.Builder reply = ConfigPb.msg_get_share.newBuilder();
        if (user != null) {
            for (ConfigPb.msg_share_info s : user.shares) {
                if (s.getDate() < before && reply.getInfoCount() < PAGE_SIZE) reply.addInfo(s);
            }
        }
        return reply.build();
    }

    ConfigPb.msg_response_bool favorite(int uid, int aid) {
        User user = users.get(uid);
        boolean done = user != null && articles.byId.containsKey(aid);
        if (done && !user.favourites.contains(aid)) user.favourites.add(0, aid);
        return bool(done);
    }

    ConfigPb.msg_response_bool unfavorite(int uid, int aid) {
        User user = users.get(uid);
        return bool(user != null && user.favourites.remove(Integer.valueOf(aid)));
    }

    /** Newest favourite first. */
    ConfigPb.msg_article_list favorites(int uid, String base) {
        User user = users.get(uid);
        List<Article> list = new ArrayList<>();
        if (user != null) for (int aid : user.favourites) list.add(articles.byId.get(aid));
        return list(list, base);
    }

    /** By income: the balance and what was withdrawn. */
    ConfigPb.msg_rank_money rankIncome() {
        List<User> all = new ArrayList<>(users.values());
        all.sort(Comparator.comparingDouble((User u) -> income(u)).reversed());
        ConfigPb.msg_rank_money.Builder reply = ConfigPb.msg_rank_money.newBuilder();
        for (User u : all.subList(0, Math.min(RANK_SIZE, all.size()))) {
            reply.addIncome(ConfigPb.msg_rank_income.newBuilder().setName(u.info.getNickname())
                    .setPhotoUrl(u.info.getHeadimgurl()).setIncome(income(u)));
        }
        return reply.build();
    }

    boolean hasUser(int uid) {
        return users.containsKey(uid);
    }

    private static float income(User u) {
        return cents(u.info.getBalance() + u.withdrawn);
    }

    /** The income kept and added to the balance (and to the invite or share profit that the 7.x user shows). */
    private static void earn(User user, String source, float amount) {
        user.incomes.add(new Income(source, amount));
        user.info.setBalance(cents(user.info.getBalance() + amount));
        if (source.equals(INVITE)) user.info.setInviteprofit(cents(user.info.getInviteprofit() + amount));
        if (source.equals(SHARE)) user.info.setShareprofit(cents(user.info.getShareprofit() + amount));
    }

    private static ConfigPb.msg_response_bool bool(boolean success) {
        return ConfigPb.msg_response_bool.newBuilder().setSuccess(success).build();
    }

    private static float cents(float amount) {
        return Math.round(amount * 100) / 100f;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A time (seconds) as the records show it. */
    static String time(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    private static LocalDate day(int seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** How many of the user's invitees joined at or after the time given (seconds). */
    int inviteesSince(int uid, long since) {
        int count = 0;
        for (User u : invitees(uid)) if (u.joined >= since) count++;
        return count;
    }
}
