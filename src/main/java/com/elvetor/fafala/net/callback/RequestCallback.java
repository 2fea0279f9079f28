package com.elvetor.fafala.net.callback;

/**
 * The outcome of an article list request, which sends no token (net.request.ArticleRequest): the
 * answer's data, the server's refusal, or no answer. A token timeout cannot come for such a
 * request; should the server send one, it is its refusal.
 */
public interface RequestCallback extends ResponseCallback {
    @Override
    default void onTokenTimeout(int code) {
        onFailure(code, "");
    }
}
