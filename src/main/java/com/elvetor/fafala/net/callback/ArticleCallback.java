package com.elvetor.fafala.net.callback;

/**
 * The outcome of a request that sends no token (net.api.ServerApi): the answer's data, the server's refusal, or no
 * answer. A token timeout cannot come for such a request; should the server send one, it is its refusal.
 */
public interface ArticleCallback extends ResponseCallback {

    @Override
    default void onTokenTimeout(int code) {
        onFailure(code, "");
    }
}
