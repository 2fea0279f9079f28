/*
 * Shows the list of shot missions and opens the detail of a tapped mission. onPostCreate asks
 * ShotMissionApi for the list. The callbacks decode each protobuf reply and hand the result to
 * MessageHandler with a message code, and handleMessage applies it to the views. Tapping an item
 * shows a shared ProgressDialog and requests that mission's detail; a decoded detail opens
 * ShotMissionDetailActivity, and any error becomes a toast. pendingRequestId holds the last detail
 * request, so dismissing the dialog cancels it. The header's right button opens the
 * finished-missions screen, or the login screen when no user or token is held.
 */
package com.elvetor.fafala.ui.activity.shot;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.api.ShotMissionApi;
import com.elvetor.fafala.data.protobuf.shot.PBShotMission;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetail;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.adapter.shot.MissionListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.RecyclerViewItemDecoration;

import java.io.IOException;
import java.util.List;

public class ShotMissionMainActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Codes passed to handler.send and matched in handleMessage. SHOW_MESSAGE and SHOW_LIST drive
	 * the list area, while SHOW_TOAST and SHOW_DETAIL answer a detail request and both dismiss the
	 * progress dialog.
	 */
	private static final int MSG_SHOW_MESSAGE = 1;
	private static final int MSG_SHOW_LIST = 2;
	private static final int MSG_SHOW_TOAST = 3;
	private static final int MSG_SHOW_DETAIL = 4;

	@BindView(R.id.mission_list)
	RecyclerView mMissionList;

	@BindView(R.id.action_head_title)
	TextView mTvTitle;

	//未加载结果时显示的视图
	@BindView(R.id.progress_layout)
	LinearLayout mLLProgressLayout;
	@BindView(R.id.progress)
	ProgressBar mProgressBar;
	@BindView(R.id.message)
	TextView mTvMessage;

	@BindView(R.id.action_head_right_btn)
	TextView mRightButton;

	/**
	 * Created in onPostCreate, then reused by item taps and by the dismiss listener to cancel
	 * requests.
	 */
	private ShotMissionApi missionApi;
	private MessageHandler handler = new MessageHandler(this);
	/**
	 * Id returned by the latest getMissionDetail call, which the dialog's dismiss listener cancels
	 * when it is non-null. A new tap overwrites it; nothing clears it.
	 */
	private String pendingRequestId;
	/**
	 * Built on the first item tap and reused afterwards, so it stays null until a mission is
	 * tapped.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views used just below must exist in this layout.
		setContentView(R.layout.activity_main_shot_mission);
		mTvTitle.setText(getString(R.string.home_money_shot_mission_title));

        //设置列表项之间的分隔线
		RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(
				RecyclerViewItemDecoration.DividerType.List,
				1
		);
		itemDecoration.setDividerColor(getResources().getColor(R.color.ffl_common_bg));	//分隔线的颜色
        // Only the first padding value is set, to the list item height dimension; the other three
        // are zero.
        itemDecoration.setPadding(
				getResources().getDimensionPixelOffset(R.dimen.shot_mission_list_item_height),
				0,
				0,
				0
		);
		mMissionList.addItemDecoration(itemDecoration);

		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setText(R.string.shot_mission_finished_list_tips);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);

		// The list request goes out once onCreate has set up the views, and its outcome arrives
		// through MissionListCallback.
		missionApi = new ShotMissionApi();
		//开始加载任务列表数据
		missionApi.requestMissionList(new MissionListCallback());
	}

	@Override
	protected void onDestroy() {
		// Null unless a mission was tapped. Dismissing also runs its listener, which cancels any
		// pending detail request.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@OnClick({R.id.action_head_back_btn, R.id.action_head_right_btn})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.action_head_back_btn:		//返回操作
				finish();
				break;
			case R.id.action_head_right_btn:	//已完成任务
				UserSession userSession = UserSession.getInstance();
				// The login screen opens when either the user or the token is missing; both are
				// needed to reach the finished list.
				Intent intent =
						userSession.getUser() == null || userSession.getToken() == null
							? new Intent(this, LoginActivity.class)
							: new Intent(this, ShotMissionFinishedActivity.class);

				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages that arrive after the activity is destroyed are dropped, though they are still
		// reported as handled.
		if (isDestroy()) return true;

		switch (msg.what) {
			case MSG_SHOW_MESSAGE:
				mProgressBar.setVisibility(View.GONE);
				// Only the progress bar is hidden; the progress layout stays visible so the text
				// shows in its place.
				mTvMessage.setText(((String) msg.obj));
				break;
			case MSG_SHOW_LIST:
				List<PBShotMission> missions = (List<PBShotMission>)msg.obj;
				// A new adapter is made for each list result, and the shared missionClickListener
				// receives item taps.
				MissionListAdapter adapter = new MissionListAdapter(this, missions, missionClickListener);

				mLLProgressLayout.setVisibility(View.GONE);	//隐藏进度条
				mMissionList.setVisibility(View.VISIBLE);	//显示列表
				mMissionList.setAdapter(adapter);	//绑定数据
				break;
			case MSG_SHOW_TOAST:
				// The dialog exists by now, because it is shown before any detail request is sent.
				progressDialog.dismiss();
				ToastHelper.getInstance().showToast(this, (String)msg.obj);
				break;
			case MSG_SHOW_DETAIL:
				PBShotMissionDetail missionDetail = (PBShotMissionDetail)msg.obj;

				Intent intent = new Intent(this, ShotMissionDetailActivity.class);
				intent.putExtra("key_mission", missionDetail);
				startActivity(intent);
				progressDialog.dismiss();
				break;
		}
		return true;
	}

	private View.OnClickListener missionClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The item view's tag must hold its PBShotMission, or the cast fails.
			PBShotMission mission = (PBShotMission)view.getTag();

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(ShotMissionMainActivity.this);
				progressDialog.setMessage(getString(R.string.getting_data_tips));
				progressDialog.setCanceledOnTouchOutside(false);
				// Any dismissal, whether by back press or by handleMessage, cancels the last
				// detail request if one was sent.
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (pendingRequestId != null) {
							missionApi.cancelRequest(pendingRequestId);
						}
					}
				});
			}
			progressDialog.show();

			UserSession userSession = UserSession.getInstance();
			PBUser user = userSession.getUser();
			// Without a logged-in user, the request goes out with uid 0 and no token.
			if (user == null) {
				pendingRequestId = missionApi.getMissionDetail(0, null, mission.mid, new MissionDetailCallback());
			}
			else {
				pendingRequestId = missionApi.getMissionDetail(user.uid, userSession.getToken(), mission.mid, new MissionDetailCallback());
			}
		}
	};

	/**
	 * Handles the list reply. A non-empty list goes to MSG_SHOW_LIST; errors, failures, empty
	 * lists and undecodable data all end as text under MSG_SHOW_MESSAGE.
	 */
	private class MissionListCallback implements ArticleCallback {
		@Override
		public void onError(String service, int errorCode, int errorSubCode, String message) {
			handler.send(MSG_SHOW_MESSAGE, message);
		}

		@Override
		public void onSuccess(byte[] data) {
			try {
				PBShotMissionList missionList = PBShotMissionList.ADAPTER.decode(data);
				// After decoding, missions may be null or empty. Both cases show the empty-list
				// text instead of an empty RecyclerView.
				if (missionList.missions != null && missionList.missions.size() != 0) {	//列表数据有效
					handler.send(MSG_SHOW_LIST, missionList.missions);
				}
				else{
					handler.send(MSG_SHOW_MESSAGE, getString(R.string.shot_mission_list_empty));
				}
			} catch (IOException e) {
				handler.send(MSG_SHOW_MESSAGE, getString(R.string.get_data_fail));
			}
		}

		@Override
		public void onFailure(int failureCode, String message) {
			handler.send(MSG_SHOW_MESSAGE, message);
		}
	}

	/**
	 * Handles the detail reply. Every outcome posts SHOW_DETAIL or SHOW_TOAST, and both close the
	 * progress dialog.
	 */
	private class MissionDetailCallback implements ArticleCallback {
		@Override
		public void onError(String service, int errorCode, int errorSubCode, String message) {
			handler.send(MSG_SHOW_TOAST, message);
		}

		@Override
		public void onSuccess(byte[] data) {
			try {
				PBShotMissionDetail missionDetail = PBShotMissionDetail.ADAPTER.decode(data);
				handler.send(MSG_SHOW_DETAIL, missionDetail);
			} catch (IOException e) {
				handler.send(MSG_SHOW_TOAST, getString(R.string.get_data_fail));
			}
		}

		@Override
		public void onFailure(int failureCode, String message) {
			handler.send(MSG_SHOW_TOAST, message);
		}
	}

}
