/*
 * Lets a logged-in user withdraw part of their balance. The screen shows the balance from the
 * shared session login, and two pickers choose a withdrawal way and an amount from string arrays,
 * tracked by index. Confirming checks the account field and the balance, shows a blocking progress
 * dialog, and sends one of two withdraw requests. A successful response starts a user info reload
 * whose callback replaces the session login, posts a VisibilityHolder event, and runs a follow-up
 * runnable on the UI thread; failures dismiss the dialog and show a toast.
 */
package com.elvetor.fafala.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;
import com.elvetor.fafala.util.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * @desc      我的提现
 */
public class CashAdvanceActivity extends BaseActivity {

    @Bind(R.id.action_head_title) TextView mTitle;
    @Bind(R.id.action_head_back_text) TextView mBackText;
    @Bind(R.id.action_head_right_btn) TextView mRightBtn;

    @Bind(R.id.cash_advance_balance_tv) TextView mBalanceTv;
    @Bind(R.id.cash_advance_way_tv) TextView mWayTv;
    @Bind(R.id.cash_advance_sum_tv) TextView mSumTv;
    @Bind(R.id.alipay_account_input) EditText mAlipayAccountInput;

    //当前选择提现方式
    int wayIndex = 0;

    //当前选择提现金额
    int sumIndex = 0;

    MyNumberPicker numberPicker;
    ProgressDialog progressDialog;
    android.support.v7.app.AlertDialog dialog;

    /**
     * 个人信息数据
     */
    private ConfigPb.msg_get_user_login userLogin;

