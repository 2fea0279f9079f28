// Stand-in for Umeng social: the one identity the stand-in's sign-in answers with (point these at a local server as needed).
package com.umeng.socialize.controller;

public final class TestIdentity {

    public static String openId = "test-openid";
    public static String unionId = "test-unionid";
    public static String accessToken = "test-access-token";
    public static String nickName = "Test User";
    public static String headImageUrl = "http://127.0.0.1/head.png";

    private TestIdentity() {
    }
}
