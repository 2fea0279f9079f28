/*
 * Login screen shown in a tab: the tab index from the arguments chooses the tip text, the title
 * and whether the settings button appears. The WeChat button starts authorisation through
 * ShareManager with this fragment as the listener. onStart shows a progress dialog, while onError
 * and onCancel close it, show a toast and post a VisibilityHolder(false) event. onComplete stores
 * the token and union ID in ShareManager, then fetches the user info through SocialAuthListener.
 * loginToServer sends the avatar, the name and the typed invite code.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.manager.MainFmManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import de.greenrobot.event.EventBus;

public class LoginFragment extends StatisticsFragment implements SocializeListeners.UMAuthListener {
    private final String TAG = "LoginFragment";
    @Bind(R.id.login_tips_text)
    TextView mTipsText;
    @Bind(R.id.title_head_tv)
    TextView mHeadTv;
    @Bind(R.id.title_head_setting_btn)
    LinearLayout mSettingBtn;

    Context mContext = null;
    ShareManager mUserManager;

    ProgressDialog mProgressDialog;

    /**
     * Stays 0 until onCreateView reads the arguments or setIndex is called.
     */
    private int mTabIndex = 0;
    private String mTipMessage = null;
    private String mTitleMessage = null;

    public LoginFragment() {
    }

    /**
     * Keeping the index in the fragment arguments lets the framework restore it when the fragment
     * is re-created.
     */
    public static LoginFragment newInstance(int index) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mContext = getActivity();
        mUserManager = ShareManager.getInstance();
        // WeChat is configured at creation, before the login button can be pressed.
        mUserManager.configureWechat(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView;

        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);

        // Missing arguments, or arguments without the index key, both fall back to the My tab.
        if (getArguments() == null) {
            mTabIndex = MainFmManager.TabLabel.My.index;
        } else {
            mTabIndex = getArguments().getInt("index", MainFmManager.TabLabel.My.index);
        }

        updateTabLabels();
        return rootView;
    }

    final void updateTabLabels() {
        MainFmManager.TabLabel label = MainFmManager.TabLabel.getTable(mTabIndex);
        switch (label) {
            case Sign:
                mTipMessage = getString(R.string.login_sign_tips_text);
                mTitleMessage = getString(R.string.index_bottom_nav_sign);
                mSettingBtn.setVisibility(View.GONE);
                break;

            case Invite:
                mTipMessage = getString(R.string.login_invite_tips_text);
                mTitleMessage = getString(R.string.index_bottom_nav_invite);
                mSettingBtn.setVisibility(View.GONE);
                break;

            case My:
                mTipMessage = getString(R.string.login_my_tips_text);
                mTitleMessage = getString(R.string.index_bottom_nav_my);
                mSettingBtn.setVisibility(View.VISIBLE);
                break;

            // An unmatched label leaves the previous texts in place; on a first call these are
            // null.
            default:
                break;
        }
        mTipsText.setText(mTipMessage);
        mHeadTv.setText(mTitleMessage);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * The arguments are updated as well, so a re-created fragment shows the new tab.
     */
    public void setIndex(int index) {
        mTabIndex = index;
        if (getArguments() != null) {
            getArguments().putInt("index", index);
        }
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise; it needs the fragment to be attached to an activity.
        getActivity().runOnUiThread(new LoginAuthTask(this));
    }

    @OnClick({R.id.login_wx_btn, R.id.title_head_setting_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_wx_btn:
                mUserManager.loginWithWeChat(getActivity(), this);
                break;

            case R.id.title_head_setting_btn:
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    //////// UMAuthListener ////////
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // A new dialog is made for each attempt, and the field holds only the latest one.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle(R.string.login_weixin_btn_text);
        mProgressDialog.setMessage(getString(R.string.logging_tips));
        mProgressDialog.show();
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // Relies on onStart having created the dialog first.
        mProgressDialog.cancel();
        EventBus.getDefault().post(new VisibilityHolder(false));
        // getString needs an attached fragment, so the toast is skipped once the fragment is
        // detached.
        if (isAdded()) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.erro_oauth_fail));
        }
    }

    @Override
    public void onComplete(final Bundle bundle, final SHARE_MEDIA share_media) {
        // The token and union ID come from the auth result bundle under these keys and are kept in
        // the shared ShareManager.
        mUserManager.sessionKey = bundle.getString("access_token");
        mUserManager.unionId = bundle.getString("unionid");
        // The nick name and head image that the server login takes come with the user info.
        mUserManager.fetchUserInfo(mContext, new SocialAuthListener(this));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        mProgressDialog.cancel();
        if (isAdded()) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.erro_oauth_cacel));
        }
        EventBus.getDefault().post(new VisibilityHolder(false));
    }

    /**
     * Sends the head image, the nick name and the invite code typed (may be empty);
     * LoginInfoCallback receives the result.
     */
    final void loginToServer() {
        // Needs a live view; the invite code is trimmed, so "  AB12 " is sent as "AB12", and an
        // empty code is still sent.
        EditText inviteCode = (EditText) getView().findViewById(R.id.login_invite_code_et);
        ApiClient.getInstance()
                .login(mUserManager.userAvatar,
                        mUserManager.userName,
                        inviteCode.getText().toString().trim(),
                        new LoginInfoCallback(this));
    }
}
