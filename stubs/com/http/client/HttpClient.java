// Stand-in for the com.http.client HTTP library: asynchronous GET/POST over OkHttp 2, each response streamed to a listener on OkHttp's worker thread.
package com.http.client;

import com.http.client.listener.PostListener;
import com.http.client.listener.RequestListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

public class HttpClient {

    private static final int ERROR_NETWORK = 1;
    private static final int ERROR_HTTP = 2;
    private static final int GET_BUFFER_SIZE = 2048;

    private final OkHttpClient client = new OkHttpClient();

    /** Timeouts in milliseconds. */
    public HttpClient(int connectTimeout, int readTimeout, int writeTimeout) {
        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);
    }

    /** headers may be null. */
    public void get(String url, Headers headers, RequestListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            builder.headers(headers);
        }
        execute(builder.build(), url, GET_BUFFER_SIZE, listener);
    }

    /** Sends body in bufferSize chunks (reporting onProgress in percent) and reads the reply in bufferSize chunks. */
    public void post(final String url, final MediaType mediaType, final byte[] body, final int bufferSize,
                     final PostListener listener) {
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return body.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                int offset = 0;
                while (offset < body.length) {
                    int count = Math.min(bufferSize, body.length - offset);
                    sink.write(body, offset, count);
                    offset += count;
                    listener.onProgress(url, (int) (offset * 100L / body.length));
                }
            }
        };
        execute(new Request.Builder().url(url).post(requestBody).build(), url, bufferSize, listener);
    }

    private void execute(Request request, final String url, final int bufferSize, final RequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                listener.onError(url, 0, ERROR_NETWORK, e.toString());
            }

            @Override
            public void onResponse(Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        listener.onError(url, response.code(), ERROR_HTTP, response.message());
                        return;
                    }
                    listener.onStart(url, response.code(), body.contentLength());
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[bufferSize];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        listener.onData(url, buffer, count);
                    }
                    listener.onFinish(url);
                } catch (IOException e) {
                    listener.onError(url, response.code(), ERROR_NETWORK, e.toString());
                } finally {
                    try {
                        body.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
