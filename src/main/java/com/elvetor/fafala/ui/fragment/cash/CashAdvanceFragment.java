/*
 * Runs the withdrawal screen. The user picks a payout method from a bottom popup and an amount
 * from a number-picker dialog. The confirm button then checks the amount, the account state and
 * the network before it sends a withdraw request. The request's WithdrawCallback posts messages to
 * the MessageHandler, and handleMessage shows a toast and dismisses the progress dialog shown when
 * the request started. payMethod and sumIndex hold the current choices, user is reloaded from
 * UserSession in onResume and replaced after a withdrawal changes the balance, and onCreateView
 * must run before any click because it builds the popup and stores its anchor.
 */
package com.elvetor.fafala.ui.fragment.cash;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.IncomeRecordRequest;
import com.elvetor.fafala.data.event.ActionEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.income.PBUserBalance;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;
import com.elvetor.fafala.ui.dialog.InviteFollowFafalaDialog;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CashAdvanceFragment extends BaseFragment implements Handler.Callback {

    /**
     * Message codes for handleMessage. MSG_ERROR carries a String in obj that is shown as a toast,
     * and success texts use it too. MSG_TOKEN_TIMEOUT carries nothing.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    /**
     * The payout popup toggles the two Alipay rows and their dividers below together.
     */
    @BindView(R.id.cash_advance_icon_method)
    ImageView mWayIcon;
    @BindView(R.id.cash_advance_way_tv)
    TextView mWayTv;
    @BindView(R.id.cash_advance_sum_tv)
    TextView mSumTv;
    @BindView(R.id.alipay_account_input)
    EditText mAlipayAccountInput;
    @BindView(R.id.alipay_name_input)
    EditText mAlipayNameInput;
    @BindView(R.id.alipay_account_layout)
    LinearLayout mAlipayAccountLayout;
    @BindView(R.id.alipay_account_divider)
    View mAlipayAccountDivider;
    @BindView(R.id.cash_advance_real_name_layout)
    LinearLayout mCashAdvanceRealNameLayout;
    @BindView(R.id.alipay_real_name_divider)
    View mAlipayRealNameDivider;

    /**
     * Replaced on each showNumberPickerDialog call. The amount dialog's onConfirm reads it, so it
     * refers to the picker of the most recently shown dialog.
     */
    private MyNumberPicker numberPicker;
    private ProgressDialog progressDialog;
    private PBUser user;
    private View contentView;

    /**
     * Index into sumOptions of the chosen amount. It starts at the first entry and is kept between
     * openings, so the picker reopens on the last choice.
     */
    private int sumIndex = 0;
    /**
     * WithdrawCallback uses its own numbering: it receives 1 for Alipay and 2 for WeChat.
     */
    private int payMethod = 0;//0代表微信，1代表支付宝
    private PopupWindow popupWindow;
    /**
     * The popup is shown at a vertical offset of minus this height, so it sits over the bottom of
     * contentView instead of dropping below it.
     */
    private int popupHeight;
    private String[] sumOptions = null;
    /**
     * Network callbacks post through this handler rather than touching views themselves, and it
     * delivers the messages to handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_advance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the base class is kept in contentView, which later anchors the
        // payout popup.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        //init popupwindow
        View view = inflater.inflate(R.layout.menu_cash_advance_bottom_popup_menu, container, false);
        // One listener serves the close button and both method rows. It dismisses the popup first,
        // so the close button needs no case of its own, and the dismiss listener restores the
        // window alpha on every path.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.method_pay_wechat://使用微信支付
                        mWayIcon.setImageResource(R.mipmap.icon_wechat);
                        mWayTv.setText(R.string.cash_advance_wechat);
                        payMethod = 0;
                        // Hides the Alipay account and name rows. Their text is kept, so switching
                        // back to Alipay shows what was typed.
                        mAlipayAccountLayout.setVisibility(View.GONE);
                        mAlipayAccountDivider.setVisibility(View.GONE);
                        mCashAdvanceRealNameLayout.setVisibility(View.GONE);
                        mAlipayRealNameDivider.setVisibility(View.GONE);
                        break;
                    case R.id.method_pay_alipay://使用支付宝支付
                        mWayIcon.setImageResource(R.mipmap.icon_alipay);
                        mWayTv.setText(R.string.cash_advance_alipay);
                        payMethod = 1;
                        mAlipayAccountLayout.setVisibility(View.VISIBLE);
                        mAlipayAccountDivider.setVisibility(View.VISIBLE);
                        mCashAdvanceRealNameLayout.setVisibility(View.VISIBLE);
                        mAlipayRealNameDivider.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        view.findViewById(R.id.popmenu_close).setOnClickListener(listener);
        view.findViewById(R.id.method_pay_alipay).setOnClickListener(listener);
        view.findViewById(R.id.method_pay_wechat).setOnClickListener(listener);
        // The last argument makes the popup focusable, so it takes touches and key events while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // A transparent, non-null background is set so that PopupWindow can dismiss on outside
        // touches and the back key.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // Pairs with setWindowAlpha(0.6f) in onClick: however the popup closes, by a choice, the
        // close button or an outside touch, full opacity comes back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//弹窗关闭，屏幕透明度置为1
                setWindowAlpha(1);
            }
        });
        popupHeight = getResources().getDimensionPixelSize(R.dimen.cash_advance_popup_height);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The entries are amounts with their unit ("50元"): submit parses the number before the
        // unit.
        sumOptions = getResources().getStringArray(R.array.cash_sum);
        // Prefills the Alipay inputs with what a successful Alipay withdrawal saved in
        // UserSession, and shows the amount at sumIndex, which is the first entry on a fresh
        // fragment.
        UserSession session = UserSession.getInstance();
        mAlipayAccountInput.setText(session.getAlipayAccount());
        mAlipayNameInput.setText(session.getAlipayName());
        mSumTv.setText(sumOptions[sumIndex]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirm branch reads user.balance and the binding flags, so user is refreshed on
        // every resume to pick up the latest stored user.
        user = UserSession.getInstance().getUser();
    }

    /**
     * Dims or restores the whole host window by rewriting its attributes: 0.6 while the popup is
     * open and 1 after it closes.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * One handler for the four views wired by the view binding; the clicked view's id chooses the
     * branch.
     */
    @OnClick({R.id.cash_advance_way_btn, R.id.cash_advance_cash, R.id.cash_advance_sure_btn, R.id.clear_alipay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_advance_way_btn://选择支付方式
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Opening the popup dims the window. Closing it through dismiss relies on the
                    // dismiss listener to undo the dimming.
                    PopupWindowCompat.showAsDropDown(popupWindow, contentView, 0,  -popupHeight, Gravity.END);
                    setWindowAlpha(0.6f);
                }
                break;
            case R.id.cash_advance_cash://选择额度
                // The picker range 0 to length-1 indexes sumOptions, whose strings are shown in
                // place of numbers, with no unit label. Cancel leaves sumIndex unchanged.
                showNumberPickerDialog(getString(R.string.cash_advance_sum_str), sumOptions, 0,
                        sumOptions.length - 1, sumIndex, false, null, new FlexibleDialog.DialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                sumIndex = numberPicker.getValue();
                                mSumTv.setText(sumOptions[sumIndex]);
                            }
                        });
                break;
            case R.id.cash_advance_sure_btn:
                // Makes sure the shown amount text is not empty before it is parsed.
                if (mSumTv.length() == 0) {
                    ToastHelper.getInstance().show(getActivity(), getString(R.string.cash_advance_type_sum_str));
                    return;
                }
                // The shown text is one of the sumOptions entries, for example "50元" gives 50.0.
                float value = Float.valueOf(mSumTv.getText().toString().replace("元", ""));
                // Checks run in order: the minimum of 30, the balance, phone binding, the network,
                // then the method's own checks. The first failure shows a toast, event or dialog,
                // and nothing is sent. For example, "50元" against a balance of 40 gives the
                // not-enough toast.
                if (value < 30) {
                    ToastHelper.getInstance().show(getActivity(), getString(R.string.cash_advance_tips_str));
                } else if (value > user.balance) {
                    ToastHelper.getInstance().show(getActivity(), getString(R.string.my_award_balance_not_enough));
                } else {
                    // A null flag counts as not bound. ActionEvent(3) is posted on the default
                    // EventBus for a subscriber to handle, and no request is made.
                    if (user.didBindingPhone == null || !user.didBindingPhone) {
                        EventBus.getDefault().post(new ActionEvent(3));
                        return;
                    }
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {//网络是否连接
                        ToastHelper.getInstance().show(getActivity(), getString(R.string.net_unable_connect));
                        return;
                    }
                    // Alipay needs a non-empty account that passes isValidAccount and then a
                    // non-empty name. Only then is the progress dialog shown and the request sent
                    // with the name and account.
                    if (payMethod == 1) {//使用支付宝支付
                        String account = mAlipayAccountInput.getText().toString().trim();
                        String name = mAlipayNameInput.getText().toString().trim();
                        ToastHelper toastHelper = ToastHelper.getInstance();
                        if (TextUtils.isEmpty(account)) {
                            toastHelper.show(getActivity(), getString(R.string.my_award_alipay_account_empty));
                        } else if (!isValidAccount(account)) {//验证支付宝账号合法性
                            toastHelper.show(getActivity(), getString(R.string.my_award_alipay_account_error));
                        } else if (TextUtils.isEmpty(name)) {
                            toastHelper.show(getActivity(), getString(R.string.my_award_name_empty));
                        } else {
                            // The dialog cannot be cancelled by the user. It is dismissed in
                            // handleMessage when the callback's message arrives.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle(R.string.getting_cash_title);
                            progressDialog.setMessage(getString(R.string.getting_cash_tips));
                            progressDialog.show();
                            IncomeRecordRequest request = new IncomeRecordRequest();
                            String token = UserSession.getInstance().getToken();
                            // Tag 1 makes a successful reply also store the typed account and name
                            // in UserSession.
                            request.requestWithdraw(user.uid, token, value, name, account, new WithdrawCallback(1));
                        }
                    } else {//使用微信支付
                        // Boolean.TRUE.equals treats null as false, so WeChat must be both bound
                        // and followed, each flag explicitly true.
                        if (Boolean.TRUE.equals(user.didBindingWechat) && Boolean.TRUE.equals(user.didFollowWechat)) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle(R.string.getting_cash_title);
                            progressDialog.setMessage(getString(R.string.getting_cash_tips));
                            progressDialog.show();
                            IncomeRecordRequest request = new IncomeRecordRequest();
                            String token = UserSession.getInstance().getToken();
                            // The WeChat request carries no account data, and tag 2 skips saving
                            // the Alipay fields.
                            request.requestWithdraw(user.uid, token, value, new WithdrawCallback(2));
                        } else {//未绑定微信或未关注公众号
                            // Otherwise a dialog invites the user to bind and follow, and no
                            // request or progress dialog is started.
                            InviteFollowFafalaDialog dialog = new InviteFollowFafalaDialog();
                            dialog.show(getChildFragmentManager(), "invite dialog");
                            return;
                        }
                    }
                }
                break;
            case R.id.clear_alipay_btn:
                // Clears only the account field; the name stays.
                mAlipayAccountInput.setText("");
                break;
        }
    }

    //验证支付宝账号合法性（邮箱或手机号）
    private boolean isValidAccount(String account) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");
        Matcher matcher = pattern.matcher(account);
        boolean isValid = matcher.matches();
        if(isValid) return isValid;

        pattern = Pattern.compile("^[1][3-9][0-9]{9}$");
        matcher = pattern.matcher(account);
        isValid = matcher.matches();
        return isValid;
    }

    /**
     * 展示数字选择器dialog
     * @param title         dialog标题
     * @param displayValues 显示值，若为空则显示数字
     * @param minValue      最小值
     * @param maxValue      最大值
     * @param value         默认值
     * @param isSingular    是否显示单位
     * @param unit          显示值单位
     * @param listener      回调接口
     */
    private void showNumberPickerDialog(String title, String[] displayValues, int minValue, int maxValue,
                                        int value, boolean isSingular, String unit, FlexibleDialog.DialogListener listener) {
        // A fresh picker view is built on each call and its picker stored in numberPicker, so the
        // listener can read the value after confirm.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_number_picker_dialog, null, true);
        numberPicker = (MyNumberPicker) view.findViewById(R.id.dialog_common_numberpicker);
        if (displayValues != null && displayValues.length > 0) {
            numberPicker.setDisplayedValues(displayValues);
        }
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(value);
        TextView tv_unit = (TextView) view.findViewById(R.id.dialog_common_unit_tv);
        // The unit label shows only when isSingular is true and unit is non-null. The single
        // caller passes false and null, so it stays hidden there.
        if (isSingular && unit != null) {
            tv_unit.setText(unit);
        } else {
            tv_unit.setVisibility(View.GONE);
        }
        FlexibleDialog dialog = new FlexibleDialog(getActivity(), view, title,
                getString(R.string.app_cancel), getString(R.string.app_confirm), true);
        dialog.setDialogListener(listener);
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When isViewDestroyed() is true the message is dropped, including the dialog dismissal. It is
        // still reported as handled.
        if (!isViewDestroyed()) {
            switch (msg.what) {
                case MSG_ERROR:

                    ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                    break;
                case MSG_TOKEN_TIMEOUT:
                    ToastHelper.getInstance().show(getActivity(), getString(R.string.user_token_timeout));
                    // A token timeout closes the whole host activity after the toast.
                    getActivity().finish();
                    break;
            }
            // This runs after every message type, so success, failure and token timeout all end
            // the waiting dialog.
            progressDialog.dismiss();
        }
        return true;
    }

    /**
     * Turns each network outcome into a handler message. method is 1 for Alipay and 2 for WeChat,
     * as set in onClick.
     */
    private class WithdrawCallback implements ResponseCallback {

        private int method;

        public WithdrawCallback(int method) {
            this.method = method;
        }

        @Override
        public void onError(String tag, int requestId, int errorCode, String message) {
            // The server's message is forwarded unchanged to be shown as a toast.
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                // Success is judged from the decoded balance: a non-null balance that differs from
                // the cached user.balance counts as done, and an unchanged or missing balance
                // shows the failure text. For example, cached 100 and reply 50 give success and a
                // new balance of 50, while reply 100 gives failure.
                PBUserBalance balance = PBUserBalance.ADAPTER.decode(response);
                if (balance.balance != null && Float.compare(balance.balance, user.balance) != 0) {
                    UserSession session = UserSession.getInstance();
                    if (method == 1) {
                        // The typed account and name are saved only after an Alipay success.
                        // onViewCreated later uses them to prefill the inputs.
                        session.setAlipayAccount(mAlipayAccountInput.getText().toString().trim());
                        session.setAlipayName(mAlipayNameInput.getText().toString().trim());
                    }
                    // The user is rebuilt with the new balance and saved with the current token,
                    // then replaces the field so the next balance check uses it.
                    PBUser.Builder builder = user.newBuilder();
                    builder.balance(balance.balance);
                    PBUser updatedUser = builder.build();
                    session.saveUser(updatedUser, session.getToken());
                    user = updatedUser;
                    int uid = updatedUser.uid;
                    // Posts UserEvent(6, uid) on the default EventBus for subscribers elsewhere.
                    UserEvent event = new UserEvent(6, uid);
                    EventBus.getDefault().post(event);
                    // getString needs the fragment attached to a context, so the text is built and
                    // sent only while isAdded() is true.
                    if (isAdded()) {
                        handler.send(MSG_ERROR, getString(R.string.cash_record_statu_success));
                    }
                } else if (isAdded()) {
                    handler.send(MSG_ERROR, getString(R.string.get_cash_fail_tips));
                }
            } catch (IOException e) {
                if (isAdded()) {
                    handler.send(MSG_ERROR, getString(R.string.get_data_fail));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            // The status code is not used; only responseString is shown.
            handler.send(MSG_ERROR, responseString);
        }

        @Override
        public void onTokenTimeout(int requestId) {
            // Sent with no payload. handleMessage shows the timeout text and finishes the
            // activity.
            handler.send(MSG_TOKEN_TIMEOUT);
        }
    }
}
