/*
 * Shows one forwarding item handed over by the list screen, loads its mission from the server, and
 * records and checks shares made from the share menu. onCreate fills the views from the intent's
 * item. The first onResume shows a blocking progress dialog and requests the mission;
 * MissionCallback posts each outcome through the handler, and handleMessage stores the mission,
 * shows a toast or finishes. onShareStart records a share only once a mission with status 0 is
 * loaded, and the next onResume asks the share service for the result, setting RESULT_OK so the
 * list can mark the row. isInitialized, item, mission and shareInProgress survive recreation
 * through the saved state bundle.
 */
package com.elvetor.fafala.ui.activity.forwarding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItem;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.ForwardingRequest;
import com.elvetor.fafala.record.share.ShareRecorder;
import com.elvetor.fafala.service.share.ForwardingShareService;
import com.elvetor.fafala.service.share.ShareCallback;
import com.elvetor.fafala.share.ShareMenu;
import com.elvetor.fafala.share.ShareResultHandler;
import com.elvetor.fafala.ui.adapter.app.StepListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 转发文章Activity
 */
public class ForwardingActivity extends BaseActivity implements Handler.Callback, ShareMenu.OnShareListener {

    /**
     * Message codes read by handleMessage; MSG_FINISH is posted only on token timeout.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_MISSION_LOADED = 2;
    private static final int MSG_FINISH = 144;

    /**
     * Intent extra keys. EXTRA_POS is not read here, but it stays in getIntent(), which is handed
     * back as the result data, so the list can read the position back.
     */
    public static final String EXTRA_ARTICLE = "forwarding";
    public static final String EXTRA_POS = "pos";

    private PBForwardingItem item;
    private PBForwardingMission mission;

    /**
     * Set once the mission request has been sent; restored as true only when a mission had
     * actually loaded.
     */
    private boolean isInitialized;

