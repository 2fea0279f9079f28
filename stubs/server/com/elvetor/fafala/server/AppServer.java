// Stand-in for the app's server: serves /Interface/<endpoint>.ashx, /AppApi/CreatCode and the pages and images they name.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.server.Articles.Article;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's API as net/ApiClient speaks it: POST bodies are Base64 of a ConfigPb request, the list endpoints are GETs,
 * and replies are Base64 of a ConfigPb message, except where the caller reads plain bytes (see api). State lives in
 * memory for the server's life.
 */
public final class AppServer {

    private static final Pattern ARTICLE = Pattern.compile("/article/(\\d+)\\.html");
    private static final Pattern COVER = Pattern.compile("/cover/(\\d+)-(\\d)\\.png");
    private static final Pattern QR_CODE = Pattern.compile("/qrcode/(\\d+)\\.png");
    private static final Pattern PAGE = Pattern.compile("/page/([\\w-]+)\\.html");

    private AppServer() {
    }

    /** Runs a server on 127.0.0.1, on the port given or a free one, and prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts a server on a free port of 127.0.0.1 and returns its base URL, such as http://127.0.0.1:40123. */
    public static String start() throws IOException {
        return start(0);
    }

    /** The state of the server started last, for what other devices do (AppServer.givePassword). */
    private static Store store;

    /** Gives the user a password, as another device would. */
    public static void givePassword(int uid, String password) {
        store.setPassword(uid, password);
    }

    /** The review of the user's screenshot mission upload: accepted (rewarded) or rejected with the reason; false if none waits. */
    public static boolean reviewShotMission(int uid, int mid, boolean accept, String reason) throws IOException {
        return ShotMissions.of(store).review(uid, mid, accept, reason);
    }

    /** The review of the user's upload for the app's (type 2 or 3) mission: accepted (paid) or rejected with the reason; false if none waits. */
    public static boolean reviewAppMission(int uid, int aid, boolean accept, String reason) {
        return AppMissions.of(store).review(uid, aid, accept, reason);
    }

    /** Takes the screenshot mission off the list, as the operator does. */
    public static void withdrawShotMission(int mid) throws IOException {
        ShotMissions.of(store).withdraw(mid);
    }

