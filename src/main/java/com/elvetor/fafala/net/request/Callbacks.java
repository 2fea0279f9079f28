package com.elvetor.fafala.net.request;

import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.RequestCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * Hands a request's outcome (net.RequestManager) to the callbacks of requests that send no token;
 * a token timeout, which such requests never get, counts as a refusal.
 */
final class Callbacks {

    private Callbacks() {
    }

    static ResponseCallback of(final ArticleCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                callback.onFailure(url, httpCode, code, message);
            }

            @Override
            public void onSuccess(byte[] data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onTokenTimeout(int code) {
                callback.onError(code, "");
            }
        };
    }

    static ResponseCallback of(final RequestCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                callback.onFailure(url, httpCode, code, message);
            }

            @Override
            public void onSuccess(byte[] data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onTokenTimeout(int code) {
                callback.onError(code, "");
            }
        };
    }
}
