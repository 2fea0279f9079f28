/*
 * Shows the sign-in items from the session config in a list and, when one is tapped, sends a sign
 * request and reports the outcome in SignResultDialogActivity. SignRequestCallback never touches
 * views itself. It posts a message through messageHandler, and handleMessage, which this activity
 * implements as that handler's callback, shows a toast, opens the result dialog or finishes on
 * token timeout, then dismisses the progress dialog. When the dialog comes back with RESULT_OK, a
 * red packet popup is shown over the list. isNewcomer, settled in onCreate, decides whether a sign
 * is also reported to ArticleCache.
 */
package com.elvetor.fafala.ui.activity.sign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.IncomeRecordRequest;
import com.elvetor.fafala.share.ShareResultHandler;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.global.PBSignConfig;
import com.elvetor.fafala.data.protobuf.global.PBSignItem;
import com.elvetor.fafala.data.protobuf.income.PBUserIncomeInfo;
import com.elvetor.fafala.data.protobuf.route.PBHongBaoPopUpRote;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.adapter.sign.SignItemAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.ArticleCache;
import com.elvetor.fafala.ui.control.popup.RedPacketPopup;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class SignListActivity extends BaseActivity implements Handler.Callback, OnItemClickListener {
    /**
     * Message codes that SignRequestCallback posts to handleMessage; success and failure share one
     * branch because each carries a ready-made Intent.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_RESULT_SUCCESS = 2;
    private static final int MSG_RESULT_FAILURE = 3;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    private MessageHandler messageHandler;
    private SignItemAdapter signItemAdapter;
    private boolean isNewcomer;

    private ProgressDialog progressDialog;
    private RedPacketPopup redPacketPopup;

    /**
     * Intent extra that marks the user as a newcomer; when it is absent or false, onCreate falls
     * back to the session user's didFinishNoviceTask.
     */
    public static final String KYE_NEWCOMER = "key_newcomer";

    @BindView(R.id.action_head_title)
    TextView mHeadTitle;

    @BindView(R.id.sign_item_list)
    RecyclerView mSignItemList;

    public SignListActivity() {
        // The handler exists from construction, before onCreate, with this activity as its
        // Handler.Callback.
        this.messageHandler = new MessageHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        mHeadTitle.setText(R.string.sign_title);

        Intent intent = getIntent();
        isNewcomer = intent.getBooleanExtra(KYE_NEWCOMER, false);
        // This check runs only when the extra did not already set newcomer. For example, a flag of
        // false gives true; a null user or a null flag leaves it false.
        if (!isNewcomer) {
            UserSession ses = UserSession.getInstance();
            PBUser user = ses.getUser();
            if (user != null && user.didFinishNoviceTask != null) {
                isNewcomer = !user.didFinishNoviceTask;
            }
        }

        UserSession us = UserSession.getInstance();
        PBConfig config = us.getConfig();
        PBSignConfig signConfig = config == null ? null : config.signConfig;
        // The list is set up only when the config holds at least one item; otherwise the
        // RecyclerView gets no layout manager or adapter and shows nothing.
        if (signConfig != null && signConfig.item != null && signConfig.item.size() > 0) {
            signItemAdapter = new SignItemAdapter(getApplicationContext(), this);
            signItemAdapter.setItems(signConfig.item);

            mSignItemList.setLayoutManager(new LinearLayoutManager(this));
            mSignItemList.setAdapter(signItemAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed here, so it does not
        // outlive its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share handler first; the sign-result check below runs either
        // way.
        ShareResultHandler.handleActivityResult(this, requestCode, resultCode, data);

        // SignResultDialogActivity sets RESULT_OK only when it was opened with a successful
        // result, so the popup appears only after a success.
        if (resultCode == RESULT_OK && requestCode == SignResultDialogActivity.REQUEST_CODE) {
            // The popup is created once and reused for later successful signs.
            if (redPacketPopup == null) {
                redPacketPopup = new RedPacketPopup(this, null);
                redPacketPopup.init();
            }

            redPacketPopup.show(mSignItemList);
        }
    }

    @OnClick(R.id.action_head_back_btn)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        PBSignItem signItem = (PBSignItem) item;
        // Without a network connection no request is sent; the user only sees a toast.
        boolean available = NetworkUtils.isNetworkConnected(this);
        if (!available) {
            ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
            return;
        }

        // When there is no user, checkLoggedIn opens LoginActivity itself, so nothing more happens
        // here.
        boolean isLogon = checkLoggedIn();
        if (isLogon) {
            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            String token = session.getToken();
            // Each tap builds a new non-cancelable dialog; handleMessage dismisses it when a
            // response message arrives.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.sign);
            progressDialog.setMessage(getString(R.string.sign_requesting_tips));
            progressDialog.setCancelable(false);
            progressDialog.show();

            IncomeRecordRequest request = new IncomeRecordRequest();
            // The item's popUpRoute is captured in the callback, so the result dialog can offer
            // that route.
            request.sign(user.uid, token, signItem.idx, new SignRequestCallback(signItem.popUpRoute));
        }
    }

    /**
     * Returns true only when the session has a user; otherwise it shows a toast using the
     * application context and starts LoginActivity.
     */
    private boolean checkLoggedIn() {
        boolean logged = false;
        PBUser user = UserSession.getInstance().getUser();
        if (user != null) {
            logged = true;
        } else {
            Context app = getApplicationContext();
            ToastHelper.getInstance().show(app, app.getString(R.string.not_login_tips));

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        return logged;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are consumed but ignored, so no
        // toast or dialog is shown on a dead activity.
        boolean ignore = isDestroy();
        if (!ignore) {
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    String tips = (String) msg.obj;
                    ToastHelper.getInstance().show(this, tips);
                    break;

                case MSG_RESULT_SUCCESS:
                case MSG_RESULT_FAILURE:
                    Intent intent = (Intent) msg.obj;
                    // Both outcomes open the dialog under REQUEST_CODE so onActivityResult can
                    // recognise its result.
                    startActivityForResult(intent, SignResultDialogActivity.REQUEST_CODE);
                    break;

                case MSG_TOKEN_TIMEOUT:
                    ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                    finish();
                    break;

                default:
                    break;
            }

            // This runs after every code, including unknown ones, so the progress dialog closes
            // once any response arrives.
            progressDialog.dismiss();
        }

        // Returning true tells the Handler that the message is fully handled.
        return true;
    }

    /**
     * Receives the sign response and turns each of its four outcomes into exactly one message for
     * handleMessage.
     */
    private class SignRequestCallback implements ResponseCallback {
        private PBHongBaoPopUpRote popUpRoute;

        public SignRequestCallback(PBHongBaoPopUpRote popUpRoute) {
            this.popUpRoute = popUpRoute;
        }

        @Override
        public void onError(String path, int status, int code, String tips) {
            messageHandler.send(MSG_SHOW_TOAST, tips);
        }

        @Override
        public void onSuccess(byte[] bytes) {
            // A sign counts as a change only when the decoded balance differs from the stored one.
            boolean changed = false;

            try {
                PBUserIncomeInfo info = PBUserIncomeInfo.ADAPTER.decode(bytes);
                UserSession ses = UserSession.getInstance();

                PBUser user = ses.getUser();
                String token = ses.getToken();

                float balance = user.balance;
                // For example, stored 1.5 and decoded 2.0: a copy with balance 2.0 is saved with
                // the current token, and UserEvent(6, uid) is posted on the default EventBus.
                // Equal balances leave the session untouched and show the checked_fail toast.
                if (info.balance != balance) {
                    PBUser.Builder builder = user.newBuilder();
                    builder.balance(info.balance);
                    user = builder.build();
                    ses.saveUser(user, token);

                    int uid = user.uid;
                    UserEvent ue = new UserEvent(6, uid);
                    EventBus.getDefault().post(ue);

                    changed = true;
                }

                if (changed) {
                    // A newcomer's successful sign is reported to ArticleCache before the dialog
                    // opens.
                    if (isNewcomer) {
                        ArticleCache.onNewcomerSigned(SignListActivity.this);
                    }
                    // The extras use the literal keys that SignResultDialogActivity reads: income,
                    // result and route.
                    Intent intent = new Intent(SignListActivity.this, SignResultDialogActivity.class);
                    intent.putExtra("income", info.income);
                    intent.putExtra("result", true);
                    intent.putExtra("route", popUpRoute);
                    messageHandler.send(MSG_RESULT_SUCCESS, intent);
                } else {
                    messageHandler.send(MSG_SHOW_TOAST, getString(R.string.checked_fail));
                }
            } catch (Exception e) {
                messageHandler.send(MSG_SHOW_TOAST, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int status, String tips) {
            // A failure with status -1 still counts as a newcomer sign for ArticleCache; every
            // failure opens the dialog with result false and the tips as its message.
            if (status == -1 && isNewcomer) {
                ArticleCache.onNewcomerSigned(SignListActivity.this);
            }
            Intent intent = new Intent(SignListActivity.this, SignResultDialogActivity.class);
            intent.putExtra("msg", tips);
            intent.putExtra("result", false);
            intent.putExtra("route", popUpRoute);
            messageHandler.send(MSG_RESULT_FAILURE, intent);
        }

        @Override
        public void onTokenTimeout(int status) {
            // Token timeout carries no data; handleMessage shows a toast and finishes the
            // activity.
            messageHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
