package com.elvetor.fafala.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.elvetor.fafala.share.ShareResultHandler;

/**
 * Hands a screen's results to the app's shared receivers before the screen handles them: a share platform's result
 * goes to the share service.
 */
public final class ActivityResultDispatcher {

    private ActivityResultDispatcher() {
    }

    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        ShareResultHandler.handleActivityResult(activity, requestCode, resultCode, data);
    }
}
