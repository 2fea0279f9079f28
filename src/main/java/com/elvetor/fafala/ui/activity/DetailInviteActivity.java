/*
 * Shows the user's invite records in a list whose header holds the account balance, filled by a
 * pull-to-refresh request. onCreate sets the layout, binds views and calls initGestures, which
 * copies the logged-in user into userLogin, installs the adapter and refresh handler, and queues
 * the first refresh. loadInvites requests the list with that copy, and InviteCallback parses the
 * protobuf reply and posts its results back through the refresh layout.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.adapter.InviteDetailAdapter;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;

public class DetailInviteActivity extends BaseActivity
{

    @Bind(R.id.action_head_title)
    TextView mHeadTitle;
    @Bind(R.id.action_head_back_text)
    TextView mBackText;
    @Bind(R.id.action_head_right_btn)
    TextView mRightBtn;

    @Bind(R.id.detail_invite_list_view)
    ListView mListView;

    @Bind(R.id.detail_invite_reflesh_layout)
    PullRefleshLayout mRefleshLayout;

    private ConfigPb.msg_get_user_login userLogin = null;

    InviteDetailAdapter adapter = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_invite);
        // Binding has to follow setContentView because the views exist only once the layout is
        // inflated; initGestures then depends on every bound field being set.
        ButterKnife.bind(this);

        initGestures();
    }

    private void initGestures()
    {
        mHeadTitle.setText(this.getString(R.string.my_award_detail_invite_str));
        mBackText.setText(R.string.index_bottom_nav_my);
        mRightBtn.setVisibility(View.GONE);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the list can own it as a header; the balance text view is
        // found inside this header, not in the activity layout.
        View header = layoutInflater.inflate(R.layout.layout_detail_invite_list_header, null);
        TextView advanceTextView =
                (TextView) header.findViewById(R.id.detail_invite_header_advance_tv);

        // The header is added before setAdapter, an order that ListView on older Android releases
        // requires.
        mListView.addHeaderView(header);
        adapter = new InviteDetailAdapter(this);
        mListView.setAdapter(adapter);

        // A copy of the session's login reference: if ShareManager later holds a different login,
        // this screen keeps using the old one until it is created again.
        userLogin = ShareManager.getInstance().userLogin;
        if (userLogin != null)
        {
            advanceTextView.setText(ToastHelper.formatFloat(userLogin.getBalance()));
        }

        mRefleshLayout.setHandler(new DetailInvitePtrHandler(this));
        // A zero delay still sends the runnable through the view's message queue, so it runs after
        // onCreate has returned, not inside it.
        mRefleshLayout.postDelayed(new DetailInviteRefreshRunnable(this), 0);

    }

    /**
     * Package-private so other classes in this package can start a load. Without a login the
     * refresh indicator is closed at once and nothing is sent; otherwise the request carries the
     * user's uid and its reply reaches InviteCallback.
     */
    final void loadInvites()
    {
        if (userLogin == null)
        {
            // not logged in: just end the refresh
            mRefleshLayout.refreshComplete();
            return;
        }
        ApiClient.getInstance().getInviteList(userLogin.getUid(), new InviteCallback(this));
    }

    @OnClick(R.id.action_head_back_btn) public void onClick()
    {
        finish();
    }

    /**
     * Static and holding the activity only weakly, so a pending request does not keep a closed
     * screen in memory; each handler does nothing once the activity is gone.
     */
    static class InviteCallback extends ByteResponseCallback
    {
        private WeakReference<DetailInviteActivity> activityRef;

        public InviteCallback(DetailInviteActivity activity)
        {
            this.activityRef = new WeakReference<DetailInviteActivity>(activity);
        }

        @Override public void onFinish(String byteString)
        {
            super.onFinish(byteString);
            DetailInviteActivity activity = activityRef.get();
            if (activity != null)
            {
                // Null or empty bytes skip parsing; a parse error is logged and leaves
                // inviteResponse null, and in both cases only the refresh-done runnable below is
                // posted.
                if (responseBytes != null && responseBytes.length > 0)
                {
                    ConfigPb.msg_get_invite inviteResponse = null;
                    try
                    {
                        inviteResponse = ConfigPb.msg_get_invite.parseFrom(responseBytes);
                    } catch (InvalidProtocolBufferException e)
                    {
                        Logger.error("FavActivity", e.toString());
                    }
                    if (inviteResponse != null)
                    {
                        activity.mRefleshLayout.postDelayed(
                                new DetailInviteDataRunnable(this, activity, inviteResponse), 0);
                    }

                }
                // Queued after the data runnable on the same view, so the data is handled before
                // refreshing is marked done.
                activity.mRefleshLayout
                        .postDelayed(new DetailInviteRefreshDoneRunnable(this, activity), 0);
            }
        }

        @Override public void onError(String errMessage, int errCode, int httpCode,
                String headers)
        {
            super.onError(errMessage, errCode, httpCode, headers);
            DetailInviteActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.mRefleshLayout
                        .postDelayed(new DetailInviteRefreshDoneOnErrorRunnable(this, activity), 0);
            }
        }
    }
}
