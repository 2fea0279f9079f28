package com.elvetor.fafala.net.callback;

/**
 * The outcome of a later request (net.RequestManager), called on a background thread: the answer's
 * data, the server's refusal with its message, a token the server no longer accepts, or a request
 * that never got an answer.
 */
public interface ResponseCallback {

    /** No answer: the URL, the HTTP status (0 when there was none), the protocol code and the reason. */
    void onError(String url, int httpCode, int code, String message);

    void onSuccess(byte[] data);

    void onFailure(int code, String message);

    void onTokenTimeout(int code);
}
