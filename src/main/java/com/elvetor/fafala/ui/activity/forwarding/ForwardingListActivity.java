/*
 * Lists forwarding items fetched from the server. A tap opens ForwardingActivity for that item, or
 * the login screen when no user is signed in. onPostCreate shows a blocking progress dialog and
 * requests the list; ListCallback posts the outcome through the handler, and handleMessage closes
 * the dialog and fills the adapter or shows a toast. After a login detour, onRestart requests the
 * list again once. A RESULT_OK from the detail screen marks the returned position as forwarded.
 */
package com.elvetor.fafala.ui.activity.forwarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItem;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItemList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.ForwardingRequest;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.adapter.forwarding.ForwardingListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import java.io.IOException;
import java.util.List;

/**
 * 转发文章列表Activity
 */
public class ForwardingListActivity extends BaseActivity implements Handler.Callback, OnItemClickListener {

    private static final int MSG_TOAST = 1;
    private static final int MSG_LIST_LOADED = 2;
    /**
     * Evaluates to 3, distinct from the other two codes; it carries the server's failure message.
     */
    private static final int MSG_REQUEST_FAILED = MSG_TOAST + 2;

    /**
     * Matched in onActivityResult to recognise results coming back from ForwardingActivity.
     */
    private final int REQUEST_CODE_DETAIL = 0x101;

    @BindView(R.id.action_head_title)
    TextView mTitle;
    @BindView(R.id.forwording_list)
    RecyclerView mForwardingList;

    private ProgressDialog progressDialog;
    private ForwardingListAdapter adapter;
    /**
     * Set when a tap is redirected to login, and consumed by onRestart.
     */
    private boolean pendingRefresh;

    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwording_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mForwardingList.setLayoutManager(layoutManager);

        // Passing this activity as listener is what routes item taps to onItemClick.
        adapter = new ForwardingListAdapter(getApplicationContext(), this);
        mForwardingList.setAdapter(adapter);
        mTitle.setText(R.string.home_money_forwarding_title);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 获取文章列表
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.getting_data_tips));
        progressDialog.show();

        PBUser user = UserSession.getInstance().getUser();
        // A signed-out user still gets the list, requested with uid 0.
        int uid = user != null ? user.uid : 0;
        ForwardingRequest forwardingRequest = new ForwardingRequest();
        forwardingRequest.requestList(uid, new ListCallback());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PBUser user = UserSession.getInstance().getUser();
        // The refresh needs both a pending flag and a user who is now signed in; if login did not
        // happen, the flag stays set, so a later restart can still refresh. This refresh shows no
        // progress dialog.
        if (pendingRefresh && user != null) {
            ForwardingRequest forwardingRequest = new ForwardingRequest();
            forwardingRequest.requestList(user.uid, new ListCallback());
            pendingRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.action_head_back_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // 判断用户是否登录
        if (UserSession.getInstance().getUser() == null) {
            Context appContext = getApplicationContext();
            ToastHelper.getInstance().show(appContext, appContext.getString(R.string.not_login_tips));
            startActivity(new Intent(appContext, LoginActivity.class));
            pendingRefresh = true;
        } else {
            // The adapter's item must be a PBForwardingItem. The position goes along as EXTRA_POS
            // and comes back in the result intent.
            PBForwardingItem forwardingItem = (PBForwardingItem) item;
            Intent intent = new Intent(this, ForwardingActivity.class);
            intent.putExtra(ForwardingActivity.EXTRA_ARTICLE, forwardingItem);
            intent.putExtra(ForwardingActivity.EXTRA_POS, position);
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            // If the position is missing, -1 is passed to markForwarded.
            int position = data.getIntExtra(ForwardingActivity.EXTRA_POS, -1);
            adapter.markForwarded(position);
        } else {
            // Results with any other code or status are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after destruction are ignored, so neither the dialog nor the adapter
        // is touched.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_TOAST:
                    progressDialog.cancel();
                    String msgContent = (String) msg.obj;
                    ToastHelper.getInstance().show(this, msgContent);
                    break;
                case MSG_LIST_LOADED:
                    progressDialog.cancel();
                    // A null list leaves the adapter's current items unchanged.
                    if (msg.obj != null) {
                        adapter.setItems((List<PBForwardingItem>) msg.obj);
                    }
                    break;
                case MSG_REQUEST_FAILED:
                    progressDialog.cancel();
                    String errorMessage = (String) msg.obj;
                    ToastHelper.getInstance().show(this, errorMessage);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private class ListCallback implements ResponseCallback {
        @Override
        public void onError(String url, int err, int code, String message) {
            handler.send(MSG_TOAST, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                PBForwardingItemList itemList = PBForwardingItemList.ADAPTER.decode(response);
                // Only the item field of the decoded list is posted; handleMessage then hands it
                // to the adapter.
                handler.send(MSG_LIST_LOADED, itemList.item);
            } catch (IOException e) {
                handler.send(MSG_TOAST, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int status, String msg) {
            // The server's own message is shown, not a fixed string.
            handler.send(MSG_REQUEST_FAILED, msg);
        }

        @Override
        public void onTokenTimeout(int status) {
        }
    }
}
