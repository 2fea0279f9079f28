package com.elvetor.fafala.net.callback;

/**
 * The outcome of a later request that sends no token (a list anyone may read), called on a
 * background thread: a request that never got an answer, the answer's data, or the server's refusal.
 */
public interface ArticleCallback {

    void onError(String url, int httpCode, int code, String message);

    void onSuccess(byte[] data);

    void onFailure(int code, String message);
}
