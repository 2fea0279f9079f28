/*
 * Shows the user's withdrawal history in a pull-to-refresh list. onViewCreated sets up the
 * adapter, caches the user and token from UserSession and starts an automatic refresh. Each
 * refresh calls loadRecords, whose RecordCallback posts the outcome to the MessageHandler.
 * handleMessage then fills the adapter, shows an error toast or closes the activity on token
 * timeout, and ends the refresh animation whichever message arrived.
 */
package com.elvetor.fafala.ui.fragment.cash;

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
import com.elvetor.fafala.data.protobuf.income.PBCashRecordList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.adapter.RecordAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.List;

public class CashRecordFragment extends BaseFragment implements Handler.Callback {

    @BindView(R.id.recyclerView)
    RecyclerView mListView;
    @BindView(R.id.cash_record_reflesh_layout)
    PullRefreshLayout mRefreshLayout;

    private RecordAdapter recordAdapter;

    private static final int MSG_ERROR = 1;//错误信息
    private static final int MSG_RECORDS = 2;//提现记录
    private static final int MSG_TOKEN_TIMEOUT = 80;//token失效

    /**
     * user and token are read once in onViewCreated, so later session changes are not seen until
     * the view is created again.
     */
    private PBUser user;
    private String token;
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recordAdapter = new RecordAdapter(getActivity());
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(recordAdapter);
        UserSession session = UserSession.getInstance();
        user = session.getUser();
        token =session.getToken();
        mRefreshLayout.setHandler(new PtrDefaultHandler(){

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadRecords();
            }
        });
        // autoRefresh is posted instead of called directly, so it runs on a later main-thread
        // turn. The null check covers bindings cleared in the meantime.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
            }
        },0);
    }

    private void loadRecords(){
        // With no cached user no request is made and the spinner is stopped here, since no message
        // will arrive to stop it.
        if(user == null){
            mRefreshLayout.refreshComplete();
            return;
        }
        IncomeRecordRequest request = new IncomeRecordRequest();
        request.requestRecords(user.uid,token,new RecordCallback());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive when isViewDestroyed() is true are dropped. They are still consumed.
        if(!isViewDestroyed()){
            switch (msg.what) {
                case MSG_ERROR:
                    ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                    break;
                case MSG_RECORDS:
                    // The list is the record field of the decoded PBCashRecordList, handed
                    // unchanged to the adapter.
                    List data = (List) msg.obj;
                    recordAdapter.setData(data);
                    break;
                case MSG_TOKEN_TIMEOUT:
                    Activity activity = getActivity();
                    ToastHelper.getInstance().show(activity, getString(R.string.user_token_timeout));
                    activity.finish();
                    break;
            }
            // Runs after every message type, so errors and timeouts also stop the refresh
            // animation.
            mRefreshLayout.refreshComplete();
        }
        return true;
    }

    private class RecordCallback implements ResponseCallback{

        @Override
        public void onError(String tag, int requestId, int errorCode, String message) {
            handler.send(MSG_ERROR,message);
        }

        @Override
        public void onSuccess(byte[] response) {

            try {
                PBCashRecordList pbCashRecordList = PBCashRecordList.ADAPTER.decode(response);
                // The record list is sent even when it is empty; only a decode failure turns into
                // an error message.
                handler.send(MSG_RECORDS,pbCashRecordList.record);
            } catch (IOException e) {
                // getString needs an attached fragment, so the error text is sent only while
                // isAdded() is true.
                if (isAdded()) {
                    handler.send(MSG_ERROR,getString(R.string.get_data_fail));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            handler.send(MSG_ERROR,responseString);
        }

        @Override
        public void onTokenTimeout(int requestId) {
            handler.send(MSG_TOKEN_TIMEOUT);
        }
    }
}
