// Stand-in for Umeng social's UMSsoHandler: a platform's sign-in handler; registering it and handing it results change nothing here.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
