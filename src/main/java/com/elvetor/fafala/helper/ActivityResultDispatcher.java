package com.elvetor.fafala.helper;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Hands a screen's activity result to the share service's sign-in handler for that request code, if it has one (a
 * share or sign-in that the screen started comes back this way).
 */
public class ActivityResultDispatcher {

    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
