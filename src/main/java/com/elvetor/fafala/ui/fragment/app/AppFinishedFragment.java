/*
 * Shows the user's finished app missions in a pull-to-refresh list and opens a detail screen for a
 * tapped row. A pull or the retry button calls loadMissions. Its ListCallback decodes the list on
 * the reply's thread and posts the result to the UI thread. The missions list and the adapter's
 * rows are kept in step by index, which onItemClick relies on. A tap checks detailCache first and
 * fetches over the network only on a miss, through DetailCallback, which caches the detail and
 * then opens the screen. Event bus subscribers reload the list, drop rows or redraw them when
 * mission or user state changes.
 */
package com.elvetor.fafala.ui.fragment.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.activity.app.AppFinishedDetailActvity;
import com.elvetor.fafala.ui.activity.app.AppUploadFinishDetailActivity;
import com.elvetor.fafala.ui.adapter.app.AppMissionAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppFinishedFragment extends BaseFragment implements OnItemClickListener {

  @BindView(R.id.app_mission_list) RecyclerView mAppMissionList;
  @BindView(R.id.pull_refresh_layout) PullRefreshLayout mPullRefreshLayout;
  @BindView(R.id.loading_data_img) ImageView mLoadingDataImg;
  @BindView(R.id.load_data_layout) LinearLayout mLoadDataLayout;
  @BindView(R.id.no_task_layout) LinearLayout mNoTaskLayout;

  private AppMissionAdapter adapter;
  private ProgressDialog progressDialog;
  private MissionApi missionApi;
  /**
   * Mission entries in the same order as the adapter's rows, so a row position indexes this list;
   * replaced only by a non-empty load.
   */
  private ArrayList<PBAndroidAppMissionBase> missions;
  // Already loaded mission details, keyed by mission id
  private LruCache<Integer, PBAndroidAppMissionDetail> detailCache;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    missionApi = new MissionApi();
    missions = new ArrayList<>();
    // Sized by entry count, since LruCache counts each entry as one unless sizeOf is overridden.
    detailCache = new LruCache<>(65536);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_app_mission_executing;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    // 1 is the vertical orientation constant, so rows stack top to bottom.
    layoutManager.setOrientation(1);
    mAppMissionList.setLayoutManager(layoutManager);
    adapter = new AppMissionAdapter(getActivity(), this);
    mAppMissionList.setAdapter(adapter);
    mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        loadMissions();
      }
    });
    // Triggers onRefreshBegin, so the first load starts as soon as the view exists.
    mPullRefreshLayout.autoRefresh();
  }

  @Override public void onDestroyView() {
    // Clearing the callback's reference turns any late list reply into a no-op instead of touching
    // views that are about to be unbound.
    if (loadCallback != null) {
      loadCallback.release();
    }
    mPullRefreshLayout.refreshComplete();
    super.onDestroyView();
  }

  /**
   * Retry button shown by ListCallback.showError when a load fails with no rows: it swaps the
   * retry layout for the loading image and loads again.
   */
  @OnClick({ R.id.load_data_btn }) public void onClick() {
    mLoadingDataImg.setVisibility(View.VISIBLE);
    mLoadDataLayout.setVisibility(View.GONE);
    loadMissions();
  }

  @Override public void onItemClick(View itemView, int position, Object data) {
    // The row position indexes missions directly, which holds only while missions mirrors the
    // adapter.
    PBAndroidAppMissionBase base = missions.get(position);
    PBAndroidAppMissionDetail detail = detailCache.get(base.mission.mid);
    // On a cache miss, offline shows a toast and nothing else; online shows a non-cancelable
    // dialog that DetailCallback cancels when it posts its result or error to the UI thread.
    if (detail == null) {
      if (NetworkUtils.isNetworkConnected(getActivity())) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(getString(R.string.getting_data_tips));
        progressDialog.show();
        MissionApi api = new MissionApi();
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        String token = session.getToken();
        api.getMissionDetail(user.uid, token, base.mission.mid, new DetailCallback(position));
      } else {
        ToastHelper.getInstance().show(getActivity(), getString(R.string.net_unable_connect));
      }
    } else {
      Intent intent;
      PBAppMission mission = detail.mission;
      // Mission types 2 and 3 open the upload-finish screen and all others open the general
      // finished screen; DetailCallback makes the same choice.
      if (mission.missionType == 2 || mission.missionType == 3) {
        intent = new Intent(getActivity(), AppUploadFinishDetailActivity.class);
      } else {
        intent = new Intent(getActivity(), AppFinishedDetailActvity.class);
      }
      intent.putExtra("mission_detail_key", detail);
      startActivity(intent);
    }
  }

  /**
   * Each call replaces loadCallback, so only the newest request can be released by onDestroyView.
   * With no signed-in user, nothing is requested and the pull indicator is stopped so it does not
   * keep spinning.
   */
  private void loadMissions() {
    UserSession session = UserSession.getInstance();
    PBUser pbUser = session.getUser();
    if (pbUser != null) {
      int uid = pbUser.uid;
      String token = session.getToken();
      loadCallback = new ListCallback(this);
      missionApi.getMissionList(uid, token, 1, loadCallback);
    } else {
      mLoadingDataImg.setVisibility(View.GONE);
      mLoadDataLayout.setVisibility(View.GONE);
      mPullRefreshLayout.refreshComplete();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMissionListEvent(
      final MissionStatusEvent event) {
    // Status 1 reloads unless a pull is already running, which avoids a second request; statuses 2
    // and 3 drop the rows for the event's package without a reload.
    if (event.status == 1) {
      if (!mPullRefreshLayout.isRefreshing()) {
        loadMissions();
      }
    } else if (event.status == 3
        || event.status == 2) {
      adapter.removeApp(event.packageName);
      // The same rows leave missions, whose indexes onItemClick takes from the adapter.
      for (int i = missions.size() - 1; i >= 0; --i) {
        String packageName = missions.get(i).base.packageName;
        if (packageName != null && packageName.equals(event.packageName)) {
          missions.remove(i);
        }
      }
      // The empty layout is hidden again only by the next non-empty load.
      if (adapter.getItemCount() == 0) {
        mNoTaskLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMissionStatusEvent(
      UserEvent event) {
    // Status 5 reloads the list; statuses 2, -4002 and -4001 only redraw existing rows through
    // adapter.refresh.
    if (event.status == 5) {
      if (!mPullRefreshLayout.isRefreshing()) {
        loadMissions();
      }
    } else if (event.status == 2
        || event.status == -4002
        || event.status == -4001) {
      adapter.refresh();
    }
  }

  private ListCallback loadCallback;

  /**
   * Static, with a weak reference, so a pending request does not keep the fragment alive. The
   * reference is cleared once a result has run on the UI thread, and each posted runnable
   * re-checks it, so one instance delivers at most once.
   */
  private static class ListCallback implements ResponseCallback {

    private WeakReference<AppFinishedFragment> fragmentRef;
    private String errorMessage;

    public ListCallback(AppFinishedFragment fragment) {
      super();
      fragmentRef = new WeakReference<>(fragment);
      // Read in the constructor because the fragment may be gone by the time onError runs.
      errorMessage = fragment.getString(R.string.net_unable_connect);
    }

    @Override public void onError(String message, int error, int errorCode, String msg) {
      showError(errorMessage);
    }

    @Override public void onSuccess(final byte[] data) {
      // Filled on the reply's thread; bases holds each mission's base entry and is the list handed
      // to the adapter.
      final ArrayList<PBAndroidAppMissionBase> missionBases = new ArrayList<>();
      final ArrayList<PBAndroidAppBase> bases = new ArrayList<>();
      if (data != null && data.length > 0) {
        try {
          PBAndroidAppMissionBaseList tempList = PBAndroidAppMissionBaseList.ADAPTER.decode(data);
          missionBases.addAll(tempList.missionBase);
          for (int i = 0; i < missionBases.size(); i++) {
            bases.add(missionBases.get(i).base);
          }
        } catch (IOException e) {
          // an undecodable response is shown like an empty list
        }
      }
      postToMainThread(new Runnable() {
        @Override public void run() {
          AppFinishedFragment fragment = fragmentRef.get();
          if (fragment != null) {
            fragment.mLoadingDataImg.setVisibility(View.GONE);
            // An empty or undecodable reply leaves the previous missions and rows in place and
            // only shows the empty layout.
            if (bases.size() > 0) {
              fragment.missions.clear();
              fragment.missions.addAll(missionBases);
              fragment.adapter.updateItems(0, bases);
              fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
              fragment.mNoTaskLayout.setVisibility(View.GONE);
            } else {
              fragment.mNoTaskLayout.setVisibility(View.VISIBLE);
            }
          }
        }
      });
    }

    @Override public void onFailure(int code, final String message) {
      showError(message);
    }

    @Override public void onTokenTimeout(int code) {
      // A null task still stops the pull indicator and ends this callback.
      postToMainThread(null);
    }

    private void showError(final String message) {
      postToMainThread(new Runnable() {
        @Override public void run() {
          AppFinishedFragment fragment = fragmentRef.get();
          if (fragment != null) {
            fragment.mLoadingDataImg.setVisibility(View.GONE);
            // With no rows shown, the retry layout appears; otherwise the existing rows stay and
            // the error is shown as a toast.
            if (fragment.adapter.getItemCount() <= 0) {
              fragment.mLoadDataLayout.setVisibility(View.VISIBLE);
            } else {
              ToastHelper.getInstance().show(fragment.getActivity(), message);
            }
          }
        }
      });
    }

    /**
     * Runs task on the UI thread, then stops the pull indicator and clears the reference, as long
     * as the fragment is still reachable. If the activity is already gone when posting, nothing
     * runs and the reference is kept.
     */
    private void postToMainThread(final Runnable task) {
      AppFinishedFragment fragment = fragmentRef.get();
      Activity activity = fragment == null ? null : fragment.getActivity();
      if (activity != null) {
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // Read again on the UI thread because release may have cleared it while the post was
            // queued.
            AppFinishedFragment fragment = fragmentRef.get();
            if (fragment != null) {
              if (task != null) {
                task.run();
              }
              fragment.mPullRefreshLayout.refreshComplete();
              fragmentRef.clear();
            }
          }
        });
      }
    }

    public void release() {
      fragmentRef.clear();
    }
  }

  /**
   * An inner class, so it uses the fragment's progressDialog, detailCache and missions directly
   * and holds the fragment until the request finishes.
   */
  private class DetailCallback implements ResponseCallback {

    private int position;
    private PBAndroidAppMissionBase requestedMission;

    public DetailCallback(int position) {
      this.position = position;
      // Captured now because events can shorten missions, and a load can replace it, before the
      // reply arrives.
      this.requestedMission = missions.get(position);
    }

    @Override public void onError(String message, int error, int errorCode, String msg) {
      if (isAdded()) {
        // isAdded guards getString, which needs an attached fragment.
        showError(getString(R.string.net_unable_connect));
      }
    }

    @Override public void onSuccess(byte[] data) {
      try {
        // Decoding and caching run on the reply's thread; only choosing and starting the screen is
        // posted to the UI thread.
        PBAndroidAppMissionDetail detail = PBAndroidAppMissionDetail.ADAPTER.decode(data);
        // The mission captured at click time is used when the response arrives, and the detail is
        // cached under that mission's id.
        PBAndroidAppMissionBase base = requestedMission;
        detailCache.put(base.mission.mid, detail);
        postToMainThread(new Runnable() {
          @Override public void run() {
            int mid = requestedMission.mission.mid;
            PBAndroidAppMissionDetail detail = detailCache.get(mid);
            Intent intent;
            PBAppMission mission = detail.mission;
            if (mission.missionType == 2 || mission.missionType == 3) {
              intent = new Intent(getActivity(), AppUploadFinishDetailActivity.class);
            } else {
              intent = new Intent(getActivity(), AppFinishedDetailActvity.class);
            }
            intent.putExtra("mission_detail_key", detail);
            startActivity(intent);
          }
        });
      } catch (IOException e) {
        // The decode error is only logged; the user sees a generic failure toast when the fragment
        // is attached.
        Logger.d(getClass().getSimpleName(), e.toString());
        if (isAdded()) {
          showError(getString(R.string.get_data_fail));
        }
      }
    }

    @Override public void onFailure(int code, String message) {
      showError(message);
    }

    @Override public void onTokenTimeout(int code) {
      postToMainThread(null);
    }

    private void showError(final String message) {
      postToMainThread(new Runnable() {
        @Override public void run() {
          ToastHelper.getInstance().show(getActivity(), message);
        }
      });
    }

    private void postToMainThread(final Runnable task) {
      Activity activity = getActivity();
      if (activity == null) {
        return;
      }
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          // Dismissed before the task runs, so the toast or new screen is not left behind the
          // dialog.
          progressDialog.cancel();
          if (task != null) {
            task.run();
          }
        }
      });
    }
  }
}
