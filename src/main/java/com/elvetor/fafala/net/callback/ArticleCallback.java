package com.elvetor.fafala.net.callback;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

/**
 * The outcome of a request that needs no sign-in (net.RequestManager), called on a background
 * thread: a network error, the answer's data or the server's refusal. A token the server no longer
 * accepts (only for a request that sent one) comes as a refusal with the timeout text.
 */
public interface ArticleCallback extends ResponseCallback {

    @Override
    default void onTokenTimeout(int code) {
        onFailure(code, ToastHelper.getString(R.string.user_token_timeout));
    }
}
