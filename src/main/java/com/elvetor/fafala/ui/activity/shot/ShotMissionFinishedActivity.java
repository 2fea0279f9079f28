/*
 * Lists the missions the current user has finished and opens the detail screen for a tapped row.
 * onPostCreate requests the list through ShotMissionApi. ListCallback decodes a
 * PBShotMissionDetailList, stores the details and posts MSG_LOAD_SUCCESS, and handleMessage builds
 * a mission list from those details and installs MissionListAdapter. A tap looks up the matching
 * detail by the mission's position, so missions and details must stay index-aligned. Errors and an
 * empty result replace the spinner with a message; a token timeout shows a toast and closes the
 * screen.
 */
package com.elvetor.fafala.ui.activity.shot;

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
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.ShotMissionApi;
import com.elvetor.fafala.data.protobuf.shot.PBShotMission;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetail;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetailList;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.adapter.shot.MissionListAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.RecyclerViewItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShotMissionFinishedActivity extends BaseActivity implements Handler.Callback {
  @BindView(R.id.action_head_title)
  TextView                mTvTitle;
  @BindView(R.id.mission_list)
  RecyclerView            mMissionList;
  @BindView(R.id.progress_layout)
  LinearLayout            mLLProgressLayout;
  @BindView(R.id.progress)
  ProgressBar             mProgressBar;
  @BindView(R.id.message)
  TextView                mTvMessage;

  private static final int MSG_ERROR         = 0x01;
  private static final int MSG_LOAD_SUCCESS  = 0x02;
  private static final int MSG_TOKEN_EXPIRED = 0x03;

  private ShotMissionApi         missionRequest;
  /**
   * missions[i] is always details[i].mission, and itemClickListener depends on that pairing.
   */
  private List<PBShotMission>    missions;
  private List<PBShotMissionDetail> details;

  private MessageHandler handler = new MessageHandler(this);
  /**
   * Reads the mission from the tapped view's tag. indexOf compares with equals, so if two equal
   * missions are present the first one's detail opens.
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      PBShotMission mission = (PBShotMission) v.getTag();
      PBShotMissionDetail detail = details.get(missions.indexOf(mission));

      Intent intent = new Intent(ShotMissionFinishedActivity.this, ShotMissionDetailActivity.class);
      intent.putExtra(ShotMissionDetailActivity.KEY_MISSION, detail);
      startActivity(intent);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_shot_mission);
    // The shared mission-list layout is reused here, with this screen's own title.
    mTvTitle.setText(getString(R.string.shot_mission_finished_list_title));

    RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(RecyclerViewItemDecoration.DividerType.List, 1);
    itemDecoration.setDividerColor(getResources().getColor(R.color.ffl_common_bg));
    itemDecoration.setPadding(getResources().getDimensionPixelOffset(R.dimen.shot_mission_list_item_height), 0, 0, 0);
    mMissionList.addItemDecoration(itemDecoration);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Requires a logged-in user: user.uid is read with no null check.
    UserSession session = UserSession.getInstance();
    PBUser      user    = session.getUser();
    missionRequest = new ShotMissionApi();
    missionRequest.getFinishedMissions(user.uid, session.getToken(), new ListCallback());
  }

  @OnClick(R.id.action_head_back_btn)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_head_back_btn:
        finish();
        break;
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Messages that arrive after the activity is destroyed are ignored.
    if (isDestroy()) {
      return true;
    }
    switch (msg.what) {
      case MSG_ERROR:
        // Only the bar is hidden and the progress layout stays visible, so the message text takes
        // the spinner's place.
        mProgressBar.setVisibility(View.GONE);
        mTvMessage.setText((String) msg.obj);
        break;
      case MSG_LOAD_SUCCESS:
        // Builds missions in the same order as details. For example, details [d0, d1] give
        // missions [d0.mission, d1.mission], and tapping the second row maps back to d1.
        int size = details.size();
        missions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
          missions.add(details.get(i).mission);
        }
        MissionListAdapter adapter = new MissionListAdapter(ShotMissionFinishedActivity.this,
                                                            missions, itemClickListener);
        mLLProgressLayout.setVisibility(View.GONE);
        mMissionList.setVisibility(View.VISIBLE);
        mMissionList.setAdapter(adapter);
        break;
      case MSG_TOKEN_EXPIRED:
        ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
        // The list cannot load without a valid token, so the screen closes.
        finish();
        break;
    }
    return true;
  }

  private class ListCallback implements ResponseCallback {
    @Override
    public void onError(String url, int serverCode, int httpCode, String err) {
      handler.send(MSG_ERROR, err);
    }

    @Override
    public void onSuccess(byte[] data) {
      try {
        PBShotMissionDetailList list = PBShotMissionDetailList.ADAPTER.decode(data);
        // A null or empty list goes through the error path, so the user sees an empty-state
        // message instead of a blank list.
        if (list.details == null || list.details.size() == 0) {
          handler.send(MSG_ERROR, getString(R.string.shot_mission_finished_list_empty));
          return;
        }
        // details is set before the message is posted, so handleMessage reads the new list.
        details = list.details;
        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
      } catch (IOException e) {
        handler.send(MSG_ERROR, getString(R.string.get_data_fail));
      }
    }

    @Override
    public void onFailure(int code, String error) {
      handler.send(MSG_ERROR, error);
    }

    @Override
    public void onTokenTimeout(int code) {
      handler.sendEmptyMessage(MSG_TOKEN_EXPIRED);
    }
  }
}
