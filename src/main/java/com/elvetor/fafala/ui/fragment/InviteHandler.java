package com.elvetor.fafala.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives the QR image path (msg.obj, a String) on the main thread and has InviteFragment load
 * it. Messages are ignored once the fragment has been collected.
 */
class InviteHandler extends Handler {

    private WeakReference<InviteFragment> fragmentRef;

    InviteHandler(InviteFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<InviteFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        InviteFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.loadQrCode((String) msg.obj);
        }
    }
}
