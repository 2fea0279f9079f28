package com.elvetor.fafala.net.api;

import com.elvetor.fafala.data.protobuf.pay.PBPrepayIdParams;
import com.elvetor.fafala.net.HttpClient;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.net.callback.ApiResponseCallback;

/**
 * The payments of an order that a page prepared (its prepayId), for the signed-in user: submit it, have WeChat pay or
 * Alipay pay it (the answer is what the payment SDK needs), and complete it. Each returns the URL it was sent to.
 */
public class PayRequestApi {

    public String submitPay(int uid, String token, String prepayId, ApiResponseCallback callback) {
        return post("/pay/submitPay", uid, token, prepayId, callback);
    }

    public String requestWechatPay(int uid, String token, String prepayId, ApiResponseCallback callback) {
        return post("/pay/wechatPay", uid, token, prepayId, callback);
    }

    public String requestAlipay(int uid, String token, String prepayId, ApiResponseCallback callback) {
        return post("/pay/alipay", uid, token, prepayId, callback);
    }

    public String completePay(int uid, String token, String prepayId, ApiResponseCallback callback) {
        return post("/pay/completePay", uid, token, prepayId, callback);
    }

    private static String post(String path, int uid, String token, String prepayId, ApiResponseCallback callback) {
        PBPrepayIdParams params = new PBPrepayIdParams.Builder()
                .loginInfo(UserApi.loginInfo(uid, token))
                .prepayId(prepayId)
                .build();
        String url = UrlConstants.BASE_URL + path;
        new HttpClient().post(url, RequestManager.getInstance().envelope(params).encode(), callback);
        return url;
    }
}
