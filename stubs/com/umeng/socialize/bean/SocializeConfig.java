// Stand-in for Umeng social's SocializeConfig: holds no SSO handlers, since the stand-in starts no sign-in screen.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** No sign-in screen is ever started, so no activity result belongs to a handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
