package com.elvetor.fafala.base;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread that hands each message to the screen's Handler.Callback, so that
 * request callbacks on other threads reach the screen's views.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void send(int what) {
        sendEmptyMessage(what);
    }

    public void send(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    public void send(int what, int arg1, int arg2) {
        sendMessage(obtainMessage(what, arg1, arg2));
    }
}
