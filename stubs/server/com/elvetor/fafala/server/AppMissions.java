// Stand-in for the app's server: the app missions (appMission/*): the apps of apps.txt offered page by page, each user's
// missions on them (taken, finished, additional ones), the pay for a finished mission, and each app's APK (/apk/<id>.apk).
// Upload missions (app types 2 and 3) are finished by a review instead: the user uploads the answers and the screenshots
// (zipped, unzipped here and served at /apk/upload/<mid>/<n>.jpg), the mission waits for review (review) and is
// accepted (paid) or rejected with a reason (the user uploads again). A type 2 app's sign-up page is /apk/<id>.html.
package com.elvetor.fafala.server;

import static com.elvetor.fafala.server.LaterApi.ok;
import static com.elvetor.fafala.server.LaterApi.refused;
import static com.elvetor.fafala.server.LaterApi.signedIn;
import static com.elvetor.fafala.server.LaterApi.timeout;

import com.elvetor.fafala.data.protobuf.app.PBAndroidAppAnotherMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppDetailParams;
import com.elvetor.fafala.data.protobuf.app.PBAppListParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionListParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionParams;
import com.elvetor.fafala.data.protobuf.app.PBAppMissionUploadParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Holds one server state's app missions; answer and review are synchronized, so the missions map,
 * nextMid and each Mission's fields change only under this instance's lock.
 */
final class AppMissions {

    /** A mission taken and not finished yet, or finished (paid). */
    static final int TAKEN = 0;
    static final int FINISHED = 1;
    /** An upload mission taken (its answers and screenshots not sent yet), waiting for review, rejected. */
    static final int UPLOADING = 2;
    /**
     * These status codes go to the client unchanged in PBAppMission.status; upload accepts a new
     * upload only while the mission is UPLOADING or REJECTED.
     */
    static final int REVIEWING = 21;
    static final int REJECTED = 28;
    /**
     * Joins the question and key lists in apps.txt, and each question/answer or key/url pair sent
     * to and from the client; it is always matched literally through Pattern.quote because it
     * contains regex metacharacters.
     */
    private static final String SEPARATOR = "_||_";
    /** Apps on one page of the list. */
    static final int PAGE = 8;
    /** The APK is sent a piece at a time, as a network would. */
    private static final int PIECE = 2048;
    /**
     * Pause before each piece: a 10240-byte APK is 5 pieces, so it takes at least 250 ms to send.
     */
    private static final long PIECE_MILLIS = 50;
    /**
     * Only an open-ended range such as "bytes=4096-" is honoured; with any other Range header the
     * whole file is sent.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    /**
     * Matches the screenshot path that Mission.message puts in imageAnswer: the mission id, then
     * the key's index.
     */
    private static final Pattern UPLOADED = Pattern.compile("upload/(\\d+)/(\\d+)\\.jpg");

    /**
     * One line of apps.txt, whose fields load splits on " | "; the fields stay fixed once read.
     */
    static final class App {
        final int aid;
        final int releaseTime;
        final String name;
        final String subtitle;
        final String packageName;
        final int appType;
        final float money;
        final float additionalMoney;
        final int experienceTime;
        final int apkSize;
        final String steps;
        final String reminder;
        final String summary;
        /** An upload mission's questions and screenshot keys. */
        final List<String> questions = new ArrayList<>();
        final List<String> keys = new ArrayList<>();

        App(String[] f) {
            // Fields by position: 0 aid, 1 release time, 2-4 names, 5 type, 6-7 money, 8
            // experience time in seconds, 9 APK size in bytes, 10-12 texts, and for upload types
            // 13-14 the questions and the screenshot keys.
            aid = Integer.parseInt(f[0]);
            // The release time "yyyy-MM-dd HH:mm" is read in the server's default zone and turned
            // into epoch seconds; the app list sorts and pages on these seconds.
            releaseTime = (int) LocalDateTime.parse(f[1], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            name = f[2];
            subtitle = f[3];
            packageName = f[4];
            appType = Integer.parseInt(f[5]);
            money = Float.parseFloat(f[6]);
            additionalMoney = Float.parseFloat(f[7]);
            experienceTime = Integer.parseInt(f[8]);
            apkSize = Integer.parseInt(f[9]);
            steps = f[10];
            reminder = f[11];
            summary = f[12];
            // Only upload types read fields 13 and 14, so their lines must have them; without them
            // loading throws ArrayIndexOutOfBoundsException.
            if (upload()) {
                questions.addAll(java.util.Arrays.asList(f[13].split(Pattern.quote(SEPARATOR))));
                keys.addAll(java.util.Arrays.asList(f[14].split(Pattern.quote(SEPARATOR))));
            }
        }

        /** Types 2 (sign up on a page) and 3 (download): finished by uploading answers and screenshots for review. */
        boolean upload() {
            return appType == 2 || appType == 3;
        }

        PBAndroidAppBase base() {
            // The icon URL is relative here, and withIcon adds the server base before any reply.
            // totalMoney adds the additional pay (1.5 + 0.5 = 2.0), and hasAnother is set only
            // when that pay is positive.
            return new PBAndroidAppBase.Builder().aid(aid).name(name).subtitle(subtitle).totalMoney(money + additionalMoney)
                    .money(money).iconURL("/apk/" + aid + ".png").hasAnother(additionalMoney > 0).packageName(packageName)
                    .appType(appType).releaseTime(releaseTime).build();
        }

        /** The additional mission's app: its money is the additional money. */
        PBAndroidAppBase additionalBase() {
            // Built from base(), so the name and icon stay the same; money and totalMoney both
            // become additionalMoney (for example 0.5), and hasAnother is cleared.
            return base().newBuilder().money(additionalMoney).totalMoney(additionalMoney).hasAnother(false).build();
        }
    }

