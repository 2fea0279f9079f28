// Stand-in for the app's server: the screenshot missions (shot_missions.txt beside this file), each user's part in them
// (answers, the screenshots unzipped from the uploads) and their review, in memory for the server's life.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.shot.PBShotMission;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetail;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetailList;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionList;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionParams;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionSubmitParams;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo.Status;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.ByteString;

/**
 * The paths shotMission/*: the list, a mission's detail (with the user's part when signed in), applying, the upload
 * (answers and a zip of key.jpg screenshots; the part then waits for review) and the user's finished missions; and
 * the files /shot/icon/MID.png, /shot/page/MID.html and /shot/upload/IDX/N.jpg (the part's N-th screenshot).
 * A review (review) accepts a part, which pays the reward into the user's balance, or rejects it with a reason.
 */
final class ShotMissions {

    private static final String SEPARATOR = "_||_";
    private static final Pattern ICON = Pattern.compile("/shot/icon/(\\d+)\\.png");
    private static final Pattern PAGE = Pattern.compile("/shot/page/(\\d+)\\.html");
    private static final Pattern UPLOAD = Pattern.compile("/shot/upload/(\\d+)/(\\d+)\\.jpg");
    private static final Map<Store, ShotMissions> ALL = new WeakHashMap<>();

    private static final class Mission {
        int mid;
        int type;
        String name;
        String subtitle;
        float money;
        String linkString;
        String url;
        String content;
        boolean withdrawn;
        final List<String> questions = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
    }

    /** A user's part in a mission. */
    private static final class Part {
        final int idx;
        final int uid;
        final Mission mission;
        Status status = Status.Unfinished;
        String message = "";
        final List<String> answers = new ArrayList<>();
        final Map<String, byte[]> images = new HashMap<>();

        Part(int idx, int uid, Mission mission) {
            this.idx = idx;
            this.uid = uid;
            this.mission = mission;
            for (int i = 0; i < mission.questions.size(); i++) answers.add("");
        }
    }

    private final Store store;
    private final Map<Integer, Mission> missions = new LinkedHashMap<>();
    private final Map<Integer, Part> parts = new LinkedHashMap<>();

    private ShotMissions(Store store) throws IOException {
        this.store = store;
        load();
    }

    /** The missions of the server that keeps that store. */
    static synchronized ShotMissions of(Store store) throws IOException {
        ShotMissions shots = ALL.get(store);
        if (shots == null) {
            shots = new ShotMissions(store);
            ALL.put(store, shots);
        }
        return shots;
    }

    synchronized PBBaseResponse answer(String path, byte[] data, String base) throws IOException {
        switch (path) {
            case "shotMission/getMissionList": {
                List<PBShotMission> list = new ArrayList<>();
                for (Mission m : missions.values()) if (!m.withdrawn) list.add(mission(m, base));
                return LaterApi.ok(new PBShotMissionList.Builder().missions(list).build());
            }
            case "shotMission/getMissionDetail": {
                PBShotMissionParams req = PBShotMissionParams.ADAPTER.decode(data);
                Mission m = missions.get(req.mid);
                if (m == null) return LaterApi.refused("任务不存在");
                // Signed out (uid 0, or a token no longer valid): the mission without the user's part.
                Part part = LaterApi.signedIn(store, req.loginInfo) ? part(req.loginInfo.uid, m) : null;
                return LaterApi.ok(detail(m, part, base));
            }
            case "shotMission/applyMission": {
                PBShotMissionParams req = PBShotMissionParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
                Mission m = missions.get(req.mid);
                if (m == null || m.withdrawn) return LaterApi.refused("任务已下线");
                Part part = part(req.loginInfo.uid, m);
                if (part == null) {
                    part = new Part(parts.size() + 1, req.loginInfo.uid, m);
                    parts.put(part.idx, part);
                }
                return LaterApi.ok(userInfo(part, base));
            }
            case "shotMission/getFinishedMissions": {
                PBUserTokenParams req = PBUserTokenParams.ADAPTER.decode(data);
                if (!LaterApi.signedIn(store, req)) return LaterApi.timeout();
                List<PBShotMissionDetail> list = new ArrayList<>();
                for (Part p : parts.values()) {
                    if (p.uid == req.uid && p.status == Status.Finished) list.add(detail(p.mission, p, base));
                }
                return LaterApi.ok(new PBShotMissionDetailList.Builder().details(list).build());
            }
            case "shotMission/submitMission":
                return submit(PBShotMissionSubmitParams.ADAPTER.decode(data), base);
            default:
                return null;
        }
    }

    private PBBaseResponse submit(PBShotMissionSubmitParams req, String base) throws IOException {
        if (!LaterApi.signedIn(store, req.loginInfo)) return LaterApi.timeout();
        Part part = parts.get(req.idx);
        if (part == null || part.uid != req.loginInfo.uid) return LaterApi.refused("任务不存在");
        if (part.status == Status.Reviewing) return LaterApi.refused("任务正在审核，请耐心等待");
        if (part.status != Status.Unfinished && part.status != Status.Reject) return LaterApi.refused("任务已结束");
        if (req.answers.size() != part.mission.questions.size()) return LaterApi.refused("请填写全部任务信息");
        for (String answer : req.answers) {
            if (answer == null || answer.trim().isEmpty()) return LaterApi.refused("请填写全部任务信息");
        }
        // The zip's entries key.jpg replace the screenshots of those keys; every key needs one, new or kept.
        Map<String, byte[]> images = new HashMap<>(part.images);
        if (req.data != null) unzip(req.data, part.mission.keys, images);
        for (String key : part.mission.keys) {
            if (images.get(key) == null || images.get(key).length == 0) return LaterApi.refused("缺少截图：" + key);
        }
        part.images.putAll(images);
        for (int i = 0; i < req.answers.size(); i++) part.answers.set(i, req.answers.get(i).trim());
        part.status = Status.Reviewing;
        part.message = "";
        return LaterApi.ok(userInfo(part, base));
    }

