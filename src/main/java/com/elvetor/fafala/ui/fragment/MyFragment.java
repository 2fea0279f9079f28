/*
 * Shows the signed-in user's profile and earnings with pull-to-refresh, and routes taps to other
 * screens. onCreate saves the activity as context; onCreateView registers with EventBus, binds the
 * views and fills them from ShareManager's shared userLogin; onDestroyView undoes both. A
 * VisibilityHolder(true) posted on the bus, either after a successful settings result or after
 * UserInfoCallback stores fresh user data, comes back to onEventMainThread and redraws the views.
 * UserInfoCallback holds the fragment weakly and ends the pull-refresh animation on the UI thread.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.data.holder.ValueHolder;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.ui.activity.CashAdvanceActivity;
import com.elvetor.fafala.ui.activity.CashRecordActivity;
import com.elvetor.fafala.ui.activity.DetailInviteActivity;
import com.elvetor.fafala.ui.activity.DetailShareActivity;
import com.elvetor.fafala.ui.activity.FavActivity;
import com.elvetor.fafala.ui.activity.PersonalInfoActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MyFragment extends StatisticsFragment {

    /**
     * Request code for SettingActivity, so that onActivityResult can recognise its result.
     */
    public static final int REQUEST_SETTING = 1;
    @Bind(R.id.my_award_head_pic) ImageView mHeadPic;
    @Bind(R.id.my_award_name_tv) TextView mNameTv;
    @Bind(R.id.my_award_balance_tv) TextView mBalanceTv;
    @Bind(R.id.my_award_invite_earning_tv) TextView mInviteEarningTv;
    @Bind(R.id.my_award_share_earning_tv) TextView mShareEarningTv;
    @Bind(R.id.pull_refresh_layout) PullRefleshLayout mPullRefreshLayout;
    @Bind(R.id.title_head_tv) TextView titleTv;
    @Bind(R.id.title_head_setting_btn) LinearLayout mSettingBtn;
    AlertDialog dialog;
    /**
     * Null until onCreate runs. Every Intent, dialog, image load and string lookup here uses it.
     */
    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is undone in onDestroyView, so bus events reach this fragment only while it
        // has a view.
        EventBus.getDefault().register(this);
        final View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Views must be bound before the refresh handler is set and refreshUserInfo runs, because
        // both touch bound fields.
        ButterKnife.bind(this, view);
        mPullRefreshLayout.setHandler(new MyFragmentRefreshHandler(this));
        refreshUserInfo();

        return view;
    }

    /**
     * Fills the views from ShareManager's current userLogin. With no user yet, only the title and
     * setting button are set, and the name and earnings keep their previous text.
     */
    private void refreshUserInfo() {
        titleTv.setText(R.string.index_bottom_nav_my);
        mSettingBtn.setVisibility(View.VISIBLE);
        ConfigPb.msg_get_user_login userLogin = ShareManager.getInstance().userLogin;
        if (userLogin != null) {
            String picUrl = userLogin.getHeadimgurl();
            // A null or empty URL skips loading and leaves the image as it was. A failed load
            // shows the same logo as the placeholder, and the request is tagged with this
            // fragment.
            if (!TextUtils.isEmpty(picUrl)) {
                Picasso.with(context)
                    .load(picUrl)
                    .placeholder(R.mipmap.pic_about_logo)
                    .error(R.mipmap.pic_about_logo)
                    .fit()
                    .tag(this)
                    .into(mHeadPic);
            }
            mNameTv.setText(userLogin.getNickname());
            // Each amount is passed as a format argument of its string resource, so the resource
            // supplies the text around the number.
            mBalanceTv.setText(context.getString(R.string.my_award_balance_str, userLogin.getBalance()));
            mInviteEarningTv.setText(context.getString(R.string.my_award_invite_str, userLogin.getInviteprofit()));
            mShareEarningTv.setText(context.getString(R.string.my_award_share_str, userLogin.getShareprofit()));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops bus events from reaching refreshUserInfo after unbind has
        // nulled the views.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick({
        R.id.look_ageain_guide_btn, R.id.my_award_personal_info_btn,
        R.id.my_award_want_withdraw_btn, R.id.my_award_withdraw_record_btn,
        R.id.my_award_personal_fav_btn, R.id.my_award_invite_earning_detail_btn,
        R.id.my_award_share_earning_detail_btn, R.id.title_head_setting_btn })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_award_personal_info_btn:
                startActivity(new Intent(context, PersonalInfoActivity.class));
                break;
            case R.id.my_award_want_withdraw_btn:
                ConfigPb.msg_get_user_login user_login = ShareManager.getInstance().userLogin;
                // Until the user's data has loaded, the tap does nothing.
                if (user_login == null) {
                    break;
                }
                String loginName = user_login.getLoginname();
                // A user with no login name gets a dialog instead of the withdrawal screen. The
                // dialog can't be dismissed by back or outside taps, so one of its two buttons
                // must be chosen. The shown dialog is kept in the dialog field.
                if (TextUtils.isEmpty(loginName)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.my_award_want_withdraw);
                    builder.setMessage(getString(R.string.my_award_cash_tips));
                    builder.setPositiveButton(R.string.app_confirm, new OpenPersonalInfoListener(this));
                    builder.setNegativeButton(R.string.app_cancel, new DismissDialogListener(this));
                    dialog = builder.show();
                } else {
                    startActivity(new Intent(context, CashAdvanceActivity.class));
                }
                break;
            case R.id.my_award_withdraw_record_btn:
                startActivity(new Intent(context, CashRecordActivity.class));
                break;
            case R.id.my_award_personal_fav_btn:
                startActivity(new Intent(context, FavActivity.class));
                break;
            case R.id.look_ageain_guide_btn:
                // The flag is saved before the event is posted, so any subscriber handling the
                // ValueHolder already sees it set.
                AppSettings.getInstance().setShowShareGuide(true);
                ValueHolder valueHolder = new ValueHolder(ValueHolder.MODE_TWO);
                EventBus.getDefault().post(valueHolder);
                break;
            case R.id.my_award_invite_earning_detail_btn:
                startActivity(new Intent(context, DetailInviteActivity.class));
                break;
            case R.id.my_award_share_earning_detail_btn:
                startActivity(new Intent(context, DetailShareActivity.class));
                break;
            case R.id.title_head_setting_btn:
                // Started for a result so that onActivityResult can react when settings finishes.
                startActivityForResult(new Intent(context, SettingActivity.class), REQUEST_SETTING);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the settings request posts an event; cancelled results and other
        // request codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SETTING:
                    // This fragment is itself registered, so the event comes back to
                    // onEventMainThread and redraws the profile.
                    EventBus.getDefault().post(new VisibilityHolder(true));
                    break;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, where views may be touched. A holder whose
     * visible value is false is ignored.
     */
    public void onEventMainThread(VisibilityHolder holder) {
        if (holder.getVisible()) {
            refreshUserInfo();
        }
    }

    /**
     * Callback for a user-info request. It holds the fragment by WeakReference so that a pending
     * request doesn't keep the fragment alive; once the fragment is collected, get returns null
     * and both methods skip their work.
     */
    static class UserInfoCallback extends ByteResponseCallback {

        private WeakReference<MyFragment> fragmentRef;

        public UserInfoCallback(MyFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(String errorId, int code, int version, String msg) {
            super.onError(errorId, code, version, msg);
            MyFragment f = fragmentRef.get();
            // The layout field is null after ButterKnife.unbind, so a response arriving after
            // onDestroyView leaves it alone.
            if (f != null && f.mPullRefreshLayout != null) {
                f.mPullRefreshLayout.refreshComplete();
            }
        }

        @Override
        public void onFinish(String msg) {
            super.onFinish(msg);
            MyFragment f = fragmentRef.get();
            if (f != null) {
                Activity activity = f.getActivity();
                if (activity != null) {
                    // runOnUiThread runs the task at once when already on the UI thread and posts
                    // it otherwise, so the refresh always ends on the UI thread, whichever thread
                    // calls onFinish.
                    activity.runOnUiThread(new PullRefreshCompleteTask(this, f));
                }
                // Store the refreshed user info, cache it and notify listeners
                if (responseBytes != null && responseBytes.length > 0) {
                    ShareManager shareManager = ShareManager.getInstance();
                    try {
                        // Parsing comes first, so only bytes that parse get cached, and the event
                        // is posted only after userLogin holds the new value. A parse error skips
                        // all three steps and keeps the previous data, as do null or empty
                        // responseBytes from ByteResponseCallback.
                        shareManager.userLogin = ConfigPb.msg_get_user_login.parseFrom(responseBytes);
                        AppSettings.getInstance().putCache("key_save_auth_info",
                            responseBytes);
                        // The posted event leads to refreshUserInfo through onEventMainThread.
                        EventBus.getDefault().post(new VisibilityHolder(true));
                    } catch (InvalidProtocolBufferException ignored) {
                    }
                }
            }
        }
    }

}
