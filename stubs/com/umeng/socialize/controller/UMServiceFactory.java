// Stand-in for Umeng social's UMServiceFactory: hands out the share and sign-in service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
