/*
 * Asks the server whether a forwarding share counts, and moves the outcome from RequestManager's
 * callback thread onto the main thread. checkShareResult posts the uid, the article idx and the
 * current time. Each ResponseCallback outcome then reaches a ShareCallback method through a
 * Handler on the main looper: an error goes to onCancel, a success to onSuccess, and a failure or
 * token timeout to onFailure. One lazily created instance is shared.
 */
package com.elvetor.fafala.service.share;

import android.os.Handler;
import android.os.Looper;

import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingShareParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * Asks the server to count the user's share of a forwarding article (recorded when it started); the callback runs
 * on the main thread: success when counted, failure with the server's reason, cancel when there was no answer.
 */
public class ForwardingShareService {

    private static ForwardingShareService instance;

    /**
     * Bound to the main looper when the instance is built, so every posted Runnable runs the
     * callback on the UI thread, whichever thread answered.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ForwardingShareService getInstance() {
        if (instance == null) {
            instance = new ForwardingShareService();
        }
        return instance;
    }

    public String checkShareResult(int uid, int idx, final ShareCallback callback) {
        // The time sent is the moment of this check, in milliseconds since the epoch.
        PBForwardingShareParams params = new PBForwardingShareParams.Builder()
                .uid(uid).idx(idx).time(System.currentTimeMillis()).build();
        return RequestManager.getInstance().post("/forwarding/checkShare", params, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                // The URL, status and reason are dropped, so the caller learns only that no answer
                // came.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }

            @Override
            public void onSuccess(byte[] data) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(message);
                    }
                });
            }

            @Override
            public void onTokenTimeout(int code) {
                // A rejected token is reported as a failure with a null message, so
                // ShareCallback.onFailure has to cope with null.
                onFailure(code, null);
            }
        });
    }
}
