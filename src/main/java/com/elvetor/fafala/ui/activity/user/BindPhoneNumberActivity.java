/*
 * Binds a phone number to the signed-in account using a phone number, a password typed twice and a
 * verification code. The send-code button hands the phone number to VerifyCodeCountdown, which is
 * built on the first onResume and later paused and resumed with the activity. The bind button
 * checks the fields in a fixed order, then calls UserApi.bindPhone. BindPhoneCallback turns the
 * outcome into messages for handleMessage, which on success marks the session user as phone-bound
 * and closes. The help link opens the tutorial URL from the session's view config in
 * BrowserActivity.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.global.PBViewConfig;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.user.helper.VerifyCodeCountdown;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.util.NetworkUtils;

public class BindPhoneNumberActivity extends BaseActivity implements Handler.Callback {
  @BindView(R.id.action_head_title) TextView mActionHeadTitle;

  @BindView(R.id.phone_number_edit) EditText mPhoneNumberEdit;
  @BindView(R.id.password_edit) EditText mPasswordEdit;
  @BindView(R.id.confirm_password_edit) EditText mConfirmPasswordEdit;
  @BindView(R.id.verify_code_edit) EditText mVerifyCodeEdit;
  @BindView(R.id.send_verify_code_btn) Button mSendVerifyCodeBtn;

  private ProgressDialog progressDialog;
  /**
   * Loaded once in onResume; its uid identifies the account in bindPhone.
   */
  private PBUser user;
  /**
   * Built on the first onResume because it needs the bound send-code button.
   */
  private VerifyCodeCountdown verifyCodeCountdown;

  private MessageHandler handler = new MessageHandler(this);
  private static final int MSG_SUCCESS = 2;
  private static final int MSG_ERROR = 1;
  private static final int MSG_CLOSE = 3;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_phone);
    mActionHeadTitle.setText(R.string.bind_phone_title);
  }

  /**
   * The first call creates the countdown and later calls resume it. With no signed-in user the
   * screen closes, since binding needs user.uid.
   */
  @Override protected void onResume() {
    super.onResume();
    if (verifyCodeCountdown == null) {
      verifyCodeCountdown = new VerifyCodeCountdown(getApplicationContext(), mSendVerifyCodeBtn, 3);
    } else {
      verifyCodeCountdown.resume();
    }
    if (user == null) {
      user = UserSession.getInstance().getUser();
      if (user == null) {
        finish();
      }
    }
  }

  @Override protected void onPause() {
    // onResume always runs before onPause, so the countdown exists here.
    verifyCodeCountdown.pause();
    super.onPause();
  }

  @Override protected void onDestroy() {
    // Dismisses a dialog that is still showing before the window goes away.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  @OnClick({ R.id.action_head_back_btn, R.id.bind_phone_btn, R.id.send_verify_code_btn, R.id.help })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_head_back_btn:
        finish();
        break;
      case R.id.send_verify_code_btn:
        String phone = mPhoneNumberEdit.getText().toString().trim();
        // The network is checked before the phone number, and only emptiness is checked here.
        if (!NetworkUtils.isConnected(this)) {
          ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
          return;
        }
        if (TextUtils.isEmpty(phone)) {
          ToastHelper.getInstance().show(this, getString(R.string.account_phone_wrong));
          return;
        }

        verifyCodeCountdown.sendVerifyCode(phone);
        break;
      case R.id.bind_phone_btn:
        String pn = mPhoneNumberEdit.getText().toString().trim();
        String pwd = mPasswordEdit.getText().toString().trim();
        String confirmPwd = mConfirmPasswordEdit.getText().toString().trim();
        String code = mVerifyCodeEdit.getText().toString().trim();
        // The first failing check shows its toast and nothing is sent. For example, "abc" with
        // confirmation "abd" fails the match check. Both values are trimmed, so " abc " equals
        // "abc".
        if (!NetworkUtils.isConnected(this)) {
          ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
        } else if (TextUtils.isEmpty(pn)) {
          ToastHelper.getInstance().show(this, getString(R.string.account_phone_wrong));
        } else if (TextUtils.isEmpty(pwd)) {
          ToastHelper.getInstance().show(this, getString(R.string.login_password_hint));
        } else if (TextUtils.isEmpty(confirmPwd)) {
          ToastHelper.getInstance().show(this, getString(R.string.bind_phone_confirm_pwd_input_hint));
        } else if (!confirmPwd.equals(pwd)) {
          ToastHelper.getInstance().show(this, getString(R.string.bind_phone_pwd_not_equle));
        } else if (TextUtils.isEmpty(code)) {
          ToastHelper.getInstance().show(this, getString(R.string.set_phone_password_verify_code_hint));
        } else {
          // A non-cancelable dialog that handleMessage closes on every outcome.
          progressDialog = new ProgressDialog(this);
          progressDialog.setCancelable(false);
          progressDialog.setTitle(getString(R.string.app_name));
          progressDialog.setMessage(getString(R.string.binding_phone_tips));
          progressDialog.show();
          String userToken = UserSession.getInstance().getToken();
          UserApi userApi = new UserApi();
          userApi.bindPhone(user.uid, userToken, pn, code, pwd, new BindPhoneCallback());
        }
        break;
      case R.id.help:
        // Without a view config, the help click does nothing.
        PBViewConfig vc = UserSession.getInstance().getConfig().viewConfig;
        if (vc != null) {
          Intent intent = new Intent(this, BrowserActivity.class);
          intent.putExtra("url", vc.bindingPhoneViewTutorialURL);
          startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  @Override public boolean handleMessage(Message msg) {
    // After isDestroy() returns true, messages are ignored. Every message counts as handled.
    if (!isDestroy()) {
      String hint;
      switch (msg.what) {
        case MSG_SUCCESS:
          // The response body is not read. The session user is rebuilt with didBindingPhone set
          // and saved with the current token. If the session has no user or token, a failure toast
          // shows, but the screen still closes.
          UserSession us = UserSession.getInstance();
          boolean result;
          PBUser user = us.getUser();
          String token = us.getToken();
          if (user != null && !TextUtils.isEmpty(token)) {
            PBUser.Builder builder = user.newBuilder();
            builder.didBindingPhone(true);
            user = builder.build();
            us.saveUser(user, token);
            result = true;
          } else {
            result = false;
          }
          progressDialog.dismiss();
          hint = result ? getString(R.string.bind_phone_success) : getString(R.string.bind_phone_fail);
          ToastHelper.getInstance().show(getApplicationContext(), hint);
          finish();
          break;
        case MSG_ERROR:
          // cancel also dismisses the dialog. The screen stays open so the user can retry.
          progressDialog.cancel();
          ToastHelper.getInstance().show(getApplicationContext(), (String)msg.obj);
          break;
        case MSG_CLOSE:
          // An expired token closes the screen with no message.
          progressDialog.cancel();
          finish();
          break;
        default:
          break;
      }
    }
    return true;
  }

  private class BindPhoneCallback implements ResponseCallback {

    @Override public void onError(String url, int statusCode, int responseCode, String msg) {
      // Transport errors show a generic no-connection text; onFailure passes the server's message
      // through instead.
      showError(ToastHelper.getString(R.string.net_unable_connect));
    }

    @Override public void onSuccess(byte[] response) {
      handler.sendEmptyMessage(MSG_SUCCESS);
    }

    @Override public void onFailure(int responseCode, String msg) {
      showError(msg);
    }

    @Override public void onTokenTimeout(int responseCode) {
      handler.sendEmptyMessage(MSG_CLOSE);
    }

    private void showError(String message) {
      handler.send(MSG_ERROR, message);
    }
  }
}
