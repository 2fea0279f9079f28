package com.elvetor.fafala.net;

import android.content.Context;

import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.util.CipherUtils;
import com.elvetor.fafala.util.DeviceInfo;
import com.squareup.wire.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

/**
 * Sends the later requests: the request message goes in a PBBaseParams envelope, as Base64, in a
 * POST to UrlConstants.BASE_URL + path; the answer is Base64 of a PBBaseResponse encrypted by the
 * server (CipherUtils). Calls run on OkHttp's threads.
 */
public class RequestManager {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_TOKEN_TIMEOUT = 80;
    public static final int OS_ANDROID = 2;

    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static RequestManager instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Sends the request (null for none) and returns the URL it went to.
     */
    public String post(String path, Message request, final ResponseCallback callback) {
        PBBaseParams params = envelope(request);
        final String url = UrlConstants.BASE_URL + path;
        Request httpRequest = new Request.Builder().url(url).tag(url)
                .post(RequestBody.create(TEXT, ByteString.of(params.encode()).base64()))
                .build();
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                callback.onError(url, 0, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PBBaseResponse answer;
                try {
                    ByteString body = ByteString.decodeBase64(response.body().string().trim());
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(url, response.code(), 0, response.message());
                        return;
                    }
                    answer = PBBaseResponse.ADAPTER.decode(CipherUtils.decrypt(body.toByteArray()));
                } catch (IOException | IllegalArgumentException e) {
                    if (call.isCanceled()) return;
                    callback.onError(url, response.code(), 0, e.toString());
                    return;
                }
                int code = answer.code == null ? 0 : answer.code;
                if (code == CODE_SUCCESS) {
                    callback.onSuccess(answer.data == null ? new byte[0] : answer.data.toByteArray());
                } else if (code == CODE_TOKEN_TIMEOUT) {
                    callback.onTokenTimeout(code);
                } else {
                    callback.onFailure(code, answer.message);
                }
            }
        });
        return url;
    }

    /** Cancels the requests still under way to the URL that post returned (their callbacks are not called). */
    public void cancel(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** The envelope of a request message (null for none): this device, the app's version, the time. */
    public PBBaseParams envelope(Message request) {
        Context context = AppContext.instance;
        return new PBBaseParams.Builder()
                .deviceId(ToastHelper.getInstance().getDeviceId(context))
                .version(DeviceInfo.getVersionName(context))
                .buildVersion(DeviceInfo.getVersionCode(context))
                .os(OS_ANDROID)
                .timestamp((int) (System.currentTimeMillis() / 1000))
                .data(request == null ? null : ByteString.of(request.encode()))
                .build();
    }
}
