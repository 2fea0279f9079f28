package com.elvetor.fafala.net.request;

import com.elvetor.fafala.data.protobuf.income.PBSignParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The signed-in user's incomes; each request returns the URL it was sent to.
 */
public class IncomeRecordRequest {

    /** Signs the sign item idx: a PBUserIncomeInfo (the new balance and the income), or the server's refusal. */
    public String sign(int uid, String token, int idx, ResponseCallback callback) {
        PBSignParams params = new PBSignParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(uid).token(token).build())
                .idx(idx)
                .build();
        return RequestManager.getInstance().post("/income/sign", params, callback);
    }
}
