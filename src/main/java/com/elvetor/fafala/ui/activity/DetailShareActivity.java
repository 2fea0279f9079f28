/*
 * Lists the user's share records under a header that shows the balance, loaded by pull-to-refresh.
 * onCreate sets the layout, binds the views and runs initGestures, which copies the logged-in
 * user, installs ShareDetailAdapter and the refresh handler, and queues an initial refresh.
 * loadShares sends the uid and the current time in seconds, and ShareCallback turns the protobuf
 * reply into runnables posted on the refresh layout.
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
import com.elvetor.fafala.ui.adapter.ShareDetailAdapter;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;

public class DetailShareActivity extends BaseActivity
{

    @Bind(R.id.action_head_title)
    TextView mHeadTitle;
    @Bind(R.id.action_head_back_text)
    TextView mBackText;
    @Bind(R.id.action_head_right_btn)
    TextView mRightBtn;

    @Bind(R.id.detail_share_list_view)
    ListView mListView;

    @Bind(R.id.detail_share_reflesh_layout)
    PullRefleshLayout mRefleshLayout;

    private ConfigPb.msg_get_user_login userLogin = null;

    ShareDetailAdapter adapter = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_share);
        // Must come after setContentView, since binding requires the views to exist and fails
        // otherwise.
        ButterKnife.bind(this);

        initGestures();
    }

    private void initGestures()
    {
        mHeadTitle.setText(this.getString(R.string.my_award_detail_share_str));
        mBackText.setText(R.string.index_bottom_nav_my);
        mRightBtn.setVisibility(View.GONE);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = layoutInflater.inflate(R.layout.layout_detail_share_list_header, null);
        TextView advanceTextView =
                (TextView) header.findViewById(R.id.detail_share_header_advance_tv);

        // Adding the header before setAdapter keeps the order that older ListView releases demand.
        mListView.addHeaderView(header);
        adapter = new ShareDetailAdapter(this);
        mListView.setAdapter(adapter);

        // Taken once here; loadShares relies on this copy, not on the session's current value.
        userLogin = ShareManager.getInstance().userLogin;
        if (userLogin != null)
        {
            advanceTextView.setText(ToastHelper.formatFloat(userLogin.getBalance()));
        }

        mRefleshLayout.setHandler(new DetailSharePtrHandler(this));
        // Posting with zero delay defers the first refresh until the current UI pass has finished.
        mRefleshLayout.postDelayed(new DetailShareRefreshRunnable(this), 0);

    }

    /**
     * Package-private so package classes can trigger a reload. A missing login just closes the
     * refresh indicator. The time argument is whole seconds: 12,345,678 ms divides to 12,345 as a
     * long before the cast to int.
     */
    final void loadShares()
    {
        if (userLogin == null)
        {
            // not logged in: just end the refresh
            mRefleshLayout.refreshComplete();
            return;
        }
        ApiClient.getInstance()
                .getShareList(userLogin.getUid(), (int) (System.currentTimeMillis() / 1000),
                        new ShareCallback(this));
    }

    @OnClick(R.id.action_head_back_btn) public void onClick()
    {
        finish();
    }

    /**
     * Holds the activity weakly, so a slow reply neither keeps the closed screen alive nor touches
     * it after collection.
     */
    static class ShareCallback extends ByteResponseCallback
    {
        private WeakReference<DetailShareActivity> activityRef;

        public ShareCallback(DetailShareActivity activity)
        {
            this.activityRef = new WeakReference<DetailShareActivity>(activity);
        }

        @Override public void onFinish(String byteString)
        {
            super.onFinish(byteString);
            DetailShareActivity activity = activityRef.get();
            if (activity != null)
            {

                // Empty or missing bytes and failed parses both leave no share data to post; the
                // refresh still ends below.
                if (responseBytes != null && responseBytes.length > 0)
                {
                    ConfigPb.msg_get_share shareResponse = null;
                    try
                    {
                        shareResponse = ConfigPb.msg_get_share.parseFrom(responseBytes);
                    } catch (InvalidProtocolBufferException e)
                    {
                        Logger.error("FavActivity", e.toString());
                    }
                    if (shareResponse != null)
                    {
                        activity.mRefleshLayout
                                .postDelayed(new ShareRunnable(this, activity, shareResponse), 0);
                    }

                }
                // Posted last, so on success the share runnable already queued on this view runs
                // first.
                activity.mRefleshLayout.postDelayed(new RefreshRunnable(this, activity), 0);
            }
        }

        @Override public void onError(String errMessage, int errCode, int httpCode,
                String headers)
        {
            super.onError(errMessage, errCode, httpCode, headers);
            DetailShareActivity activity = activityRef.get();
            if (activity != null)
            {
                // On error only the error-specific refresh-done runnable is posted, and only while
                // the activity still exists.
                activity.mRefleshLayout.postDelayed(new RefreshOnErrorRunnable(this, activity), 0);
            }
        }
    }
}