    /**
     * One user's mission on one app; apply and finish keep at most one ordinary and one additional
     * mission per user and app, looking them up with mission().
     */
    static final class Mission {
        final int mid;
        final int uid;
        final App app;
        final boolean additional;
        /** When the mission was taken (for an additional one: when the app's mission was finished). */
        final long since;
        int status = TAKEN;
        /** An upload mission's review reason, answers (by question) and screenshots (by key). */
        String message = "";
        final Map<String, String> answers = new HashMap<>();
        final Map<String, byte[]> images = new HashMap<>();
        /** Uploads so far: the screenshots' URLs name it, so a picture replaced gets a new URL. */
        int uploads;

        Mission(int mid, int uid, App app, boolean additional) {
            this.mid = mid;
            this.uid = uid;
            this.app = app;
            this.additional = additional;
            // finish compares against this, so the experience clock starts at apply, or for an
            // additional mission when the app's own mission is finished.
            this.since = System.currentTimeMillis();
            // Only an upload app's own mission waits for answers and screenshots, so only that
            // mission starts at UPLOADING.
            if (app.upload() && !additional) status = UPLOADING;
        }

        /** With an upload mission's answers ("question_||_answer") and screenshots ("key_||_url", the url empty until sent). */
        PBAppMission message(String base) {
            // A non-upload mission carries only its id, status and type.
            PBAppMission.Builder m = new PBAppMission.Builder().mid(mid).status(status).missionType(app.appType);
            if (!app.upload()) return m.build();
            // Every question is listed, with an empty answer until one has been uploaded.
            for (String q : app.questions) m.stringAnswer.add(q + SEPARATOR + answers.getOrDefault(q, ""));
            for (int i = 0; i < app.keys.size(); i++) {
                String key = app.keys.get(i);
                // URLs use the key's index, not the key. For mission 501's second key after the
                // first upload the URL is base/apk/upload/501/1.jpg?v=1, and v changes with each
                // upload.
                m.imageAnswer.add(key + SEPARATOR + (images.containsKey(key) ? base + "/apk/upload/" + mid + "/" + i + ".jpg?v=" + uploads : ""));
            }
            // message holds the rejection reason; upload and an accepted review set it back to
            // empty.
            return m.message(message).build();
        }

        /**
         * Shows the additional pay for an additional mission and the app's full pay otherwise;
         * callers make the icon URL absolute with withIcon.
         */
        PBAndroidAppMissionBase listed(String base) {
            return new PBAndroidAppMissionBase.Builder().base(additional ? app.additionalBase() : app.base())
                    .mission(message(base)).build();
        }
    }

    /**
     * One AppMissions per Store, created on first use by of().
     */
    private static final Map<Store, AppMissions> SERVERS = new WeakHashMap<>();

    /** The app missions of the server whose state the store is. */
    static synchronized AppMissions of(Store store) {
        // apps.txt is read again for each new Store, so each server state gets its own App list
        // and mission ids from 501.
        return SERVERS.computeIfAbsent(store, s -> new AppMissions(s, load()));
    }

    private final Store store;
    private final List<App> apps;
    private final Map<Integer, Mission> missions = new LinkedHashMap<>();
    /**
     * Mission ids count up across all users; the placeholder in additionalList uses mid 0, which
     * never names a real mission.
     */
    private int nextMid = 501;

    private AppMissions(Store store, List<App> apps) {
        this.store = store;
        this.apps = apps;
    }

