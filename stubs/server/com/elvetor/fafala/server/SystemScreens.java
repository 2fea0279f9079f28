// Stand-in for the app's server: the later system screens' pages (/page/<name>.html), system messages and sign list.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.data.protobuf.global.PBMessageList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Its pages, messages and sign rewards come from system.txt beside it (the format is at its top); which user signed which
 * item on which day lives in memory for the server's life.
 */
final class SystemScreens {

    static final int PAGE_SIZE = 10;
    /** The source of a sign's income. */
    static final String SIGN_SOURCE = "签到奖励";

    private static final Map<Store, SystemScreens> byStore = new WeakHashMap<>();

    /** name -> {title, text} */
    private final Map<String, String[]> pages = new LinkedHashMap<>();
    private final List<PBMessage> messages = new ArrayList<>();
    private final Map<Integer, Float> signIncome = new HashMap<>();
    /** "uid/idx/day" of each sign-in. */
    private final Set<String> signed = new HashSet<>();

    /** The system screens' state of one server (its Store). */
    static synchronized SystemScreens of(Store store) throws IOException {
        SystemScreens screens = byStore.get(store);
        if (screens == null) byStore.put(store, screens = new SystemScreens());
        return screens;
    }

    private SystemScreens() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SystemScreens.class.getResourceAsStream("system.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                switch (f[0]) {
                    case "page":
                        pages.put(f[1], new String[]{f[2], f[3]});
                        break;
                    case "message":
                        messages.add(new PBMessage.Builder().idx(Integer.parseInt(f[1])).title(f[2]).content(f[3])
                                .url(f[4]).build());
                        break;
                    case "sign":
                        signIncome.put(Integer.parseInt(f[1]), Float.parseFloat(f[2]));
                        break;
                    default:
                        throw new IOException("system.txt: " + line);
                }
            }
        }
    }

    /** The page /page/<name>.html (a message's own page is msg-<idx>), or null for none. */
    synchronized String page(String name) {
        String[] page = pages.get(name);
        if (page == null && name.startsWith("msg-")) {
            for (PBMessage m : messages) {
                if (name.equals("msg-" + m.idx)) page = new String[]{m.title, m.content};
            }
        }
        if (page == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + page[0] + "</title></head><body><h2>" + page[0] + "</h2><p>" + page[1] + "</p></body></html>";
    }

    /** The page of messages (from 1); an empty list past the last; paths become URLs of this server. */
    synchronized PBMessageList messages(int page, String base) {
        PBMessageList.Builder list = new PBMessageList.Builder();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < messages.size() && i < page * PAGE_SIZE; i++) {
            PBMessage m = messages.get(i);
            list.message.add(m.url.startsWith("/") ? m.newBuilder().url(base + m.url).build() : m);
        }
        return list.build();
    }

    /** Signs the item for the user: its income is paid (the answer); refused (the reason) for no such item, or signed today already. */
    synchronized Object sign(Store store, int uid, int idx) {
        Float income = signIncome.get(idx);
        if (income == null) return "没有这个签到项目";
        if (!signed.add(uid + "/" + idx + "/" + LocalDate.now())) return "今天已经签到过了";
        return store.pay(uid, SIGN_SOURCE, income);
    }
}
