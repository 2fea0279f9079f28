package com.elvetor.fafala.net.callback;

import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.util.CipherUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.ByteString;

/**
 * Reads a later answer (Base64 of a PBBaseResponse encrypted with CipherUtils) and hands over its code, message and data
 * (null for none); an answer that cannot be read is a failure, as a request that got none. Called on OkHttp's thread.
 */
public abstract class ApiResponseCallback implements Callback {

    public abstract void onResult(int code, String message, byte[] data);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        PBBaseResponse answer;
        try {
            ByteString body = ByteString.decodeBase64(response.body().string().trim());
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            answer = PBBaseResponse.ADAPTER.decode(CipherUtils.decrypt(body.toByteArray()));
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
            return;
        }
        onResult(answer.code == null ? 0 : answer.code, answer.message,
                answer.data == null ? null : answer.data.toByteArray());
    }
}