    /**
     * Filled from string resources in initGestures; updateViews and the click handler both index
     * into these arrays with wayIndex and sumIndex.
     */
    String[] wayValues = null;
    String[] sumValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cash_advance);

        ButterKnife.bind(this);

        // Order matters: updateViews reads wayValues and sumValues, which initGestures loads.
        initGestures();

        updateViews();
    }

    private void initGestures() {

        wayValues = getResources().getStringArray(R.array.cash_way);
        sumValues = getResources().getStringArray(R.array.cash_sum);

    }

    private void updateViews() {

        mTitle.setText(getString(R.string.my_award_want_withdraw));
        mBackText.setText(R.string.index_bottom_nav_my);
        mRightBtn.setVisibility(View.GONE);

        // The login is read once here and kept; later balance checks and requests use this
        // snapshot. When it is null, the balance, way and amount labels keep whatever the layout
        // gives them.
        userLogin = ShareManager.getInstance().userLogin;

        if (userLogin != null) {
            mBalanceTv.setText(String.valueOf(userLogin.getBalance()));
            mWayTv.setText(wayValues[wayIndex]);
            mSumTv.setText(sumValues[sumIndex]);
        }
    }

    @OnClick({R.id.action_head_back_btn, R.id.cash_advance_way_btn, R.id.cash_advance_sum_btn, R.id.cash_advance_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            case R.id.cash_advance_way_btn:
                // The picker spans indices 0 to length-1, uses the array strings as labels, starts
                // on the current wayIndex, and shows no unit label. For example, a three-entry
                // array gives a range of 0..2.
                showPicker(getString(R.string.cash_advance_way_str), wayValues, 0, wayValues.length - 1, wayIndex, false, null, new CashAdvanceWayDialogListener(this));
                break;
            case R.id.cash_advance_sum_btn:
                showPicker(getString(R.string.cash_advance_sum_str), sumValues, 0, sumValues.length - 1, sumIndex, false, null, new CashAdvanceSumDialogListener(this));
                break;
            case R.id.cash_advance_sure_btn:
                String alipayAccount = mAlipayAccountInput.getText().toString().trim();

                // Only way index 1 needs the account text; for any other way an empty field is
                // accepted, and the withdrawCash request carries no account.
                if (wayIndex == 1 && TextUtils.isEmpty(alipayAccount)) {
                    ToastHelper.getInstance().showToast(this, getString(R.string.my_award_alipay_account_empty));
                    break;
                }

                // The amount comes from the selected label with the 元 suffix stripped, so a label
                // of 50元 becomes 50.0. A label that is still not a number makes Float.valueOf
                // throw NumberFormatException.
                float applyCount = Float.valueOf(sumValues[sumIndex].replace("元", ""));
                // With no login the screen shows no balance, and the tap sends nothing.
                if (userLogin == null) {
                    break;
                }
                // Only amounts strictly above the balance are refused, so a balance of 50 with 50
                // chosen passes, while 50 with 60 chosen shows the not-enough toast.
                if (applyCount > userLogin.getBalance()) {
                    ToastHelper.getInstance().showToast(this, getString(R.string.my_award_balance_not_enough));
                    break;
                }

                if (NetworkUtils.isNetworkConnected(this)) {

                    // The dialog cannot be cancelled, so it stays up until a callback dismisses
                    // it; WithdrawCallback does so on both error and failed responses.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.getting_cash_title);
                    progressDialog.setMessage(getString(R.string.getting_cash_tips));
                    progressDialog.show();

                    ApiClient apiClient = ApiClient.getInstance();
                    // Way index 1 sends the login name and the entered account along with uid and
                    // amount; any other index uses the shorter withdrawCash call.
                    if (wayIndex == 1) {
                        apiClient.withdrawCashToAccount(userLogin.getUid(),
                                applyCount,
                                userLogin.getLoginname(),
                                alipayAccount,
                                new WithdrawCallback());
                    } else {
                        apiClient.withdrawCash(userLogin.getUid(),
                                applyCount,
                                new WithdrawCallback());
                    }

                } else {
                    ToastHelper.getInstance().showToast(this, getString(R.string.net_unable_connect));
                }


                break;
            default:
                break;
        }
    }

    /**
     * Reloads the user's profile after a successful withdrawal. It stores the parsed result as the
     * session login and caches the raw response bytes under key_save_auth_info.
     */
    class UserInfoCallback extends ByteResponseCallback {

        final CashAdvanceActivity activity = CashAdvanceActivity.this;

        private UserInfoCallback() {
        }

        @Override
        public void onFinish(String responseValue) {
            super.onFinish(responseValue);

            // The event is posted only when the body is non-empty and parses. An empty body or a
            // parse error leaves the session login unchanged and posts nothing, but closeBuffer
            // still runs.
            boolean succ = false;
            if (responseBytes != null && responseBytes.length > 0) {

                ShareManager shareManager = ShareManager.getInstance();
                try {
                    ConfigPb.msg_get_user_login model = ConfigPb.msg_get_user_login.parseFrom(responseBytes);
                    shareManager.userLogin = model;

                    AppSettings.getInstance().putCache("key_save_auth_info", responseBytes);

                    succ = true;

                } catch (InvalidProtocolBufferException e) {

                }
            }

            if (succ) {
                EventBus.getDefault().post(new VisibilityHolder(succ));
            }

            closeBuffer();
        }

        @Override
        public void onError(String responseValue, int responseCode, int errorCode,
                            String errorMsg) {
            super.onError(responseValue, responseCode, errorCode, errorMsg);

            closeBuffer();
        }

        /**
         * Called at the end of both onFinish and onError, so the follow-up runnable is posted to
         * the UI thread after either outcome of the profile request.
         */
        private void closeBuffer() {

            runOnUiThread(new CashAdvanceSuccessRunnable(this));
        }
    }

    /**
     * 提现回调
     */
    class WithdrawCallback extends ByteResponseCallback {

        final CashAdvanceActivity activity = CashAdvanceActivity.this;

        private WithdrawCallback() {
        }

        @Override
        public void onError(String responseValue, int responseCode, int errorCode, String errorMsg) {
            super.onError(responseValue, responseCode, errorCode, errorMsg);

            // Dismissing the dialog and showing a toast are posted through runOnUiThread, because
            // this callback is not guaranteed to run on the main thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    progressDialog.dismiss();
                    ToastHelper.getInstance().showToast(CashAdvanceActivity.this,getString(R.string.getting_cash_fail));
                }
            });
        }

        @Override
        public void onFinish(String responseValue) {
            super.onFinish(responseValue);

            boolean succ = false;
            // Success needs a non-empty body that parses as msg_response_bool with success set. An
            // empty body, a parse error or success=false all take the failure branch below.
            if (responseBytes != null && responseBytes.length > 0) {

                ConfigPb.msg_response_bool model = null;
                try {
                    model = ConfigPb.msg_response_bool.parseFrom(responseBytes);
                    succ = model.getSuccess();

                } catch (InvalidProtocolBufferException e) {

                }
            }

            // On success the progress dialog stays open while a profile reload starts. The uid is
            // read again from ShareManager rather than from the activity's stored copy.
            if (succ) {

                ShareManager shareManager = ShareManager.getInstance();
                ApiClient.getInstance().getUserInfo(shareManager.userLogin.getUid(),
                        new UserInfoCallback());

            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        progressDialog.dismiss();
                        ToastHelper.getInstance().showToast(CashAdvanceActivity.this, getString(R.string.getting_cash_fail));

                    }
                });
            }
        }
    }

    /**
     * 自定义数据选择器弹框功能
     * 1、文本提示
     * 2、文本内部数据（为 null 或空时不设置显示文本）
     * 3、极小值，极大值，当前选中值
     * 4、是否显示单位以及单位内容
     * 5、回调事件处理
     */
    private void showPicker(String hintStr, String[] displayedValues, int minValue, int maxValue, int value, boolean isShowUnit, String unitStr, FlexibleDialog.ButtonCallback listener) {

        // Builds a fresh picker dialog on every call and replaces numberPicker each time. A null
        // or empty label array skips setDisplayedValues. The unit label is hidden unless
        // isShowUnit is true and unitStr is non-null. The listener is attached to a FlexibleDialog
        // with cancel and confirm buttons.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_number_picker_dialog, null, true);

        //initialize number picker
        numberPicker = (MyNumberPicker) dialogView.findViewById(R.id.dialog_common_numberpicker);

        if (displayedValues != null && displayedValues.length > 0) {
            numberPicker.setDisplayedValues(displayedValues);
        }
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(value);

        //unit label
        TextView unitTextView = (TextView) dialogView.findViewById(R.id.dialog_common_unit_tv);
        if (isShowUnit && unitStr != null) {
            unitTextView.setText(unitStr);
        } else {
            unitTextView.setVisibility(View.GONE);
        }

        FlexibleDialog dlg = new FlexibleDialog(
                this,
                dialogView,
                hintStr,
                getString(R.string.app_cancel),
                getString(R.string.app_confirm),
                true);

        dlg.setButtonCallback(listener);
        dlg.show();
    }
}
