package com.elvetor.fafala.share;

import android.app.Activity;
import android.content.Intent;

import com.elvetor.fafala.session.ShareManager;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Hands a share platform's result (a screen of the share SDK started for a result) back to the app's share service.
 */
public final class ShareResultHandler {

    private ShareResultHandler() {
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = ShareManager.getInstance().shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
