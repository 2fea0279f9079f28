package com.elvetor.fafala.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

/**
 * Posts a request envelope that is already encoded (a PBBaseParams' bytes) to a URL, as Base64, the way the later server
 * reads requests; the callback gets OkHttp's response (read on OkHttp's thread).
 */
public class HttpClient {

    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public Call post(String url, byte[] data, Callback callback) {
        String body = data == null ? "" : ByteString.of(data).base64();
        Call call = CLIENT.newCall(new Request.Builder().url(url).post(RequestBody.create(TEXT, body)).build());
        call.enqueue(callback);
        return call;
    }
}
