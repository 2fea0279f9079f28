/*
 * Sends every server request of the app through one shared HttpClient. List and rank calls are
 * plain GETs with no parameters, answered to a RequestListener. Every other call builds a protobuf
 * request message, serializes it, passes the bytes through Base64Codec.encode in post, and POSTs
 * them to a PostListener. The response callbacks in net.callback run the reverse step, decoding
 * the body with Base64Codec before subclasses read it. Endpoints come from UrlConstants, so a
 * changed server address needs no change here.
 */
package com.elvetor.fafala.net;

import com.http.client.HttpClient;
import com.http.client.MediaTypes;
import com.http.client.listener.PostListener;
import com.http.client.listener.RequestListener;
import com.elvetor.fafala.util.base64.Base64Codec;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.squareup.okhttp.MediaType;

public class ApiClient {
    private static ApiClient instance = null;

    /**
     * Created once in the constructor and reused by every request, so every call uses the settings
     * passed to that constructor.
     */
    private HttpClient httpClient;
    private Base64Codec encryptor;
    private final int bufferSize = 2048;
    /**
     * Every POST declares this same content type, whatever the message.
     */
    private final MediaType mediaType = MediaTypes.DEFAULT;

    private ApiClient() {
        httpClient = new HttpClient(20000, 18000, 18000);
        encryptor = new Base64Codec();
    }

    /**
     * synchronized, so concurrent first calls still create only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void getClassificationList(RequestListener listener) {
        httpClient.get(UrlConstants.CLASSIFICATION_LIST_URL, null, listener);
    }

    /**
     * The classification and page number travel inside one protobuf message rather than as query
     * parameters.
     */
    public void getClassificationPage(int classificationId, int pageIndex, PostListener listener) {
        ConfigPb.msg_req_article_page_date.Builder builder = ConfigPb.msg_req_article_page_date.newBuilder();
        builder.setClassificationId(classificationId);
        builder.setPageIndex(pageIndex);
        post(UrlConstants.CLASSIFICATION_PAGER_URL, builder.build().toByteArray(), listener);
    }

    public void getArticleInfo(int articleId, PostListener listener) {
        ConfigPb.msg_req_aid.Builder builder = ConfigPb.msg_req_aid.newBuilder();
        builder.setAid(articleId);
        post(UrlConstants.ARTICLE_INFO_URL, builder.build().toByteArray(), listener);
    }

    /**
     * likeArticle and readArticle send the same msg_req_aid message as getArticleInfo; only the
     * endpoint differs.
     */
    public void likeArticle(int articleId, PostListener listener) {
        ConfigPb.msg_req_aid.Builder builder = ConfigPb.msg_req_aid.newBuilder();
        builder.setAid(articleId);
        post(UrlConstants.ARTICLE_LIKE_URL, builder.build().toByteArray(), listener);
    }

    public void readArticle(int articleId, PostListener listener) {
        ConfigPb.msg_req_aid.Builder builder = ConfigPb.msg_req_aid.newBuilder();
        builder.setAid(articleId);
        post(UrlConstants.ARTICLE_READ_URL, builder.build().toByteArray(), listener);
    }

    /**
     * Articles and users travel together in msg_req_aid_uid; the order of builder calls does not
     * matter, since protobuf fields are set by name.
     */
    public void shareArticle(int articleId, int userId, PostListener listener) {
        ConfigPb.msg_req_aid_uid.Builder builder = ConfigPb.msg_req_aid_uid.newBuilder();
        builder.setAid(articleId).setUid(userId);
        post(UrlConstants.ARTICLE_SHARE_URL, builder.build().toByteArray(), listener);
    }

    public void getIncomeRank(RequestListener listener) {
        httpClient.get(UrlConstants.RANK_INCOME_URL, null, listener);
    }

    public void getShareRank(RequestListener listener) {
        httpClient.get(UrlConstants.RANK_SHARE_URL, null, listener);
    }

    public void getReadRank(RequestListener listener) {
        httpClient.get(UrlConstants.RANK_READ_URL, null, listener);
    }

    public void getLikeRank(RequestListener listener) {
        httpClient.get(UrlConstants.RANK_READ_ALTERNATE_URL, null, listener);
    }

    /**
     * Generated protobuf setters throw NullPointerException for null strings, so callers must pass
     * "" for an absent head image, nickname or invite code.
     */
    public void login(String headImage, String nickName, String inviteCode, PostListener listener) {
        ConfigPb.msg_req_user_login.Builder builder = ConfigPb.msg_req_user_login.newBuilder();
        builder.setHeadImage(headImage);
        builder.setNickName(nickName);
        builder.setInviteCode(inviteCode);
        post(UrlConstants.LOGIN_URL, builder.build().toByteArray(), listener);
    }

