/*
 * Lists the user's cash withdrawal records under a header that shows the balance. initGestures
 * sets up the header, the list adapter and the pull-to-refresh handler, then posts a refresh so it
 * starts straight away. loadRecords requests the records for the session login's uid, or completes
 * the refresh at once when there is no login. CashRecordCallback holds the activity only weakly
 * and posts the parsed list and a refresh-done or load-error runnable onto the refresh layout's
 * queue.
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
import com.elvetor.fafala.ui.adapter.CashRecordAdapter;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;

/**
 * @desc      提现记录
 */
public class CashRecordActivity extends BaseActivity {

    @Bind(R.id.action_head_title) TextView mHeadTitle;
    @Bind(R.id.action_head_back_text) TextView mBackText;
    @Bind(R.id.action_head_right_btn) TextView mRightBtn;
    @Bind(R.id.cash_record_list_view) ListView mListView;
    @Bind(R.id.cash_record_reflesh_layout) PullRefleshLayout mRefleshLayout;

    /**
     * 个人信息数据
     */
    private ConfigPb.msg_get_user_login userLogin = null;
    CashRecordAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cash_record);

        ButterKnife.bind(this);

        initGestures();

    }

    private void initGestures() {

        mHeadTitle.setText(getString(R.string.my_award_withdraw_record));
        mBackText.setText(R.string.index_bottom_nav_my);
        mRightBtn.setVisibility(View.GONE);

        // 头部
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // ListView versions require for header views. Its balance text is set once here and is not
        // updated after records load.
        View headerView = inflater.inflate(R.layout.layout_cash_record_list_header, null);

        TextView balanceTv = (TextView) headerView.findViewById(R.id.cash_record_header_advance_tv);
        mListView.addHeaderView(headerView);

        //添加Adapter
        adapter = new CashRecordAdapter(this);
        mListView.setAdapter(adapter);

        //初始化数据
        userLogin = ShareManager.getInstance().userLogin;
        // Without a login the header balance keeps the layout's text, and loadRecords will end the
        // refresh without sending a request.
        if (userLogin != null) {
            String balance = ToastHelper.formatFloat(userLogin.getBalance());
            balanceTv.setText(balance);
        }


        // The handler is set before the zero-delay refresh is posted, so it is in place when the
        // refresh starts on a later pass of the main loop rather than inside onCreate.
        mRefleshLayout.setHandler(new CashRecordPtrHandler(this));
        //开始自动刷新
        mRefleshLayout.postDelayed(new CashRecordRefreshRunnable(this), 0);
    }

    /**
     * 提现记录
     */
    final void loadRecords() {

        // With no login there is nothing to request, so the refresh started from initGestures is
        // marked complete here instead of by a callback.
        if (userLogin == null) {
            mRefleshLayout.refreshComplete();
        } else {
            ApiClient.getInstance().getCashRecords(userLogin.getUid(), new CashRecordCallback(this));
        }
    }

    @OnClick(R.id.action_head_back_btn)
    public void onClick() {

        finish();

    }


    /**
     * Static, and holding the activity through a WeakReference, so a pending request does not keep
     * a finished activity alive. If the activity has already been collected, results are dropped.
     */
    static class CashRecordCallback extends ByteResponseCallback {

        private WeakReference<CashRecordActivity> activityRef;

        public CashRecordCallback(CashRecordActivity activity) {
            activityRef = new WeakReference<CashRecordActivity>(activity);
        }

        @Override
        public void onFinish(String responseValue) {
            super.onFinish(responseValue);

            CashRecordActivity activity = activityRef.get();

            if (activity != null) {

                // The data runnable is posted only for a non-empty body that parses. The
                // refresh-done runnable is posted whenever the activity is still reachable, and
                // because both go on the same queue with zero delay, the list data is handled
                // before the refresh finishes.
                if (responseBytes != null && responseBytes.length > 0) {
                    try {
                        ConfigPb.msg_get_cash_records cashRecordList = ConfigPb.msg_get_cash_records.parseFrom(
                                responseBytes);

                        if (cashRecordList != null) {
                            // 加载数据
                            activity.mRefleshLayout.postDelayed(new CashRecordDataRunnable(this,activity, cashRecordList), 0);
                        }

                    } catch (InvalidProtocolBufferException e) {

                        // Parse errors are only logged, under the tag FavActivity; the
                        // refresh-done runnable below is still posted.
                        Logger.error("FavActivity", e.toString());
                    }
                }

                //数据刷新完成
                activity.mRefleshLayout.postDelayed(new CashRecordRefreshDoneRunnable(this,activity), 0);

            }
        }

        @Override
        public void onError(String responseValue, int responseCode, int errorCode,
                            String errorMsg) {
            super.onError(responseValue, responseCode, errorCode, errorMsg);

            CashRecordActivity activity = activityRef.get();
            if (activity != null) {
                // On error only the load-error runnable is posted; unlike onFinish, no
                // refresh-done runnable follows here.
                activity.mRefleshLayout.postDelayed(new CashRecordLoadErrorRunnable(this,activity), 0);
            }


        }
    }

}
