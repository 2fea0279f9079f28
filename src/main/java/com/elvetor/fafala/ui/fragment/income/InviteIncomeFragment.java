/*
 * Shows the signed-in user's invite income records in a pull-to-refresh list. onViewCreated sets
 * up the list and adapter, reads the user and token from UserSession once, and posts an automatic
 * refresh. Each refresh, whether pulled or automatic, runs loadRecords, which sends an
 * IncomeRecordRequest that InviteIncomeCallback answers. The callback decodes the reply or picks
 * an error text and sends it as a message code through the MessageHandler to handleMessage.
 * handleMessage then updates the adapter, shows a toast or closes the activity, and ends the
 * refresh.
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
import com.elvetor.fafala.data.protobuf.income.PBInviteIncomeRecordList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.adapter.income.InviteIncomeAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class InviteIncomeFragment extends BaseFragment implements Handler.Callback {
    @BindView(R.id.item_list)
    RecyclerView mRecyclerViewList;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;
    /**
     * Message codes shared by InviteIncomeCallback and handleMessage; the MSG_ERROR payload is a
     * String and the MSG_DATA payload is the decoded record list.
     */
    private static final int MSG_ERROR = 1, MSG_DATA = 2, MSG_TOKEN_TIMEOUT = 80;
    private InviteIncomeAdapter adapter;
    /**
     * Set once in onViewCreated before the first refresh is posted, so every later loadRecords
     * reuses this uid and token.
     */
    private PBUser user;
    private String token;
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_income;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InviteIncomeAdapter(getActivity());
        mRecyclerViewList.setAdapter(adapter);
        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the RecyclerView rather than the content view it is given, so a pull
                // starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerViewList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRecords();
            }
        });
        UserSession session = UserSession.getInstance();
        user = session.getUser();
        token = session.getToken();
        // start the first refresh shortly after the view is created
        mPullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The binding's unbind sets this field to null, so the check skips the refresh if
                // the view was torn down during the 100 ms delay.
                if (mPullRefreshLayout != null) {
                    mPullRefreshLayout.autoRefresh();
                }
            }
        }, 100);
    }

    private void loadRecords() {
        new IncomeRecordRequest().requestInviteIncome(user.uid, token, new InviteIncomeCallback());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the view is destroyed are dropped whole, including the
        // refreshComplete call below.
        if (!isViewDestroyed()) {
            switch (msg.what) {
                case MSG_ERROR:
                    ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                    break;
                case MSG_DATA:
                    if (msg.obj != null) {
                        List data = (List) msg.obj;
                        // A null or empty list leaves the rows already shown, so a refresh that
                        // returns 0 records after one that returned 5 still displays those 5.
                        if (data.size() != 0) {
                            adapter.setData(data);
                        }
                    }
                    break;
                case MSG_TOKEN_TIMEOUT:
                    Activity activity = getActivity();
                    ToastHelper.getInstance().show(activity, getString(R.string.user_token_timeout));
                    activity.finish();
                    break;
            }
            // Runs after every handled code, so the refresh indicator stops on data, error and
            // token timeout alike.
            mPullRefreshLayout.refreshComplete();
        }
        return true;
    }


    private class InviteIncomeCallback implements ResponseCallback {

        @Override
        public void onError(String tag, int callCode, int seqId, String errorMessage) {
            handler.send(MSG_ERROR, errorMessage);
        }

        @Override
        public void onSuccess(byte[] content) {
            try {
                PBInviteIncomeRecordList recordList = PBInviteIncomeRecordList.ADAPTER.decode(content);
                handler.send(MSG_DATA, recordList.record);
            } catch (Exception e) {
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
