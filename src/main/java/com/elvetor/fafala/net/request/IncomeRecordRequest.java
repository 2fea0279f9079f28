package com.elvetor.fafala.net.request;

import com.elvetor.fafala.data.protobuf.income.PBSignParams;
import com.elvetor.fafala.data.protobuf.income.PBWithdrawParams;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The signed-in user's incomes: sign-ins, withdrawals and income records; each returns the URL it was sent to.
 */
public class IncomeRecordRequest {

    public static final int WAY_ALIPAY = 1;
    public static final int WAY_WECHAT = 2;

    /** The user's withdrawals. Answer: PBCashRecordList. */
    public String requestRecords(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/income/getCashRecords", loginInfo(uid, token), callback);
    }

    /** Answer: PBInviteIncomeRecordList. */
    public String requestInviteIncome(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/income/getInviteIncome", loginInfo(uid, token), callback);
    }

    /** Answer: PBMissionIncomeRecordList. */
    public String requestMissionIncome(int uid, String token, ResponseCallback callback) {
        return RequestManager.getInstance().post("/income/getMissionIncome", loginInfo(uid, token), callback);
    }

    /** A withdrawal to an Alipay account. Answer: PBUserBalance. */
    public String requestWithdraw(int uid, String token, float amount, String name, String account, ResponseCallback callback) {
        PBWithdrawParams params = new PBWithdrawParams.Builder().loginInfo(loginInfo(uid, token))
                .amount(amount).way(WAY_ALIPAY).name(name).account(account).build();
        return RequestManager.getInstance().post("/income/withdraw", params, callback);
    }

    /** A withdrawal to the user's WeChat. Answer: PBUserBalance. */
    public String requestWithdraw(int uid, String token, float amount, ResponseCallback callback) {
        PBWithdrawParams params = new PBWithdrawParams.Builder().loginInfo(loginInfo(uid, token))
                .amount(amount).way(WAY_WECHAT).build();
        return RequestManager.getInstance().post("/income/withdraw", params, callback);
    }

    /** Signs the sign item idx: a PBUserIncomeInfo (the new balance and the income), or the server's refusal. */
    public String sign(int uid, String token, int idx, ResponseCallback callback) {
        PBSignParams params = new PBSignParams.Builder().loginInfo(loginInfo(uid, token)).idx(idx).build();
        return RequestManager.getInstance().post("/income/sign", params, callback);
    }

    private static PBUserTokenParams loginInfo(int uid, String token) {
        return new PBUserTokenParams.Builder().uid(uid).token(token).build();
    }
}