    public void getUserInfo(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.USER_INFO_URL, builder.build().toByteArray(), listener);
    }

    /**
     * The caller builds the whole change request; here it is only serialized and encoded.
     */
    public void changeUser(ConfigPb.msg_req_user_change request, PostListener listener) {
        post(UrlConstants.CHANGE_USER_URL, request.toByteArray(), listener);
    }

    /**
     * Both withdraw methods send msg_req_user_cash to the same endpoint. This one uses type 2 with
     * empty account fields, while withdrawCashToAccount uses type 1 with the given account name
     * and address. The amount is sent as the given float with no rounding.
     */
    public void withdrawCash(int userId, float amount, PostListener listener) {
        ConfigPb.msg_req_user_cash.Builder builder = ConfigPb.msg_req_user_cash.newBuilder();
        builder.setUid(userId);
        builder.setAmount(amount);
        builder.setType(2);
        builder.setAccountName("");
        builder.setAccountAddress("");
        post(UrlConstants.CASH_URL, builder.build().toByteArray(), listener);
    }

    public void withdrawCashToAccount(int userId, float amount, String accountName, String accountAddress, PostListener listener) {
        ConfigPb.msg_req_user_cash.Builder builder = ConfigPb.msg_req_user_cash.newBuilder();
        builder.setUid(userId);
        builder.setAmount(amount);
        builder.setType(1);
        builder.setAccountName(accountName);
        builder.setAccountAddress(accountAddress);
        post(UrlConstants.CASH_URL, builder.build().toByteArray(), listener);
    }

    public void favoriteArticle(int userId, int articleId, PostListener listener) {
        ConfigPb.msg_req_aid_uid.Builder builder = ConfigPb.msg_req_aid_uid.newBuilder();
        builder.setUid(userId);
        builder.setAid(articleId);
        post(UrlConstants.ARTICLE_FAVORITE_URL, builder.build().toByteArray(), listener);
    }

    public void deleteFavorite(int userId, int articleId, PostListener listener) {
        ConfigPb.msg_req_aid_uid.Builder builder = ConfigPb.msg_req_aid_uid.newBuilder();
        builder.setAid(articleId);
        builder.setUid(userId);
        post(UrlConstants.FAVORITE_DELETE_URL, builder.build().toByteArray(), listener);
    }

    public void getFavorites(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.USER_FAVORITE_URL, builder.build().toByteArray(), listener);
    }

    /**
     * GETs any absolute URL with no parameters and no encoding, such as one formatted from
     * UrlConstants.CREATE_CODE_URL.
     */
    public void fetchUrl(String url, RequestListener listener) {
        httpClient.get(url, null, listener);
    }

    public void getCashRecords(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.CASH_RECORDS_URL, builder.build().toByteArray(), listener);
    }

    public void getInviteList(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.INVITE_LIST_URL, builder.build().toByteArray(), listener);
    }

    /**
     * Unlike the other per-user lists, the share list is paged, so it uses msg_req_share with a
     * page index.
     */
    public void getShareList(int userId, int pageIndex, PostListener listener) {
        ConfigPb.msg_req_share.Builder builder = ConfigPb.msg_req_share.newBuilder();
        builder.setUid(userId);
        builder.setPageIndex(pageIndex);
        post(UrlConstants.SHARE_LIST_URL, builder.build().toByteArray(), listener);
    }

    /**
     * signIn and getSignDate send the same msg_req_uid message; only the endpoint differs.
     */
    public void signIn(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.SIGN_URL, builder.build().toByteArray(), listener);
    }

    public void getSignDate(int userId, PostListener listener) {
        ConfigPb.msg_req_uid.Builder builder = ConfigPb.msg_req_uid.newBuilder();
        builder.setUid(userId);
        post(UrlConstants.SIGN_DATE_URL, builder.build().toByteArray(), listener);
    }

    /**
     * All POST bodies pass through here, so the server receives the Base64Codec-encoded form,
     * never raw protobuf bytes; the matching decode is in ByteResponseCallback.onFinish.
     */
    private void post(String url, byte[] body, PostListener listener) {
        byte[] encodedBody = encryptor.encode(body);
        httpClient.post(url, mediaType, encodedBody, bufferSize, listener);
    }

}