    @BindView(R.id.mission_img)
    ImageView mMissionImg;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.summary_tv)
    TextView mSummaryTv;
    @BindView(R.id.price_tv)
    TextView mPriceTv;
    @BindView(R.id.action_head_title)
    TextView mTitle;
    @BindView(R.id.step_list_view)
    InnerListView mStepListView;
    @BindView(R.id.mission_intro_content_tv)
    TextView mMissionIntroContentTv;

    private StepListAdapter stepAdapter;
    /**
     * Set by onShareStart when a share is recorded, and cleared by the next onResume once it has
     * started the result check.
     */
    private boolean shareInProgress;
    private ProgressDialog progressDialog;
    /**
     * Routes messages to this activity's handleMessage; the network callbacks talk to the UI only
     * through it.
     */
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding);

        // The extra must be present: a missing item makes the next lines throw a
        // NullPointerException.
        item = (PBForwardingItem) getIntent().getSerializableExtra(EXTRA_ARTICLE);

        mTitle.setText(item.title);
        mTitleTv.setText(item.title);
        mSummaryTv.setText(item.summary);
        // The pattern "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 5
        // gives "5.00" and 0.5 gives "0.50".
        String moneyStr = new DecimalFormat("#0.00").format(item.money);
        mPriceTv.setText(moneyStr);

        String url = item.imageURL;
        // Without a URL no load is started and the image view keeps whatever the layout gives it;
        // with one, the same default image serves as both placeholder and error image.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .centerCrop()
                    .into(mMissionImg);
        }

        stepAdapter = new StepListAdapter(getApplicationContext());
        stepAdapter.setData(item.missionSteps);
        mStepListView.setAdapter(stepAdapter);
        mMissionIntroContentTv.setText(item.missionDes);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on the first resume only. onRestoreInstanceState runs before onResume, so a
        // recreated activity whose mission had loaded keeps the restored flag and does not request
        // it again.
        if (!isInitialized) {
            // The dialog cannot be dismissed by the user; handleMessage cancels it on any message
            // from the request.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.forwarding_mission_getting));
            progressDialog.show();

            PBUser user = UserSession.getInstance().getUser();
            String sid = UserSession.getInstance().getToken();
            ForwardingRequest missionRequest = new ForwardingRequest();
            // Needs a signed-in user, since user.uid is read directly; the list screen opens this
            // activity only when a user is present.
            missionRequest.requestMission(user.uid, sid, item.idx, new MissionCallback());

            isInitialized = true;
        } else {
            // Reached when the user comes back, for example from the app used to share. The flag
            // is cleared right after starting the check, so later resumes do not repeat it; only a
            // successful result changes anything.
            if (shareInProgress) {
                int uid = UserSession.getInstance().getUser().uid;
                ForwardingShareService.getInstance().checkShareResult(uid, item.idx, new ShareCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }

                    @Override
                    public void onSuccess() {
                        // Returns the original intent, which still carries EXTRA_POS, as the
                        // result data.
                        setResult(RESULT_OK, getIntent());
                    }
                });

                shareInProgress = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes away is dismissed first, so its window is
        // not left attached.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * This saves everything that onResume and onShareStart rely on. A restored activity then
     * neither reloads a loaded mission nor loses a pending share check.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存是否已初始化值
        outState.putBoolean("is_init", isInitialized && mission != null);
        // The item is saved as well, so a recreated activity does not depend on the intent alone.
        // Above, is_init is saved as true only when a mission exists, so a screen whose request
        // was still pending or had failed requests it again on resume.
        outState.putSerializable("item_data", item);
        outState.putSerializable("mission_data", mission);
        outState.putBoolean("doing_share_article", shareInProgress);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the restored item replaces the one read from the intent.
        // The restored mission lets shares be recorded without reloading it.
        isInitialized = savedInstanceState.getBoolean("is_init");
        item = (PBForwardingItem) savedInstanceState.getSerializable("item_data");
        mission = (PBForwardingMission) savedInstanceState.getSerializable("mission_data");
        shareInProgress = savedInstanceState.getBoolean("doing_share_article", false);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to ShareResultHandler.
        ShareResultHandler.handleActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick({R.id.action_head_back_arrow, R.id.action_head_back_text, R.id.open_share_menu_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_head_back_arrow:
            case R.id.action_head_back_text:
                finish();
                break;
            case R.id.open_share_menu_btn:
                // Registering this activity as listener is what makes the menu call onShareStart.
                new ShareMenu(this, 1).setContent(
                        item.shareItem,
                        item.title,
                        item.summary,
                        item.url,
                        item.imageURL
                ).setOnShareListener(this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped, so no view or dialog
        // is touched.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_TOAST:
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_MISSION_LOADED:
                    mission = (PBForwardingMission) msg.obj;
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
            // Runs for every message code. Messages come only from the request made in onResume
            // right after the dialog is created.
            progressDialog.cancel();
        }
        return true;
    }

    @Override
    public void onShareStart(Object shareItem) {
        PBUser user = UserSession.getInstance().getUser();
        // 任务数据可能加载失败，此时不记录分享
        if (mission != null && mission.status == 0 && user != null) {
            shareInProgress = true;

            // The shareItem passed by the menu must be an Integer; it is unboxed as the status.
            // The record also carries the user's uid, the item's idx and the current time in
            // milliseconds.
            ShareRecorder shareRecordRequest = new ShareRecorder();
            int status = (Integer) shareItem;
            shareRecordRequest.record(user.uid, item.idx, System.currentTimeMillis(), status);
        }
    }

    /**
     * Each outcome is posted through the handler rather than handled directly, and handleMessage
     * applies it.
     */
    private class MissionCallback implements ResponseCallback {
        @Override
        public void onError(String url, int err, int code, String message) {
            handler.send(MSG_TOAST, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                // The decode throws IOException on bytes that do not parse, which is turned into
                // the generic failure toast.
                PBForwardingMission forwardingMission = PBForwardingMission.ADAPTER.decode(response);
                handler.send(MSG_MISSION_LOADED, forwardingMission);
            } catch (IOException e) {
                String msg = getString(R.string.get_data_fail);
                handler.send(MSG_TOAST, msg);
            }
        }

        @Override
        public void onFailure(int status, String msg) {
            handler.send(MSG_TOAST, msg);
        }

        @Override
        public void onTokenTimeout(int status) {
            // A timed-out token closes the screen.
            handler.sendEmptyMessage(MSG_FINISH);
        }

    }
}
