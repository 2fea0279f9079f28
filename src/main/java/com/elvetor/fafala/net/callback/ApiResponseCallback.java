package com.elvetor.fafala.net.callback;

import java.io.IOException;

import okhttp3.Call;

/**
 * The outcome of a request answered with its protocol code (net.api.UserInfoApi): the code (1
 * success), the server's message and the answer's data; or no answer.
 */
public abstract class ApiResponseCallback {

    public abstract void onResult(int code, String message, byte[] data);

    /** No answer (the call is null when it never went out). */
    public abstract void onFailure(Call call, IOException e);
}
