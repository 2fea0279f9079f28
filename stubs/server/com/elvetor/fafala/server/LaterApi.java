// Stand-in for the app's server: the later version's requests (/Interface/<area>/<action>), as net/RequestManager sends them.
package com.elvetor.fafala.server;

import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.user.PBChangePasswordParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.util.CipherUtils;
import com.squareup.wire.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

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
            case "userInfo/changePassword": {
                PBChangePasswordParams req = PBChangePasswordParams.ADAPTER.decode(data);
                if (!signedIn(store, req.loginInfo)) response = timeout();
                else if (store.changePassword(req.loginInfo.uid, req.oldPassword, req.newPassword)) response = ok(null);
                else response = refused("原密码错误");
                break;
            }
            case "appMission/appList":
            case "appMission/appDetail":
            case "appMission/missionList":
            case "appMission/additionalList":
            case "appMission/missionDetail":
            case "appMission/apply":
            case "appMission/finish":
                response = AppMissions.of(store).answer(path, data, base);
                break;
            default:
                return null;
        }
        return Base64.getEncoder().encode(encrypt(response.encode()));
    }

    private static boolean signedIn(Store store, PBUserTokenParams login) {
        return login != null && login.uid != null && store.tokenValid(login.uid, login.token);
    }

    private static PBBaseResponse ok(Message<?, ?> data) {
        return new PBBaseResponse.Builder().code(SUCCESS).message("")
                .data(data == null ? null : ByteString.of(data.encode())).build();
    }

    private static PBBaseResponse refused(String message) {
        return new PBBaseResponse.Builder().code(REFUSED).message(message).build();
    }

    private static PBBaseResponse timeout() {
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

    /** The config of config.txt beside this file; a value starting with '/' is a path on this server. */
    static PBConfig config(String base) throws IOException {
        PBConfig.Builder config = new PBConfig.Builder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LaterApi.class.getResourceAsStream("config.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int eq = line.indexOf('=');
                String value = line.substring(eq + 1).trim();
                set(config, line.substring(0, eq).trim().split("\\."), 0, value.startsWith("/") ? base + value : value);
            }
        }
        return config.build();
    }

    /** Sets the field named by path[i..] on a Wire builder: a nested message's builder is made from its value. */
    private static void set(Object builder, String[] path, int i, String value) {
        try {
            Field field = builder.getClass().getField(path[i]);
            Class<?> type = field.getType();
            if (i < path.length - 1) {
                Object nested = Class.forName(type.getName() + "$Builder").getConstructor().newInstance();
                Object current = field.get(builder);
                if (current != null) nested = current.getClass().getMethod("newBuilder").invoke(current);
                set(nested, path, i + 1, value);
                field.set(builder, nested.getClass().getMethod("build").invoke(nested));
            } else if (type == Integer.class) {
                field.set(builder, Integer.valueOf(value));
            } else if (type == Float.class) {
                field.set(builder, Float.valueOf(value));
            } else if (type == Boolean.class) {
                field.set(builder, Boolean.valueOf(value));
            } else {
                field.set(builder, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(String.join(".", path) + ": " + e, e);
        }
    }
}