    private static String start(int port) throws IOException {
        Store store = new Store(Articles.load());
        AppServer.store = store;
        Rewards.of(store);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                // the mission apps' APKs go a piece at a time beside the other requests, which are answered one at a time
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/apk/")) AppMissions.of(store).serve(exchange, path.substring("/apk/".length()));
                else synchronized (store) {
                    serve(store, exchange);
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void serve(Store store, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int uid = queryInt(exchange, "uid");
        Matcher m;
        Article article;
        String html;
        byte[] shot;
        if (path.startsWith("/Interface/") && !path.endsWith(".ashx")) {
            byte[] reply = LaterApi.answer(store, path.substring("/Interface/".length()), exchange.getRequestBody().readAllBytes(), base);
            if (reply == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, "text/plain", reply);
        } else if (path.startsWith("/Interface/")) {
            byte[] request = Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes());
            byte[] reply = api(store, path.substring("/Interface/".length()), request, base);
            if (reply == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, "text/plain", reply);
        } else if (path.equals("/AppApi/CreatCode")) {
            // InviteFragment reads JSON naming the QR code image.
            String json = store.hasUser(uid) ? "{\"status\":true,\"path\":\"" + base + "/qrcode/" + uid + ".png\"}"
                    : "{\"status\":false}";
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/shot/") && (shot = ShotMissions.of(store).file(path)) != null) {
            send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : "image/jpeg", shot);
        } else if ((m = QR_CODE.matcher(path)).matches() && store.hasUser(Integer.parseInt(m.group(1)))) {
            String inviteLink = base + "/UserCenter/GeneralizeMakeMoney?uid=" + m.group(1);
            send(exchange, 200, "image/png", Images.qrCode(inviteLink, 300));
        } else if ((m = ARTICLE.matcher(path)).matches() && (article = store.read(Integer.parseInt(m.group(1)), uid)) != null) {
            send(exchange, 200, "text/html; charset=utf-8", page(article).getBytes(StandardCharsets.UTF_8));
        } else if ((m = COVER.matcher(path)).matches()) {
            send(exchange, 200, "image/png", Images.solid(Integer.parseInt(m.group(1)) * 3 + Integer.parseInt(m.group(2)), 480, 300));
        } else if (UserScreens.of(store).upload(path) != null) {
            send(exchange, 200, "image/jpeg", UserScreens.of(store).upload(path));
        } else if ((m = PAGE.matcher(path)).matches() && (html = SystemScreens.of(store).page(m.group(1))) != null) {
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/vote/index.html")) {
            send(exchange, 200, "text/html; charset=utf-8", VoteScreens.page());
        } else if (path.equals("/vote/rules.html")) {
            send(exchange, 200, "text/html; charset=utf-8", VoteScreens.rules());
        } else if (path.equals("/head.png")) {
            send(exchange, 200, "image/png", Images.solid(0, 132, 132));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The reply to one endpoint, or null for none the app calls. */
    private static byte[] api(Store store, String endpoint, byte[] request, String base) throws IOException {
        switch (endpoint) {
            case "app_classification_list.ashx":
                return encode(store.classifications());
            case "app_classification_pager.ashx": {
                ConfigPb.msg_req_article_page_date req = ConfigPb.msg_req_article_page_date.parseFrom(request);
                return encode(store.page(req.getClassificationId(), req.getPageIndex(), base));
            }
            case "app_rank_share.ashx":
                return encode(store.rankShare(base));
            case "app_rank_read.ashx":
                return encode(store.rankRead(base));
            case "app_rank_income.ashx":
                return encode(store.rankIncome());
            case "app_user_login.ashx":
                return encode(store.login(ConfigPb.msg_req_user_login.parseFrom(request)));
            case "app_user_info.ashx":
                return encode(store.info(uid(request)));
            case "app_user_change.ashx":
                // PersonalInfoActivity reads a plain number: 100 is success.
                return (store.change(ConfigPb.msg_req_user_change.parseFrom(request)) ? "100" : "0")
                        .getBytes(StandardCharsets.UTF_8);
            case "app_user_cash.ashx":
                return encode(store.cash(ConfigPb.msg_req_user_cash.parseFrom(request)));
            case "app_cash_records.ashx":
                return encode(store.cashRecords(uid(request)));
            case "app_invite_list.ashx":
                return encode(store.invites(uid(request)));
            case "app_share_list.ashx": {
                ConfigPb.msg_req_share req = ConfigPb.msg_req_share.parseFrom(request);
                return encode(store.shares(req.getUid(), req.getPageIndex()));
            }
            case "app_article_favorite.ashx": {
                // ArticleDetailParentView reads this reply as plain message bytes, not Base64.
                ConfigPb.msg_req_aid_uid req = ConfigPb.msg_req_aid_uid.parseFrom(request);
                return store.favorite(req.getUid(), req.getAid()).toByteArray();
            }
            case "app_user_favorite_delete.ashx": {
                ConfigPb.msg_req_aid_uid req = ConfigPb.msg_req_aid_uid.parseFrom(request);
                return encode(store.unfavorite(req.getUid(), req.getAid()));
            }
            case "app_user_favorite.ashx":
                return encode(store.favorites(uid(request), base));
            case "app_user_sign.ashx":
                return encode(store.sign(uid(request)));
            case "app_user_sign_date.ashx":
                return encode(store.signDates(uid(request)));
            default:
                return null;
        }
    }

    /** Base64 of the message; an empty reply for none, which the callers read as a refusal or failure. */
    private static byte[] encode(MessageLite message) {
        return message == null ? new byte[0] : Base64.getEncoder().encode(message.toByteArray());
    }

    private static int uid(byte[] request) throws IOException {
        return ConfigPb.msg_req_uid.parseFrom(request).getUid();
    }

    private static String page(Article a) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.time * 1000L));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + a.title + "</title></head><body><h2>" + a.title + "</h2><p>" + date + "</p><p>" + a.text
                + "</p></body></html>";
    }

    private static int queryInt(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }
}
