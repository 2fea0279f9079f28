/*
 * Asks for the coupon categories with a null parameter message and returns what
 * RequestManager.post returns.
 */
package com.elvetor.fafala.net.request;

import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ArticleCallback;

/**
 * The coupon categories. Answer: PBCouponCategoryList.
 */
public class CouponTypesRequest {

    public String request(ArticleCallback callback) {
        return RequestManager.getInstance().post("/shopping/getCouponCategories", null, callback);
    }
}
