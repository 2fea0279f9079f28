/*
 * Shows the daily sign-in screen: the user's balance, today's date, a calendar of signed days and
 * a sign button. Network replies come back in SignDateCallback and SignRequestCallback, which
 * never touch views but pass results as messages to SignHandler. Views are changed only in
 * handleMessage, on the thread that created the handler in onCreate. The callbacks and the handler
 * hold the fragment through weak references, and the handler ignores messages once the views are
 * unbound. onCreateView binds the views and calls updateSignState, which shows the stored balance
 * and requests the signed dates. onClick sends the sign request. EventBus registration lasts from
 * onCreateView to onDestroyView.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.customviews.MyCalendar;
import com.elvetor.fafala.util.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignFragment extends StatisticsFragment {

    @Bind(R.id.sign_balance_tv)
    TextView mBalanceTv;
    @Bind(R.id.sign_btn)
    Button signBtn;
    @Bind(R.id.sign_date_tv)
    TextView mDateTv;
    @Bind(R.id.sign_calendar)
    MyCalendar mCalendar;

    /**
     * Created fresh on each click; the handler dismisses it on both success and failure.
     */
    private ProgressDialog progressDialog;

    /**
     * Taken from getActivity in onCreate and used for strings, toasts and the progress dialog.
     */
    private Context context = null;

    /**
     * Created in onCreate, before onCreateView starts any request whose reply needs it.
     */
    private SignHandler handler = null;

    // 日期请求回调
    private static class SignDateCallback extends ByteResponseCallback {

        /**
         * A weak reference lets a pending request outlive a destroyed fragment without keeping it
         * alive; if it has been collected, the reply is dropped.
         */
        private WeakReference<SignFragment> sfRef;

        public SignDateCallback(SignFragment fragment) {
            this.sfRef = new WeakReference<SignFragment>(fragment);
        }

        @Override
        public void onFinish(String url) {
            super.onFinish(url);
            SignFragment fragment = sfRef.get();
            if (fragment != null) {
                // An empty or missing reply sends no message, so the calendar keeps what it had.
                if (responseBytes != null && responseBytes.length > 0) {
                    try {
                        ConfigPb.msg_get_user_sign_date msgGetUserDate = ConfigPb.msg_get_user_sign_date
                                .parseFrom(responseBytes);
                        List<Date> signedDates = new ArrayList<>();

                        for (int i = 0; i < msgGetUserDate.getDataCount(); i++) {
                            // Each server value is in seconds, and multiplying by the long 1000L
                            // gives milliseconds in long arithmetic; for example 86400 becomes a
                            // Date at 86,400,000 ms.
                            signedDates.add(new Date(msgGetUserDate.getData(i) * 1000L));
                        }

                        Message msg = new Message();
                        msg.what = SignHandler.MSG_LOAD_DATES;
                        // The list travels as msg.obj, and the handler casts it back to
                        // List<Date>.
                        msg.obj = signedDates;
                        fragment.handler.sendMessage(msg);

                    } catch (InvalidProtocolBufferException e) {
                        Logger.error("FavActivity", e.toString());
                    }
                }
            }
        }

        @Override
        public void onError(String url, int iRetCode, int iErrorCode, String pszErrMsg) {
            super.onError(url, iRetCode, iErrorCode, pszErrMsg);

            SignFragment fragment = sfRef.get();
        }
    }

    // 签到请求回调
    private static class SignRequestCallback extends ByteResponseCallback {

        private WeakReference<SignFragment> sfRef;

        public SignRequestCallback(SignFragment fragment) {
            this.sfRef = new WeakReference<SignFragment>(fragment);
        }

        @Override
        public void onFinish(String url) {
            super.onFinish(url);
            SignFragment fragment = sfRef.get();
            if (fragment != null) {
                // An empty reply is treated as a failed sign-in so the progress dialog still
                // closes.
                if (responseBytes != null && responseBytes.length > 0) {
                    try {
                        ShareManager manager = ShareManager.getInstance();

                        ConfigPb.msg_get_user_sign msgGetUserSign = ConfigPb.msg_get_user_sign
                                .parseFrom(responseBytes);
                        float signBalance = msgGetUserSign.getBalance();
                        // quickBalance is the new balance minus invite profit: for a balance of
                        // 12.5 and an invite profit of 2.5 it is 10.0. manager.userLogin must be
                        // set, which onClick checks before sending the request.
                        float quickBalance = signBalance - manager.userLogin
                                .getInviteprofit();
                        // 更新余额等数据
                        manager.userLogin = ConfigPb.msg_get_user_login.newBuilder(manager.userLogin)
                                .setBalance(signBalance)
                                .setQuickBalance(quickBalance).build();

                        AppSettings settings = AppSettings.getInstance();
                        // The cached login is overwritten with the rebuilt record under the same
                        // key LoginInfoCallback uses, so the stored copy carries the new balance.
                        settings.putCache("key_save_auth_info", manager.userLogin.toByteArray());
                        // This event also reaches this fragment's own onEventMainThread, which
                        // runs updateSignState again.
                        EventBus.getDefault().post(new VisibilityHolder(true));

                        Message msg = new Message();
                        msg.what = SignHandler.MSG_SIGN_SUCCESS;
                        // The float is boxed into msg.obj, and the handler unboxes it with a
                        // (float) cast.
                        msg.obj = signBalance;
                        fragment.handler.sendMessage(msg);

                    } catch (InvalidProtocolBufferException e) {
                        Logger.error("FavActivity", e.toString());
                        // A reply that can't be parsed counts as a failure, so the dialog closes
                        // and a toast appears.
                        fragment.handler.sendEmptyMessage(SignHandler.MSG_SIGN_FAIL);
                    }
                } else {
                    fragment.handler.sendEmptyMessage(SignHandler.MSG_SIGN_FAIL);
                }
            }
        }

        @Override
        public void onError(String url, int iRetCode, int iErrorCode, String pszErrMsg) {
            super.onError(url, iRetCode, iErrorCode, pszErrMsg);
            SignFragment fragment = sfRef.get();
            if (fragment != null) {
                // Only when the fragment is still alive; otherwise there is no dialog to close.
                fragment.handler.sendEmptyMessage(SignHandler.MSG_SIGN_FAIL);
            }
        }
    }

    // 向服务器请求签到日期
    private class SignDateThread extends Thread {

        private SignFragment fragment = null;
        private ConfigPb.msg_get_user_login userLogin = null;

        public SignDateThread(SignFragment fragment, ConfigPb.msg_get_user_login userLogin) {
            this.fragment = fragment;
            this.userLogin = userLogin;
        }

        /**
         * Sends the date request off the main thread; the reply arrives through SignDateCallback.
         */
        @Override
        public void run() {
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.getSignDate(userLogin.getUid(), new SignDateCallback(fragment));
        }
    }

    private class SignRequestThread extends Thread {

        private SignFragment fragment = null;
        private ConfigPb.msg_get_user_login userLogin = null;

        public SignRequestThread(SignFragment fragment, ConfigPb.msg_get_user_login userLogin) {
            this.fragment = fragment;
            this.userLogin = userLogin;
        }

        @Override
        public void run() {
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.signIn(userLogin.getUid(), new SignRequestCallback(fragment));
        }

    }

    /**
     * Applies request results to the views on the handler's thread. Codes 1 to 3 stand for loaded
     * dates, sign success and sign failure.
     */
    private static class SignHandler extends Handler {

        private static final int MSG_LOAD_DATES = 1;
        private static final int MSG_SIGN_SUCCESS = 2;
        private static final int MSG_SIGN_FAIL = 3;

        private WeakReference<SignFragment> sfRef;

        public SignHandler(SignFragment fragment) {
            this.sfRef = new WeakReference<SignFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SignFragment fragment = sfRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_SIGN_SUCCESS:
                        // A null calendar means the views have been unbound, so a late message is
                        // ignored; each case checks this first.
                        if (fragment.mCalendar == null) {
                            break;
                        }
                        // Marks today on the calendar, then shows the button as signed and
                        // disabled and displays the balance from the reply.
                        Date date = fragment.mCalendar.getThisday();
                        fragment.mCalendar.addSelectedDate(date);

                        fragment.signBtn.setText(fragment.getString(R.string.signed));
                        fragment.signBtn.setEnabled(false);
                        fragment.mBalanceTv.setText(fragment.getString(
                                R.string.sign_balance_str,
                                ToastHelper.formatFloat((float) msg.obj)));
                        fragment.progressDialog.dismiss();
                        break;
                    case MSG_SIGN_FAIL:
                        if (fragment.mCalendar == null) {
                            break;
                        }
                        // On failure the button stays enabled, so the user can try again.
                        fragment.progressDialog.dismiss();
                        ToastHelper.getInstance().showToast(fragment.context, fragment.getString(R.string.sign_fail));
                        break;
                    case MSG_LOAD_DATES:
                        if (fragment.mCalendar == null) {
                            break;
                        }
                        // After the server dates are added, the button is locked only if today is
                        // among them; otherwise it stays enabled as updateSignState left it.
                        fragment.mCalendar.addSelectedDates((List<Date>) msg.obj);
                        Date nowDate = fragment.mCalendar.getThisday();

                        if (fragment.mCalendar.isDateSelected(nowDate)) {
                            fragment.signBtn.setText(fragment.getString(R.string.signed));
                            fragment.signBtn.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // The handler is created on the thread running onCreate, and all its messages are handled
        // there.
        handler = new SignHandler(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView, so events arrive only while views are
        // bound.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_sign, container, false);

        // The views must be bound before updateSignState reads mDateTv and mCalendar.
        ButterKnife.bind(this, rootView);

        updateSignState();

        return rootView;
    }

    private void updateSignState() {

        // 更新签到日期
        mDateTv.setText(mCalendar.getThisDateStr());

        // The button is reset to enabled each time; a later MSG_LOAD_DATES message disables it if
        // today is already signed.
        signBtn.setEnabled(true);
        signBtn.setText(getString(R.string.sign));

        ShareManager manager = ShareManager.getInstance();
        ConfigPb.msg_get_user_login userLogin = manager.userLogin;
        // With no logged-in user, the balance text and calendar are not refreshed and no request
        // is made.
        if (userLogin != null) {
            // 更新签到余额
            mBalanceTv.setText(context.getString(
                    R.string.sign_balance_str,
                    ToastHelper.formatFloat(userLogin.getBalance())));
            // 请求签到日期
            new SignDateThread(this, userLogin).start();
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters before ButterKnife.unbind clears the views, so updateSignState can't run on
        // null fields through an event.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.sign_btn)
    public void onClick() {
        // Without a logged-in user there is no uid to sign in with, so the click does nothing.
        if (ShareManager.getInstance().userLogin == null) {
            return;
        }
        // The dialog can't be cancelled and stays open until the handler gets a success or failure
        // message.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.sign);
        progressDialog.setMessage(context.getString(R.string.sign_requesting_tips));
        progressDialog.show();
        ShareManager manager = ShareManager.getInstance();

        // 请求签到
        ApiClient.getInstance()
                .signIn(manager.userLogin.getUid(), new SignRequestCallback(this));
    }

    // 事件为可见时刷新签到状态
    public void onEventMainThread(VisibilityHolder visibility) {
        // Only events with visible set to true refresh the screen; both LoginInfoCallback and
        // SignRequestCallback post true.
        if (visibility.getVisible()) {
            updateSignState();
        }
    }
}
