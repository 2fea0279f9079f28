package com.elvetor.fafala.net.callback;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

/**
 * The outcome of a request that needs no sign-in (articles, home info, lists), called on a
 * background thread: no answer, the answer's data, or the server's refusal with its message. A
 * token timeout (a request that sends one) is a refusal with the timeout's text.
 */
public interface ArticleCallback extends ResponseCallback {

    /** No answer: the URL, the HTTP status (0 when there was none), the protocol code and the reason. */
    void onFailure(String url, int httpCode, int code, String message);

    void onError(int code, String message);

    @Override
    default void onError(String url, int httpCode, int code, String message) {
        onFailure(url, httpCode, code, message);
    }

    @Override
    default void onFailure(int code, String message) {
        onError(code, message);
    }

    @Override
    default void onTokenTimeout(int code) {
        onError(code, ToastHelper.getString(R.string.user_token_timeout));
    }
}
