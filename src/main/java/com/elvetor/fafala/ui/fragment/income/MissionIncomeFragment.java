/*
 * Lists the signed-in user's mission income records with pull-to-refresh. onViewCreated sets up
 * the list and adapter and posts an automatic refresh. Each refresh calls loadRecords, which reads
 * the current user and token from UserSession and sends an IncomeRecordRequest that
 * MissionIncomeCallback answers. Results and errors travel as message codes through the
 * MessageHandler into handleMessage, which fills the adapter, shows a toast or finishes the
 * activity, and then ends the refresh.
 */
package com.elvetor.fafala.ui.fragment.income;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.IncomeRecordRequest;
import com.elvetor.fafala.data.protobuf.income.PBMissionIncomeRecordList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.adapter.income.MissionIncomeAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MissionIncomeFragment extends BaseFragment implements Handler.Callback {
    @BindView(R.id.item_list)
    RecyclerView mRecyclerViewList;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;
    private MissionIncomeAdapter adapter;
    /**
     * Codes sent by MissionIncomeCallback and read by handleMessage: MSG_ERROR carries a String,
     * MSG_DATA carries the decoded record list and MSG_TOKEN_TIMEOUT carries nothing.
     */
    private static final int MSG_ERROR = 1, MSG_DATA = 2, MSG_TOKEN_TIMEOUT = 80;
    /**
     * Built with this fragment as its callback, which is how messages sent from
     * MissionIncomeCallback arrive in handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mission_income;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MissionIncomeAdapter(getActivity());
        mRecyclerViewList.setAdapter(adapter);
        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks whether the RecyclerView itself can be pulled down, so a pull only starts
                // a refresh when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerViewList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRecords();
            }
        });
        // start the first refresh shortly after the view is created
        mPullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the refresh when unbind has already nulled the layout within the 100 ms
                // wait.
                if (mPullRefreshLayout != null)
                    mPullRefreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void loadRecords() {
        IncomeRecordRequest request = new IncomeRecordRequest();
        // The session is read on every refresh, so the next pull picks up a user or token that
        // changed after the fragment opened.
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        request.requestMissionIncome(user.uid, token, new MissionIncomeCallback());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing here runs once the view is destroyed, so late replies neither touch the adapter
        // nor call refreshComplete.
        if (!isViewDestroyed()) {
            switch (msg.what) {
                case MSG_ERROR:
                    ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                    break;
                case MSG_DATA:
                    if (msg.obj != null) {
                        List data = (List) msg.obj;
                        // Null or empty results keep whatever the adapter already holds rather
                        // than clearing it.
                        if (data.size() != 0) {
                            adapter.setData(data);
                        }
                    }
                    break;
                case MSG_TOKEN_TIMEOUT:
                    Activity activity = getActivity();
                    ToastHelper.getInstance().show(activity, getString(R.string.user_token_timeout));
                    // Finishing the host activity after the toast closes this screen once the
                    // server reports that the token has expired.
                    activity.finish();
                    break;
            }
            mPullRefreshLayout.refreshComplete();
        }
        return true;
    }

    private class MissionIncomeCallback implements ResponseCallback {

        @Override
        public void onError(String tag, int callCode, int seqId, String errorMessage) {
            handler.send(MSG_ERROR, errorMessage);
        }

        @Override
        public void onSuccess(byte[] content) {
            try {
                PBMissionIncomeRecordList recordList = PBMissionIncomeRecordList.ADAPTER.decode(content);
                handler.send(MSG_DATA, recordList.record);
            } catch (Exception e) {
                // Decoding errors of any kind turn into the generic get_data_fail text, which is
                // sent only while the fragment is added, because getString needs an attached
                // context.
                if (isAdded()) {
                    handler.send(MSG_ERROR, getString(R.string.get_data_fail));
                }
            }
        }

        @Override
        public void onFailure(int code, String error) {
            handler.send(MSG_ERROR, error);
        }

        @Override
        public void onTokenTimeout(int code) {
            handler.send(MSG_TOKEN_TIMEOUT);
        }
    }
}
