/*
 * Builds every endpoint address once, when the class loads, from an optional "fafala.server"
 * system property. When the property is set, the API, image and code-creation addresses all point
 * at that one server; otherwise each uses its own default host. All API paths hang off BASE_URL,
 * so changing it moves every endpoint.
 */
package com.elvetor.fafala.net;

public class UrlConstants {
    /** The setting "fafala.server" (a system property such as http://127.0.0.1:8080) points the app at another server. */
    private static final String SERVER = System.getProperty("fafala.server");

    /**
     * With the property set to some server S, this becomes S + "/Interface", and every endpoint
     * below becomes S + "/Interface/app_....ashx".
     */
    public static final String BASE_URL = (SERVER != null ? SERVER : "http://app.service-host.example") + "/Interface";

    /**
     * Unlike BASE_URL, no "/Interface" suffix is added, so with the property set, image paths
     * resolve against the server root.
     */
    public static final String IMAGE_BASE_URL = SERVER != null ? SERVER : "http://img1.service-host.example";

    public static final String ARTICLE_INFO_URL = BASE_URL + "/app_article_info.ashx";
    public static final String ARTICLE_LIKE_URL = BASE_URL + "/app_article_like.ashx";
    public static final String ARTICLE_READ_URL = BASE_URL + "/app_article_read.ashx";
    public static final String ARTICLE_SHARE_URL = BASE_URL + "/app_article_share.ashx";
    public static final String RANK_INCOME_URL = BASE_URL + "/app_rank_income.ashx";
    public static final String CLASSIFICATION_LIST_URL = BASE_URL + "/app_classification_list.ashx";
    public static final String CLASSIFICATION_PAGER_URL = BASE_URL + "/app_classification_pager.ashx";
    public static final String RANK_SHARE_URL = BASE_URL + "/app_rank_share.ashx";
    public static final String RANK_READ_URL = BASE_URL + "/app_rank_read.ashx";
    public static final String RANK_READ_ALTERNATE_URL = BASE_URL + "/app_rank_read.ashx";
    public static final String LOGIN_URL = BASE_URL + "/app_user_login.ashx";
    public static final String CHANGE_USER_URL = BASE_URL + "/app_user_change.ashx";
    public static final String USER_INFO_URL = BASE_URL + "/app_user_info.ashx";
    public static final String CASH_URL = BASE_URL + "/app_user_cash.ashx";
    public static final String CASH_RECORDS_URL = BASE_URL + "/app_cash_records.ashx";
    public static final String INVITE_LIST_URL = BASE_URL + "/app_invite_list.ashx";
    public static final String SHARE_LIST_URL = BASE_URL + "/app_share_list.ashx";
    public static final String ARTICLE_FAVORITE_URL = BASE_URL + "/app_article_favorite.ashx";
    public static final String FAVORITE_DELETE_URL = BASE_URL + "/app_user_favorite_delete.ashx";
    public static final String USER_FAVORITE_URL = BASE_URL + "/app_user_favorite.ashx";
    public static final String SIGN_URL = BASE_URL + "/app_user_sign.ashx";
    public static final String SIGN_DATE_URL = BASE_URL + "/app_user_sign_date.ashx";
    /**
     * A String.format pattern in which the user id fills %1$s, e.g. String.format(CREATE_CODE_URL,
     * 42) ends in "?uid=42"; unlike the API endpoints, it does not sit under "/Interface".
     */
    public static final String CREATE_CODE_URL = (SERVER != null ? SERVER : "http://admin.portal-host.example") + "/AppApi/CreatCode?uid=%1$s";
}