    /**
     * The review of the user's upload for the mission: accepted (the reward goes to the balance) or rejected with
     * the reason (the user may upload again). False when the part is not waiting for review.
     */
    synchronized boolean review(int uid, int mid, boolean accept, String reason) {
        Mission m = missions.get(mid);
        Part part = m == null ? null : part(uid, m);
        if (part == null || part.status != Status.Reviewing) return false;
        if (accept) {
            part.status = Status.Finished;
            part.message = "";
            store.pay(uid, "截图任务", m.money);
        } else {
            part.status = Status.Reject;
            part.message = reason;
        }
        return true;
    }

    /** Takes the mission off the list (as the operator does when it is over). */
    synchronized void withdraw(int mid) {
        missions.get(mid).withdrawn = true;
    }

    /** The bytes of /shot/... (an icon, a mission's page, an uploaded screenshot), or null. */
    synchronized byte[] file(String path) throws IOException {
        Matcher m;
        if ((m = ICON.matcher(path)).matches()) {
            return Images.solid(Integer.parseInt(m.group(1)), 144, 144);
        } else if ((m = PAGE.matcher(path)).matches() && missions.containsKey(Integer.parseInt(m.group(1)))) {
            Mission mission = missions.get(Integer.parseInt(m.group(1)));
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + mission.name + "</title></head><body><h2>"
                    + mission.name + "</h2>" + mission.content + "</body></html>").getBytes(StandardCharsets.UTF_8);
        } else if ((m = UPLOAD.matcher(path)).matches()) {
            Part part = parts.get(Integer.parseInt(m.group(1)));
            int n = Integer.parseInt(m.group(2));
            if (part != null && n < part.mission.keys.size()) return part.images.get(part.mission.keys.get(n));
        }
        return null;
    }

    private Part part(int uid, Mission m) {
        for (Part p : parts.values()) if (p.uid == uid && p.mission == m) return p;
        return null;
    }

    private static PBShotMission mission(Mission m, String base) {
        return new PBShotMission.Builder().mid(m.mid).iconURL(base + "/shot/icon/" + m.mid + ".png").name(m.name)
                .subtitle(m.subtitle).money(m.money).type(m.type == 1 ? PBShotMission.Type.DownloadApp : PBShotMission.Type.Normal)
                .build();
    }

    private static PBShotMissionDetail detail(Mission m, Part part, String base) {
        return new PBShotMissionDetail.Builder().mission(mission(m, base)).content(m.content).linkString(m.linkString)
                .url(m.url.startsWith("/") ? base + m.url : m.url).userMission(part == null ? null : userInfo(part, base))
                .build();
    }

    /** Screenshots as "key_||_url" (the url empty until uploaded); the questions with the answers given. */
    private static PBShotMissionUserInfo userInfo(Part part, String base) {
        List<String> screenshots = new ArrayList<>();
        List<String> keys = part.mission.keys;
        for (int i = 0; i < keys.size(); i++) {
            String url = part.images.containsKey(keys.get(i)) ? base + "/shot/upload/" + part.idx + "/" + i + ".jpg" : "";
            screenshots.add(keys.get(i) + SEPARATOR + url);
        }
        List<PBShotMissionUserInfo.QA> qas = new ArrayList<>();
        for (int i = 0; i < part.mission.questions.size(); i++) {
            qas.add(new PBShotMissionUserInfo.QA.Builder().question(part.mission.questions.get(i))
                    .answer(part.answers.get(i)).build());
        }
        return new PBShotMissionUserInfo.Builder().idx(part.idx).status(part.status).statusString(statusString(part.status))
                .message(part.message).screenshots(screenshots).qas(qas).build();
    }

    private static String statusString(Status status) {
        switch (status) {
            case Reviewing:
                return "审核中";
            case Reject:
                return "未通过";
            case Finished:
                return "已完成";
            case Failed:
                return "已失败";
            default:
                return "待上传";
        }
    }

    private void load() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ShotMissions.class.getResourceAsStream("shot_missions.txt"), StandardCharsets.UTF_8))) {
            Mission mission = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                switch (f[0]) {
                    case "mission":
                        mission = new Mission();
                        mission.mid = Integer.parseInt(f[1]);
                        mission.type = Integer.parseInt(f[2]);
                        mission.name = f[3];
                        mission.subtitle = f[4];
                        mission.money = Float.parseFloat(f[5]);
                        mission.linkString = f[6];
                        mission.url = f[7];
                        mission.content = f[8];
                        missions.put(mission.mid, mission);
                        break;
                    case "question":
                        mission.questions.add(f[1]);
                        break;
                    case "screenshot":
                        mission.keys.add(f[1]);
                        break;
                    default:
                        throw new IOException("shot_missions.txt: " + line);
                }
            }
        }
    }

    /** The zip's entries key.jpg (in any folder) into the images, for the keys given; other entries are passed over. */
    static void unzip(ByteString data, List<String> keys, Map<String, byte[]> images) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data.toByteArray()), StandardCharsets.UTF_8)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                String key = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
                if (!entry.isDirectory() && keys.contains(key)) images.put(key, zip.readAllBytes());
            }
        }
    }
}
