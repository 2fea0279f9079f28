package com.elvetor.fafala.net.callback;

/**
 * The outcome of an article list request, called on a background thread: no answer, the answer's
 * data, or the server's refusal with its message.
 */
public interface RequestCallback {

    /** No answer: the URL, the HTTP status (0 when there was none), the protocol code and the reason. */
    void onFailure(String url, int httpCode, int code, String message);

    void onSuccess(byte[] data);

    void onError(int code, String message);
}
