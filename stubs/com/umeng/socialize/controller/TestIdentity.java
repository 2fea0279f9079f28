// Stand-in for Umeng social: the one identity the stand-in's sign-in answers with; its head image is served by the setting's server.
package com.umeng.socialize.controller;

public final class TestIdentity {

    public static String openId = "test-openid";
    public static String unionId = "test-unionid";
    public static String accessToken = "test-access-token";
    public static String nickName = "Test User";
    /** From the setting "fafala.server" (see net/UrlConstants); null without it. */
    public static String headImageUrl = System.getProperty("fafala.server") != null
            ? System.getProperty("fafala.server") + "/head.png" : null;

    private TestIdentity() {
    }
}
