/*
 * Screen that links the user's WeChat account and checks that they have also followed, confirming
 * both against the server before it closes. Tapping bind starts WeChat authorization through
 * ActivityResultDispatcher; on success the returned tokens go to UserApi.bindWechat. The
 * completion button refetches the user and closes the screen only once both flags are set. The
 * network and authorization callbacks never touch views. They post message codes through mHandler,
 * and handleMessage updates the progress dialog, toasts and the cached PBUser in UserSession. The
 * progressDialog field is shared by showProgressDialog, dismissProgressDialog and handleMessage.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.social.ActivityResultDispatcher;
import com.elvetor.fafala.data.protobuf.global.PBViewConfig;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserInfo;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.IOException;
import java.util.Locale;

public class BindWechatAndConcernActivity extends BaseActivity implements Handler.Callback {

    /**
     * Message codes posted by the inner callbacks and handled in handleMessage; MSG_ERROR carries
     * the toast text in msg.obj and MSG_BINDING_TIPS carries the new dialog text.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_BIND_SUCCESS = 2;
    private static final int MSG_CHECK_BIND = 3;
    private static final int MSG_BINDING_TIPS = 4;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    /**
     * Built with this activity as its Handler.Callback, so codes sent through it end up in
     * handleMessage.
     */
    private MessageHandler mHandler = new MessageHandler(this);

    @BindView(R.id.to_bind_wechat)
    Button mBindWxBtn;
    @BindView(R.id.uid_text)
    TextView mUidText;
    @BindView(R.id.concern_fafala)
    Button mConcernBtn;

    /**
     * Created lazily by showProgressDialog and reset to null by dismissProgressDialog, so the next
     * show builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat_and_concern);
        PBUser user = UserSession.getInstance().getUser();
        // didBindingWechat is a nullable Boolean; null counts as not bound, so only an explicit
        // true greys out the bind button.
        if (user.didBindingWechat != null && user.didBindingWechat) {
            mBindWxBtn.setBackgroundColor(getResources().getColor(R.color.bind_wechat_btn_disable));
        }

        // %08d zero-pads the uid to eight digits, so uid 1234 is shown as 00001234 after the
        // label.
        mUidText.setText(String.format(Locale.CHINA, "关联码：%08d",user.uid));
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @OnClick({R.id.to_bind_wechat, R.id.help1, R.id.help2, R.id.concern_fafala, R.id.binding_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help1:
                // When the session config has no viewConfig the tap is ignored and no browser
                // opens.
                PBViewConfig viewConfig = UserSession.getInstance().getConfig().viewConfig;
                if (viewConfig != null) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("title", "auto");
                    intent.putExtra("url", viewConfig.bindingWechatViewBindingTutorialURL);
                    startActivity(intent);
                }
                break;
            case R.id.help2:
                PBViewConfig viewConfig2 = UserSession.getInstance().getConfig().viewConfig;
                if (viewConfig2 != null) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("title", "auto");
                    intent.putExtra("url", viewConfig2.bindingWechatViewHaoTutorialURL);
                    startActivity(intent);
                }
                break;
            case R.id.to_bind_wechat:
                PBUser user = UserSession.getInstance().getUser();
                // Users already marked as bound only get a toast pointing to the next step;
                // authorization starts only when the flag is not true.
                if (user.didBindingWechat != null && user.didBindingWechat) {
                    ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, "您已绑定微信帐号，请前往下一步");
                } else {
                    // WechatAuthCallback drives the rest of the flow: wait dialog, bind request
                    // and result messages.
                    ActivityResultDispatcher dispatcher = new ActivityResultDispatcher();
                    dispatcher.authorizeWechat(BindWechatAndConcernActivity.this, new WechatAuthCallback());
                }
                break;
            case R.id.concern_fafala:
                ActivityResultDispatcher dispatcher = new ActivityResultDispatcher();
                // Shares a fixed image URL with the other arguments left null; nothing here waits
                // for a result.
                dispatcher.share(BindWechatAndConcernActivity.this, null, null, "http://images.example/follow.gif", null, null);
                break;
            case R.id.binding_complete:
                // Completion is not judged from the cached flags: the user is refetched,
                // FetchUserCallback saves it to the session and then posts MSG_CHECK_BIND, which
                // reads that saved copy.
                UserSession session = UserSession.getInstance();
                PBUser pbUser = session.getUser();
                String token = session.getToken();

                UserApi userApi = new UserApi();

                showProgressDialog(getString(R.string.checkout_bind_info));

                userApi.getUserInfo(pbUser.uid, token, new FetchUserCallback());

                break;
        }
    }

    /**
     * Copies the uid zero-padded to eight digits, so 1234 becomes 00001234. Returning true consumes
     * the long press.
     */
    @OnLongClick(R.id.uid_text)
    public boolean onLongClick(View v) {
        PBUser user = UserSession.getInstance().getUser();
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("fafala",String.format(Locale.CHINA, "%08d",user.uid)));
        ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, "已复制关联码");
        return true;
    }

    public void showProgressDialog(String message) {
        // Reuses a dialog that is already showing, so repeated calls only change its message
        // instead of stacking dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Cancelling only hides the dialog; nothing here stops the pending request, whose
            // message still arrives later.
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Always left null, so onDestroy and every message branch can call this more than once.
        progressDialog = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after the activity is destroyed are consumed without touching any
        // dialog or view.
        if(isDestroy())
            return true;
        switch (msg.what) {
            case MSG_ERROR:
                dismissProgressDialog();
                ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, (String) msg.obj);
                break;
            case MSG_BIND_SUCCESS:
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                String token = session.getToken();
                // The cached user is rebuilt with the bound flag and saved under the existing
                // token, so the session matches the server without a refetch.
                PBUser.Builder builder = user.newBuilder();
                builder.didBindingWechat(true);
                session.saveUser(builder.build(), token);
                dismissProgressDialog();
                // Same disabled colour as onCreate applies, so the button looks the same as it
                // would on a fresh open.
                mBindWxBtn.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.bind_wechat_btn_disable,getTheme()));
                ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, getString(R.string.bind_wechat_success));
                break;
            case MSG_CHECK_BIND:
                dismissProgressDialog();
                PBUser userInfo = UserSession.getInstance().getUser();
                // Checks run in order, binding first and then following; e.g. a user with
                // didBindingWechat true and didFollowWechat null gets the not-followed toast, and
                // only both true finishes the screen.
                if(userInfo.didBindingWechat == null || !userInfo.didBindingWechat){
                    ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, getString(R.string.bind_wechat_not_yet));
                }else if(userInfo.didFollowWechat == null || !userInfo.didFollowWechat){
                    ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, getString(R.string.not_follow_wechat));
                }else{
                    finish();
                }
                break;
            case MSG_BINDING_TIPS:
                progressDialog.setMessage((CharSequence) msg.obj);
                break;
            case MSG_TOKEN_TIMEOUT:
                dismissProgressDialog();
                ToastHelper.getInstance().show(BindWechatAndConcernActivity.this, getString(R.string.user_token_timeout));
                // A timed-out token ends this screen after the toast.
                finish();
                break;
        }
        return true;
    }



    /**
     * Listener for the WeChat authorization flow: opens the wait dialog when it starts and, once
     * authorized, forwards authToken, openId and uid to the server bind call.
     */
    private class WechatAuthCallback implements ActivityResultDispatcher.WechatAuthListener {

        @Override
        public void onStart() {
            showProgressDialog(getString(R.string.bind_wx_wait));
        }

        @Override
        public void onAuthorized(String authToken, String openId, String uid) {
            // The dialog text is changed through the handler, which keeps all view work inside
            // handleMessage.
            mHandler.send(MSG_BINDING_TIPS, getString(R.string.binding_weixin_tips));

            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            String token = session.getToken();

            UserApi userApi = new UserApi();
            // Sent with the session uid and token; the reply goes to BindWechatCallback.
            userApi.bindWechat(user.uid, token, authToken, openId, uid, new BindWechatCallback());
        }

        @Override
        public void onAuthError(String detail) {
            // The detail string becomes the toast text.
            mHandler.send(MSG_ERROR, detail);
        }

        @Override
        public void cancel() {
            mHandler.sendEmptyMessage(MSG_ERROR);
        }

    }

    /**
     * Turns each outcome of the bind request into a message code; network errors show a generic
     * text and drop the server's detail.
     */
    private class BindWechatCallback implements ResponseCallback {

        @Override
        public void onError(String title, int code, int httpCode, String detail) {
            mHandler.send(MSG_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] raw) {
            // The response body is not read; success alone is enough for MSG_BIND_SUCCESS to set
            // the local flag.
            mHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
        }

        @Override
        public void onFailure(int failCode, String message) {
            mHandler.send(MSG_ERROR, message);
        }

        @Override
        public void onTokenTimeout(int code) {
            mHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }

    /**
     * Handles the user refetch from the completion button: decodes PBUserInfo, saves its user,
     * then asks handleMessage to check the flags.
     */
    private class FetchUserCallback implements ResponseCallback {

        @Override
        public void onError(String title, int code, int httpCode, String detail) {
            mHandler.send(MSG_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] raw) {
            try {
                // A decode failure raises IOException, which is reported as a get-data-fail error.
                PBUser user = PBUserInfo.ADAPTER.decode(raw).user;
                UserSession session = UserSession.getInstance();
                // Saved before MSG_CHECK_BIND is sent, because that branch reads the session
                // rather than the message.
                session.saveUser(user, session.getToken());
                mHandler.sendEmptyMessage(MSG_CHECK_BIND);
            } catch (IOException e) {
                mHandler.send(MSG_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int failCode, String message) {
            mHandler.send(MSG_ERROR, message);
        }

        @Override
        public void onTokenTimeout(int code) {
            mHandler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
