package com.elvetor.fafala.record.share;

import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingShareParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.util.Logger;

/**
 * Tells the server that the user starts sharing a forwarding article (when, and the share's status: its platform), so
 * that the share can be counted when the user comes back.
 */
public class ShareRecorder {

    private static final String TAG = "ShareRecorder";

    public String record(int uid, int idx, long time, int status) {
        PBForwardingShareParams params = new PBForwardingShareParams.Builder()
                .uid(uid).idx(idx).time(time).status(status).build();
        return RequestManager.getInstance().post("/forwarding/recordShare", params, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                Logger.error(TAG, "recordShare: " + message);
            }

            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(TAG, "recordShare: " + code + " " + message);
            }

            @Override
            public void onTokenTimeout(int code) {
            }
        });
    }
}
