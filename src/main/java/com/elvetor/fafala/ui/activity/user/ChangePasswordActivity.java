/*
 * Form screen for changing the account password. It checks the three inputs locally, shows a
 * blocking progress dialog and calls UserApi.changePassword with the session uid and token.
 * ChangePasswordCallback turns the server's answer into message codes through mHandler, and
 * handleMessage closes the dialog and shows a toast. On success it also finishes the screen. A
 * UserEvent is also posted on the default EventBus on success, so other subscribers learn of the
 * change.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity implements Handler.Callback {

    /**
     * Codes passed from ChangePasswordCallback to handleMessage; MSG_ERROR carries the toast text
     * in msg.obj.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    private MessageHandler mHandler = new MessageHandler(this);

    @BindView(R.id.old_password_et)
    EditText mOldPasswordEt;
    @BindView(R.id.new_password_et)
    EditText mNewPasswordEt;
    @BindView(R.id.re_new_password_et)
    EditText mRePasswordEt;
    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;

    /**
     * Created only when a request is actually sent from the submit branch.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mActionHeadTitle.setText(R.string.change_password);

    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destroy keeps its window from outliving
        // the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.action_btn,R.id.action_head_back_btn})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.action_btn://提交
                // Inputs are trimmed, so leading and trailing spaces are never part of a password
                // and a spaces-only entry counts as empty.
                String oldPassword = mOldPasswordEt.getText().toString().trim();
                String newPassword = mNewPasswordEt.getText().toString().trim();
                String rePassword = mRePasswordEt.getText().toString().trim();
                // Checks run in order and the first failure toasts and stops: network, empty old
                // password, empty new password, new password under 6 characters, mismatched
                // confirmation; e.g. a 5-character new password fails the length check before the
                // confirmation is compared.
                if (!NetworkUtils.isNetworkConnected(this)){
                    ToastHelper.getInstance().show(this,getString(R.string.net_unable_connect));
                }else if (TextUtils.isEmpty(oldPassword)){
                    ToastHelper.getInstance().show(this,getString(R.string.input_old_password));
                }else if (TextUtils.isEmpty(newPassword)){
                    ToastHelper.getInstance().show(this,getString(R.string.input_new_password));
                }else if (newPassword.length() < 6){
                    ToastHelper.getInstance().show(this,getString(R.string.password_to_short));
                }else if (!newPassword.equals(rePassword)){
                    ToastHelper.getInstance().show(this,getString(R.string.password_not_equal));
                }else{
                    progressDialog = new ProgressDialog(this);
                    // Not cancelable, so the user stays on the form while the request runs; only a
                    // message from the callback dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getString(R.string.app_name));
                    progressDialog.setMessage(getString(R.string.change_password));
                    progressDialog.show();
                    UserSession userSession = UserSession.getInstance();
                    PBUser user = userSession.getUser();
                    String token = userSession.getToken();
                    // The outcome arrives in ChangePasswordCallback, which posts the matching
                    // message code.
                    new UserApi().changePassword(user.uid,token,oldPassword,newPassword, new ChangePasswordCallback());
                }
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Messages arriving after the activity is destroyed are consumed without touching the
        // dialog.
        if(isDestroy())
            return true;
        switch (msg.what){
            case MSG_ERROR:
                progressDialog.dismiss();
                ToastHelper.getInstance().show(ChangePasswordActivity.this,(String)msg.obj);
                break;
            case MSG_SUCCESS:
                // Only success closes the screen; after an error or token timeout the form stays
                // open for another try.
                progressDialog.dismiss();
                ToastHelper.getInstance().show(ChangePasswordActivity.this,getString(R.string.change_pwd_success));
                finish();
                break;
            case MSG_TOKEN_TIMEOUT:
                progressDialog.dismiss();
                ToastHelper.getInstance().show(ChangePasswordActivity.this, getString(R.string.user_token_timeout));
                break;
        }
        return true;
    }

    private class ChangePasswordCallback implements ResponseCallback {

        /**
         * Only the last argument, the detail text, reaches the toast.
         */
        @Override
        public void onError(String s, int i, int i1, String s1) {
            mHandler.send(MSG_ERROR,s1);
        }

        @Override
        public void onSuccess(byte[] bytes) {
            UserSession userSession = UserSession.getInstance();
            PBUser user = userSession.getUser();
            // Falls back to uid 0 when the session has no user.
            int uid = user == null ? 0 : user.uid;
            UserEvent changePassword = new UserEvent(2, uid);
            // Posted before the success message, so subscribers hear of the change even if the
            // screen is gone when the handler runs.
            EventBus.getDefault().post(changePassword);
            mHandler.sendEmptyMessage(MSG_SUCCESS);
        }

        @Override
        public void onFailure(int i, String s) {
            // The server's failure message is shown as it is.
            mHandler.send(MSG_ERROR,s);
        }

        @Override
        public void onTokenTimeout(int i) {
            mHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