    private static List<App> load() {
        List<App> apps = new ArrayList<>();
        // apps.txt is read from this class's package on the class path; when it is missing,
        // getResourceAsStream gives null and building the reader throws NullPointerException.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppMissions.class.getResourceAsStream("apps.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines that start with # are skipped.
                if (line.isEmpty() || line.startsWith("#")) continue;
                // A field break is a "|" with whitespace on both sides, so a "|" without spaces
                // stays inside the field; each field is then trimmed.
                String[] f = line.split("\\s\\|\\s");
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                apps.add(new App(f));
            }
        } catch (IOException e) {
            // A read error stops the state from being made, and of() passes the exception on.
            throw new IllegalStateException(e);
        }
        // Newest first: appList relies on this order to end each page at the oldest time shown.
        apps.sort(Comparator.comparingInt((App a) -> a.releaseTime).reversed());
        return apps;
    }

    /** The answer to one appMission path. */
    synchronized PBBaseResponse answer(String path, byte[] data, String base) throws IOException {
        switch (path) {
            case "appMission/appList": {
                // The cursor is the release time of the previous page's last app; null or 0 asks
                // for the first page.
                Integer before = PBAppListParams.ADAPTER.decode(data).releaseTime;
                PBAndroidAppBaseList.Builder page = new PBAndroidAppBaseList.Builder();
                // Takes up to PAGE apps strictly older than the cursor. With 10 apps, the first
                // page holds the newest 8, and a call with the 8th app's time gives the last 2; an
                // app released at exactly the cursor time is not on the next page.
                for (App app : apps) {
                    if (page.base.size() == PAGE) break;
                    if (before == null || before == 0 || app.releaseTime < before) page.base.add(withIcon(app.base(), base));
                }
                return ok(page.build());
            }
            case "appMission/appDetail": {
                App app = app(PBAppDetailParams.ADAPTER.decode(data).aid);
                return app == null ? refused("应用不存在") : ok(detail(app, false, base));
            }
            case "appMission/missionList": {
                PBAppMissionListParams req = PBAppMissionListParams.ADAPTER.decode(data);
                // A request without a valid login gets timeout() rather than a refusal.
                if (!signedIn(store, req.loginInfo)) return timeout();
                // Type 1 asks for finished missions, and any other or missing type asks for
                // unfinished ones; unfinished additional missions are left out here because
                // additionalList shows them.
                boolean finished = req.type != null && req.type == 1;
                PBAndroidAppMissionBaseList.Builder list = new PBAndroidAppMissionBaseList.Builder();
                for (Mission m : missions.values()) {
                    if (m.uid == req.loginInfo.uid && (m.status == FINISHED) == finished && (finished || !m.additional)) {
                        list.missionBase.add(withIcon(m.listed(base), base));
                    }
                }
                return ok(list.build());
            }
            case "appMission/additionalList": {
                PBAppMissionListParams req = PBAppMissionListParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) return timeout();
                PBAndroidAppAnotherMissionBaseList.Builder list = new PBAndroidAppAnotherMissionBaseList.Builder();
                for (Mission m : missions.values()) {
                    // Only this user's missions on apps with additional pay count.
                    if (m.uid != req.loginInfo.uid || m.app.additionalMoney <= 0) continue;
                    // An open additional mission can be done. An app's own mission that is still
                    // TAKEN adds a locked placeholder, and a finished own mission adds nothing,
                    // since its additional mission is listed from its own entry.
                    if (m.additional && m.status == TAKEN) {
                        list.executableMissionBase.add(withIcon(m.listed(base), base));
                    } else if (!m.additional && m.status == TAKEN) {
                        // the app's own mission comes first: its additional one is not open yet
                        PBAndroidAppMissionBase locked = new PBAndroidAppMissionBase.Builder()
                                .base(m.app.additionalBase()).mission(new PBAppMission.Builder().mid(0).status(TAKEN).build()).build();
                        list.unexecutableMissionBase.add(withIcon(locked, base));
                    }
                }
                return ok(list.build());
            }
            case "appMission/missionDetail": {
                PBAppMissionParams req = PBAppMissionParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) return timeout();
                Mission m = missions.get(req.mid);
                // Another user's mission is refused as if it did not exist.
                if (m == null || m.uid != req.loginInfo.uid) return refused("任务不存在");
                return ok(new PBAndroidAppMissionDetail.Builder().mission(m.message(base)).detail(detail(m.app, m.additional, base)).build());
            }
            case "appMission/apply": {
                PBAppMissionParams req = PBAppMissionParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) return timeout();
                App app = app(req.aid);
                if (app == null) return refused("应用不存在");
                // Applying again to the same app returns the existing mission, whatever its
                // status, with no new id and no reset clock.
                Mission m = mission(req.loginInfo.uid, app, false);
                if (m == null) {
                    m = new Mission(nextMid++, req.loginInfo.uid, app, false);
                    missions.put(m.mid, m);
                }
                return ok(m.message(base));
            }
            case "appMission/finish": {
                PBAppMissionParams req = PBAppMissionParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) return timeout();
                Mission m = missions.get(req.mid);
                if (m == null || m.uid != req.loginInfo.uid) return refused("任务不存在");
                if (m.status == FINISHED) return refused("任务已完成");
                // Upload missions are finished only by review.
                if (m.app.upload()) return refused("请提交任务资料，审核通过后奖励到账");
                // experienceTime is in seconds: with 60, a finish 45 s after apply is refused and
                // one at 60 s passes.
                if (System.currentTimeMillis() - m.since < m.app.experienceTime * 1000L) return refused("体验时间不足，请继续体验");
                // The status is set before paying, so a repeated finish is refused at the FINISHED
                // check.
                m.status = FINISHED;
                float money = m.additional ? m.app.additionalMoney : m.app.money;
                store.pay(m.uid, "应用任务", money);
                // Finishing an app's own mission opens its additional mission once, and that
                // mission's clock starts now.
                if (!m.additional && m.app.additionalMoney > 0 && mission(m.uid, m.app, true) == null) {
                    Mission additional = new Mission(nextMid++, m.uid, m.app, true);
                    missions.put(additional.mid, additional);
                }
                return ok(m.message(base));
            }
            case "appMission/upload":
                return upload(PBAppMissionUploadParams.ADAPTER.decode(data), base);
            default:
                // null tells the caller that this class has no answer for the path.
                return null;
        }
    }

    /** An upload mission's answers and screenshots (a zip of key.jpg; those not in it stay as sent before), for review. */
    private PBBaseResponse upload(PBAppMissionUploadParams req, String base) throws IOException {
        if (!signedIn(store, req.loginInfo)) return timeout();
        Mission m = missions.get(req.mid);
        if (m == null || m.uid != req.loginInfo.uid || !m.app.upload()) return refused("任务不存在");
        if (m.status == REVIEWING) return refused("任务正在审核，请耐心等待");
        if (m.status != UPLOADING && m.status != REJECTED) return refused("任务已结束");
        Map<String, String> answers = new HashMap<>();
        // Each answer is "question_||_answer". One without a separator or with an empty question
        // is dropped, and a later duplicate of a question replaces the earlier one.
        for (String qa : req.answers) {
            int at = qa.indexOf(SEPARATOR);
            if (at > 0) answers.put(qa.substring(0, at), qa.substring(at + SEPARATOR.length()).trim());
        }
        // Every question needs an answer that is not blank after trimming; this is checked before
        // the mission is touched, so a refusal changes nothing.
        for (String q : m.app.questions) {
            if (answers.getOrDefault(q, "").isEmpty()) return refused("请回答：" + q);
        }
        // Works on a copy, which the zip's entries are read into, so a refusal below leaves the
        // mission's stored screenshots unchanged.
        Map<String, byte[]> images = new HashMap<>(m.images);
        if (req.zip != null) ShotMissions.unzip(req.zip, m.app.keys, images);
        // After merging, every key needs a non-empty image, either from this zip or from an
        // earlier upload.
        for (String key : m.app.keys) {
            if (images.get(key) == null || images.get(key).length == 0) return refused("缺少截图：" + key);
        }
        // Only now is the mission changed: new answers merge over old ones, the status goes to
        // REVIEWING, any rejection reason is cleared, and uploads++ gives the screenshot URLs a
        // new v.
        m.images.putAll(images);
        m.answers.putAll(answers);
        m.status = REVIEWING;
        m.message = "";
        m.uploads++;
        return ok(m.message(base));
    }

    /**
     * The review of the user's upload for the app's mission: accepted (the money goes to the balance, the mission is
     * finished) or rejected with the reason (the user may upload again). False when none waits for review.
     */
    synchronized boolean review(int uid, int aid, boolean accept, String reason) {
        // The aid names the user's own mission, not the additional one; each user has at most one
        // such mission per app.
        App app = app(aid);
        Mission m = app == null ? null : mission(uid, app, false);
        if (m == null || m.status != REVIEWING) return false;
        if (accept) {
            m.status = FINISHED;
            m.message = "";
            // Pays the app's money, the same amount finish pays for an ordinary mission.
            store.pay(uid, "上传任务", app.money);
        } else {
            m.status = REJECTED;
            // The reason is sent in the mission's message until the next upload clears it.
            m.message = reason;
        }
        return true;
    }

    /** Sends the app's APK (the part after a "Range: bytes=N-" asked for), its icon, its sign-up page or an uploaded screenshot. */
    void serve(HttpExchange exchange, String file) throws IOException {
        // file is the path after /apk/: "ID.apk", "ID.png" or "ID.html" name an app, and anything
        // else may be a screenshot.
        Matcher m = Pattern.compile("(\\d+)\\.(apk|png|html)").matcher(file);
        App app = m.matches() ? app(Integer.parseInt(m.group(1))) : null;
        // Screenshots are checked first; a name that matches neither pattern gets a 404.
        byte[] shot = uploaded(file);
        if (shot != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, shot.length);
            exchange.getResponseBody().write(shot);
        } else if (app == null) {
            // The length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
        } else if (m.group(2).equals("png")) {
            // The icon is drawn from the aid by Images.solid at 96 by 96 on each request.
            byte[] icon = Images.solid(app.aid, 96, 96);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
        } else if (m.group(2).equals("html")) {
            // A minimal page with the app's name and summary; it is served for any app id,
            // whatever the type.
            byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + app.name + "</title></head><body><h2>"
                    + app.name + "</h2><p>" + app.summary + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
        } else {
            // Lets a download resume. With apkSize 10000 and "Range: bytes=4096-", from is 4096,
            // and the reply is a 206 of 5904 bytes with Content-Range "bytes 4096-9999/10000"; a
            // start past the end is cut to apkSize.
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher r = range == null ? null : RANGE.matcher(range);
            int from = r != null && r.matches() ? Math.min(Integer.parseInt(r.group(1)), app.apkSize) : 0;
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            if (from > 0) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (app.apkSize - 1) + "/" + app.apkSize);
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, app.apkSize - from);
            OutputStream out = exchange.getResponseBody();
            byte[] piece = new byte[PIECE];
            // The APK bytes are generated, not read: the byte at offset k is k*31+aid cut to a
            // byte (offset 2 of app 3 gives 65), so a range gives the same bytes as the full file
            // at those offsets.
            for (int at = from; at < app.apkSize; at += piece.length) {
                int n = Math.min(PIECE, app.apkSize - at);
                for (int i = 0; i < n; i++) piece[i] = (byte) ((at + i) * 31 + app.aid);
                try {
                    // Interrupting the thread ends the body before the declared length.
                    Thread.sleep(PIECE_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                out.write(piece, 0, n);
                // Flushing sends each piece before the next pause.
                out.flush();
            }
        }
    }

    /** The n-th screenshot uploaded for mission mid ("upload/MID/N.jpg"), or null. */
    private synchronized byte[] uploaded(String file) {
        Matcher m = UPLOADED.matcher(file);
        Mission mission = m.matches() ? missions.get(Integer.parseInt(m.group(1))) : null;
        int n = mission == null ? -1 : Integer.parseInt(m.group(2));
        // An index outside the keys, or a key not uploaded yet, gives null, which serve treats as
        // not a screenshot.
        return n >= 0 && n < mission.app.keys.size() ? mission.images.get(mission.app.keys.get(n)) : null;
    }

    /**
     * A null aid never matches; the search goes through the apps in order.
     */
    private synchronized App app(Integer aid) {
        for (App app : apps) if (aid != null && app.aid == aid) return app;
        return null;
    }

    /**
     * Called only from answer and review, which are synchronized, so missions does not change
     * during the search.
     */
    private Mission mission(int uid, App app, boolean additional) {
        for (Mission m : missions.values()) if (m.uid == uid && m.app == app && m.additional == additional) return m;
        return null;
    }

    private static PBAndroidAppDetail detail(App app, boolean additional, String base) {
        // A type 2 app links to its sign-up page instead of an APK; the icon URL is made absolute
        // here too.
        return new PBAndroidAppDetail.Builder().base(withIcon(additional ? app.additionalBase() : app.base(), base))
                .step(app.steps).reminder(app.reminder).summary(app.summary)
                .downloadURL(base + "/apk/" + app.aid + (app.appType == 2 ? ".html" : ".apk")).experienceTime(app.experienceTime).build();
    }

    private static PBAndroidAppBase withIcon(PBAndroidAppBase app, String base) {
        // Puts base in front of the relative icon URL set in App.base.
        return app.newBuilder().iconURL(base + app.iconURL).build();
    }

    private static PBAndroidAppMissionBase withIcon(PBAndroidAppMissionBase m, String base) {
        // Only the app part of a list entry has an icon; the mission part is kept as it is.
        return m.newBuilder().base(withIcon(m.base, base)).build();
    }
}
