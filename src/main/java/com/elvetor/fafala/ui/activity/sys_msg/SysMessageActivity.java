/*
 * Shows a paged list of system messages fetched from ServerApi, with pull-to-refresh, page-by-page
 * loading at the list end, per-message read state kept through MessageDao, and a button that marks
 * everything read. Requests start from the refresh handler or from Paginate's onLoadMore, and each
 * answer comes back through a MessageCallback. The callback decodes the protobuf list, merges it
 * into the shared messages list and stores unseen ids as unread before posting a result to
 * handleMessage. handleMessage then moves the page counter, updates the loading, refreshing and
 * allLoaded flags that Paginate polls, and feeds the adapter. A generation counter raised at each
 * refresh causes answers to older requests to be dropped.
 */
package com.elvetor.fafala.ui.activity.sys_msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.paginate.Paginate;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.bean.db.MessageRecord;
import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.data.protobuf.global.PBMessageList;
import com.elvetor.fafala.dao.MessageDao;
import com.elvetor.fafala.net.api.ServerApi;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.adapter.MessageAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.DividerItemDecoration;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity implements Handler.Callback, Paginate.Callbacks, OnItemClickListener {

    /**
     * Pages are numbered from 1; page holds the next page to request and only advances after a
     * non-empty response.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * Message codes posted through handler and dispatched in handleMessage.
     */
    private static final int MSG_FAILED = 1;
    private static final int MSG_LOADED = 2;

    private ServerApi requester;

    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;
    @BindView(R.id.action_head_right_btn)
    TextView mActionHeadRightBtn;
    @BindView(R.id.my_message_item_list)
    RecyclerView mMsgListCycView;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;

    private int page = FIRST_PAGE;
    private ArrayList<PBMessage> messages = new ArrayList<>();
    private MessageHandler handler = new MessageHandler(this);
    private MessageDao messageStore;
    /**
     * Snapshot of all stored read-state records, reloaded after each non-empty response and
     * searched by message id on item taps; null until the first such response.
     */
    private List<MessageRecord> readMessages;
    private MessageAdapter adapter;
    private Paginate paginator;
    /**
     * loading and allLoaded are what Paginate polls through isLoading and hasLoadedAllItems;
     * refreshing marks a pull-to-refresh in flight, so its first non-empty answer replaces the
     * list and onLoadMore holds off.
     */
    private boolean loading;
    private boolean refreshing;
    private boolean allLoaded;
    /**
     * Changes with every refresh; responses to requests made before it are ignored.
     */
    private int requestGeneration;
    /**
     * The page to request next before the current refresh began, restored if the refresh fails.
     */
    private int pageBeforeRefresh = FIRST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        mActionHeadTitle.setText(R.string.system_notice_title);
        mActionHeadRightBtn.setVisibility(View.VISIBLE);
        mActionHeadRightBtn.setText(R.string.sys_msg_read_all);

        messageStore = new MessageDao();
        requester = new ServerApi();

        setupList();
    }

    void setupList() {
        mMsgListCycView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.shape_normal_list_divider, 1);
        mMsgListCycView.addItemDecoration(itemDecoration);
        adapter = new MessageAdapter(this, this);
        mMsgListCycView.setAdapter(adapter);

        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Raising the generation first drops any load-more answer still in flight; with
                // page at 3, the refresh asks for page 1 and saves 3 so a failure can put it back.
                requestGeneration++;
                pageBeforeRefresh = page;
                page = FIRST_PAGE;
                loading = true;
                allLoaded = false;
                refreshing = true;
                requester.getSystemMessages(page, new MessageCallback());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the RecyclerView itself is scrolled to its top,
                // judged on the list rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMsgListCycView, header);
            }
        });

        // Paginate calls onLoadMore as the list nears its end, consulting isLoading and
        // hasLoadedAllItems first.
        paginator = Paginate.with(mMsgListCycView, this).build();
    }

    @Override
    protected void onDestroy() {
        paginator.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.action_head_right_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.action_head_back_btn:
                closeWithResult();
                break;
            case R.id.action_head_right_btn:
                // The stored records and the adapter are both marked, so the list and the database
                // agree.
                messageStore.markAllRead();
                adapter.setAllRead();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key takes the same path as the header back button, so both ways out report
        // RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void closeWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        PBMessage message = adapter.getItem(position);
        // Looks up the read-state record by the message idx; only a record that exists and is
        // still unread is changed and saved.
        MessageRecord record = MessageDao.findById(readMessages, message.idx.intValue());
        if (record != null && !record.isRead()) {
            adapter.refresh();
            record.setRead(true);
            messageStore.save(record);
        }

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", message.url);
        startActivity(intent);
    }

    // Paginate.Callbacks
    @Override
    public void onLoadMore() {
        // Skipped during a refresh so a later page is not requested while page 1 is being
        // reloaded.
        if (!refreshing) {
            loading = true;
            requester.getSystemMessages(page, new MessageCallback());
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return allLoaded;
    }

    // Message Handler
    @Override
    public boolean handleMessage(Message msg) {
        // Results that arrive after the activity is destroyed are ignored.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_FAILED:
                    // A failed refresh restores the page that was next before it, e.g. 3 instead
                    // of 1, so load-more continues where the old list ended; the paginator is told
                    // there is no more data to load.
                    loading = false;
                    if (refreshing) {
                        page = pageBeforeRefresh;
                    }
                    refreshing = false;
                    paginator.setHasMoreDataToLoad(false);
                    mPullRefreshLayout.refreshComplete();
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_LOADED:
                    // Drops a result tagged with an older generation, that is, one requested
                    // before the latest refresh.
                    if (msg.arg2 != requestGeneration) {
                        break;
                    }
                    // arg1 is the number of messages the answer held; zero marks the end, so
                    // Paginate stops asking.
                    if (msg.arg1 == 0) {
                        allLoaded = true;
                        loading = false;
                        refreshing = false;
                        mPullRefreshLayout.refreshComplete();
                    } else {
                        // Advances to the next page, e.g. from 1 to 2 after the first page
                        // arrives, and gives the adapter the whole accumulated list with the
                        // latest records.
                        page++;
                        adapter.setData(messages, readMessages);
                        loading = false;
                        mPullRefreshLayout.refreshComplete();
                    }
                    break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Handles the answer to one request; generation is read when the callback is created, which is
     * when its request is issued.
     */
    private class MessageCallback implements ArticleCallback {
        private final int generation = requestGeneration;

        @Override
        public void onFailure(int errno, String errmsg) {
            // Answers to requests made before the latest refresh stop here, before anything is
            // posted.
            if (generation != requestGeneration) {
                return;
            }
            handler.send(MSG_FAILED, errmsg);
        }

        @Override
        public void onError(String url, int requestId, int statusCode, String desc) {
            if (generation != requestGeneration) {
                return;
            }
            handler.send(MSG_FAILED, desc);
        }

        @Override
        public void onSuccess(byte[] buffer) {
            if (generation != requestGeneration) {
                return;
            }
            try {
                int prepare = 0;
                PBMessageList msgList = PBMessageList.ADAPTER.decode(buffer);
                if (msgList != null && msgList.message.size() > 0) {
                    prepare = msgList.message.size();
                    // The first non-empty answer of a refresh replaces the list instead of
                    // appending to it.
                    if (refreshing) {
                        messages.clear();
                        refreshing = false;
                    }
                    messages.addAll(msgList.message);

                    // Every id without a stored record gets one saved as unread, so a later tap
                    // finds a record to mark; the records are read again afterwards to include the
                    // new ones.
                    readMessages = messageStore.getAll();
                    MessageRecord record;
                    for (PBMessage msg : messages) {
                        record = MessageDao.findById(readMessages, msg.idx.intValue());
                        if (record == null) {
                            messageStore.save(new MessageRecord(msg.idx.intValue(), false));
                        }
                    }
                    readMessages = messageStore.getAll();
                }
                // handleMessage reads the count as arg1 and this callback's generation as arg2.
                handler.send(MSG_LOADED, prepare, generation);
            } catch (IOException e) {
                // A body that cannot be decoded is reported like a failed request.
                handler.send(MSG_FAILED, getString(R.string.get_data_fail));
            }
        }

    }
}
