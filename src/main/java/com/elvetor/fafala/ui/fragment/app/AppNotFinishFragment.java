/*
 * Shows the signed-in user's missions that are still in progress, fetched from the server with a
 * list argument of 2. They appear in a pull-to-refresh list, and tapping one opens a detail
 * screen. Every load goes through loadData, whether it comes from the automatic refresh in
 * onViewCreated, a pull, the retry button or an event-bus message. MissionListCallback fills
 * missionList and the adapter in the same order, so an adapter position indexes missionList. A tap
 * looks up the mission's detail in detailCache by mission id; on a miss it fetches the detail
 * behind a blocking dialog, and MissionDetailCallback caches it and opens the screen.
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
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.activity.app.AppNotFinishDeatilActivity;
import com.elvetor.fafala.ui.activity.app.AppUploadSsNotFinishDetailActivity;
import com.elvetor.fafala.ui.adapter.app.AppMissionAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function: app任务执行中页面.
 */
public class AppNotFinishFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.app_mission_list)
    RecyclerView mAppMissionList;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;

    @BindView(R.id.loading_data_img)
    ImageView mLoadingDataImg;

    @BindView(R.id.load_data_layout)
    LinearLayout mLoadDataLayout;

    @BindView(R.id.no_task_layout)
    LinearLayout mNoTaskLayout;

    /**
     * Shared by every list load, while each detail request creates its own MissionApi.
     */
    private MissionApi missionApi;

    /**
     * Holds the latest list callback so that onDestroyView can cut its link to this fragment.
     */
    private MissionListCallback listCallback;

    /**
     * Holds the full mission records in adapter order, and onItemClick and MissionDetailCallback
     * index it by the clicked position.
     */
    private ArrayList<PBAndroidAppMissionBase> missionList;

    private AppMissionAdapter adapter;

    /**
     * Holds the dialog of the detail request in flight, which MissionDetailCallback cancels before
     * handling any result.
     */
    private ProgressDialog progressDialog;

    /**
     * Caches mission details keyed by mission id, so that a repeat tap can open the screen without
     * a request.
     */
    private LruCache<Integer,
    PBAndroidAppMissionDetail> detailCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        missionApi = new MissionApi();
        missionList = new ArrayList<PBAndroidAppMissionBase>();
        // With LruCache's default size of one per entry, this holds up to 65536 details before
        // evicting the least recently used one.
        detailCache = new LruCache<Integer, PBAndroidAppMissionDetail>(65536);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_mission_executing;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAppMissionList.setLayoutManager(layoutManager);
        // The fragment itself is the click listener, so taps arrive in onItemClick.
        RecyclerView.Adapter appMissionAdapter = new AppMissionAdapter(getActivity(), this);
        adapter = (AppMissionAdapter) appMissionAdapter;
        mAppMissionList.setAdapter(appMissionAdapter);

        // Every pull, and the autoRefresh below, reaches the server only through loadData.
        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }
        });

        // Starts the first load as soon as the view exists and shows the refresh indicator.
        mPullRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending list callback's fragment reference so that a late response touches no
        // released views. refreshComplete then stops any indicator still running.
        if (listCallback != null) {
            listCallback.clear();
        }

        mPullRefreshLayout.refreshComplete();
        super.onDestroyView();

    }

    /**
     * The retry button is shown by showError when a load fails with an empty list. This swaps it
     * for the loading image and loads again.
     */
    @OnClick(R.id.load_data_btn)
    public void onClick() {
        mLoadingDataImg.setVisibility(View.VISIBLE);
        mLoadDataLayout.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onItemClick(View view, int position, Object tag) {
        // The position comes from the adapter, which matches missionList index for index.
        PBAndroidAppMissionBase missionData = missionList.get(position);

        PBAndroidAppMissionDetail app = detailCache.get(missionData.mission.mid);
        // On a cache miss the tap only starts a request, and the screen opens later from
        // MissionDetailCallback.
        if (app == null){
            boolean isConnected = NetworkUtils.isNetworkConnected(getActivity());
            // Without a connection nothing is requested and only a toast is shown.
            if (!isConnected) {
                ToastHelper.getInstance().show(getActivity(), getString(R.string.net_unable_connect));
                return;
            }

            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so back cannot close it; it stays until MissionDetailCallback's
            // runOnUi cancels it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.getting_data_tips));
            progressDialog.show();

            MissionApi api = new MissionApi();
            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            String ssid = session.getToken();
            // The callback records the mission at this position now, before the list can change.
            MissionDetailCallback callback = new MissionDetailCallback(position);

            api.getMissionDetail(user.uid, ssid, missionData.mission.mid, callback);
            return;
        }

        Intent intent;
        // On a cache hit, mission type 2 or app type 3 sends the whole detail to the upload
        // screen, while anything else passes only its detail field.
        if((missionData.mission.missionType.intValue() == 2)
                || (missionData.base.appType.intValue() == 3)) {
            intent = new Intent(getActivity(), AppUploadSsNotFinishDetailActivity.class);
            intent.putExtra("app_detail_key", app);
        } else {
            intent = new Intent(getActivity(), AppNotFinishDeatilActivity.class);
            intent.putExtra("app_detail_key", app.detail);
        }

        startActivity(intent);
    }

    /**
     * Function: load data from server.
     */
    private void loadData() {
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();

        // Without a signed-in user no request is made. The loading and retry views are hidden, the
        // refresh indicator is stopped, and the list is left as it was.
        if (user != null) {
            int uid =  user.uid;
            String ssid = session.getToken();
            // A new callback replaces the field on each load, so onDestroyView only detaches the
            // latest one.
            listCallback = new MissionListCallback(this);
            missionApi.getMissionList(uid, ssid, 2, listCallback);
        } else {
            mLoadingDataImg.setVisibility(View.GONE);
            mLoadDataLayout.setVisibility(View.GONE);
            mPullRefreshLayout.refreshComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissionEvent(MissionStatusEvent missionStatusEvent) {
        // Statuses 1 and 5 trigger a reload. It is skipped while a refresh is already running, so
        // two list requests do not overlap.
        if ((missionStatusEvent.status == 1)
                || (missionStatusEvent.status == 5)) {
            if (! mPullRefreshLayout.isRefreshing()) {
                loadData();
            }
        } else  if ((missionStatusEvent.status == 3)
                || (missionStatusEvent.status == 2))
        {
            // Statuses 3 and 2 drop the item from the adapter and from missionList, whose indexes
            // the click takes from the adapter. The empty layout appears once nothing is left.
            adapter.removeApp(missionStatusEvent.packageName);
            // Walking backward keeps the indexes not yet visited valid after a removal. Every
            // entry with a matching package name is removed, not just the first.
            for (int i = missionList.size() - 1; i >= 0; --i) {
                String packageName = missionList.get(i).base.packageName;
                if (packageName != null && packageName.equals(missionStatusEvent.packageName)) {
                    missionList.remove(i);
                }
            }
            if (adapter.getItemCount() == 0) {
                mNoTaskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(UserEvent statusEvent) {
        // Status 5 reloads like a mission event. Statuses 2, -4002 and -4001 empty the adapter
        // only, leaving missionList and the other views as they are.
        if (statusEvent.status == 5) {
            if (! mPullRefreshLayout.isRefreshing()) {
                loadData();
            }
        } else if ((statusEvent.status == 2) ||
                (statusEvent.status == -4002) ||
                (statusEvent.status == -4001)) {
            adapter.clear();
        }
    }

    /**
     * Static, with a weak reference, so a pending list request does not hold the fragment. It
     * delivers at most one result to the fragment and then forgets it.
     */
    private static class MissionListCallback implements ResponseCallback {
        private WeakReference<AppNotFinishFragment> fragmentRef;
        private String emptyMessage;

        public MissionListCallback(AppNotFinishFragment fragment) {
            this.fragmentRef = new WeakReference<AppNotFinishFragment>(fragment);
            // Read now, while the fragment is attached, because getString needs an attached
            // fragment and onError may run after it is gone.
            this.emptyMessage = fragment.getString(R.string.net_unable_connect);
        }

        @Override
        public void onError(String errorMessage, int statusCode, int errorCode, String stackMessage) {
            // Transport errors show the fixed no-connection text, whereas server failures in
            // onFailure show the server's message.
            showError(this.emptyMessage);
        }

        @Override
        public void onSuccess(final byte[] result) {
            final ArrayList<PBAndroidAppMissionBase> missionBases = new ArrayList<PBAndroidAppMissionBase>();
            final ArrayList<PBAppMission> missions = new ArrayList<PBAppMission>();
            final ArrayList baseInfos = new ArrayList();
            // A null, empty or undecodable response leaves all three lists empty, and the UI step
            // below shows that as the no-task layout. The IOException is swallowed.
            if (result != null && result.length > 0) {
                try {
                    PBAndroidAppMissionBaseList missionResult = PBAndroidAppMissionBaseList.ADAPTER.decode(result);
                    missionBases.addAll(missionResult.missionBase);
                    for(int i=0; i<missionBases.size(); ++i) {
                        PBAndroidAppMissionBase missionData = missionBases.get(i);
                        // Base and mission parts are split out of each record. The adapter gets
                        // only the base parts, in the same order as missionBases.
                        baseInfos.add(missionData.base);
                        missions.add(missionData.mission);
                    }

                } catch (IOException e) {
                }
            }

            runOnUi(new Runnable() {
                @Override
                public void run() {
                    AppNotFinishFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.mLoadingDataImg.setVisibility(View.GONE);
                        // Only a non-empty result replaces missionList and the adapter items. An
                        // empty one shows the no-task layout and leaves the earlier items in
                        // place.
                        if(baseInfos.size() > 0) {
                            fragment.missionList.clear();
                            fragment.missionList.addAll(missionBases);

                            fragment.adapter.updateItems(0, baseInfos);
                            fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
                            fragment.mNoTaskLayout.setVisibility(View.GONE);
                        } else {
                            fragment.mNoTaskLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            showError(errorMessage);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            // With no action, this only stops the refresh indicator and detaches the fragment.
            runOnUi(null);
        }

        private void showError(final String errorMessage) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    AppNotFinishFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.mLoadingDataImg.setVisibility(View.GONE);
                        // An empty list gets the retry layout, while a list still showing items
                        // keeps them and gets a toast.
                        if(fragment.adapter.getItemCount() <= 0) {
                            fragment.mLoadDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastHelper.getInstance().show(fragment.getActivity(), errorMessage);
                        }
                    }
                }
            });
        }

        private void runOnUi(final Runnable action) {
            AppNotFinishFragment fragment = fragmentRef.get();
            // If the fragment was released or has no activity, nothing is posted and the indicator
            // is not stopped here.
            Activity activity = fragment == null ? null : fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, since clear() may have run between
                        // posting and running.
                        AppNotFinishFragment fragment = fragmentRef.get();
                        if (fragment == null) {
                            return;
                        }

                        if (action != null) {
                            action.run();
                        }

                        // Every delivered result, success or error, ends the pull-to-refresh
                        // animation.
                        fragment.mPullRefreshLayout.refreshComplete();

                        // Only the first result is delivered to the fragment.
                        fragmentRef.clear();
                    }
                });
            }
        }

        public void clear() {
            fragmentRef.clear();
        }
    }

    /**
     * An inner class holding the fragment strongly, so it reads missionList, detailCache and
     * progressDialog directly. One instance is created per tap that missed the cache.
     */
    private class MissionDetailCallback implements ResponseCallback {
        private  int position;
        private PBAndroidAppMissionBase requestedMission;

        public MissionDetailCallback(int position) {
            this.position = position;
            this.requestedMission = missionList.get(position);
        }

        @Override
        public void onError(String errorMessage, int statusCode, int errorCode, String stackMessage) {
            // isAdded guards getString, which needs an attached fragment.
            if (isAdded()) {
                showToast(getString(R.string.net_unable_connect));
            }
        }

        @Override
        public void onSuccess(byte[] result) {
            try {
                // Decoding runs on the calling thread. A decode failure is logged and reported as
                // a toast, and showToast still cancels the dialog.
                final PBAndroidAppMissionDetail detail = PBAndroidAppMissionDetail.ADAPTER.decode(result);
                PBAndroidAppMissionBase missionBase = requestedMission;
                PBAppMission mission = missionBase.mission;
                // Cached under the id of the mission captured at click time, so a later tap on
                // that mission skips the request.
                detailCache.put(mission.mid, detail);

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The posted task uses the mission captured at click time and reads the
                        // detail back from the cache.
                        int position = MissionDetailCallback.this.position;
                        int missionId;
                        PBAppMission mission = requestedMission.mission;
                        missionId  = mission.mid;
                        PBAndroidAppMissionDetail appMission = detailCache.get(missionId);

                        Intent intent;
                        // Types 2 and 3 go to the upload screen with the whole detail and are
                        // removed from the cache, so the next tap fetches them again. Other types
                        // keep their cache entry and pass only the detail field.
                        if((mission.missionType.intValue() == 2)
                                || (mission.missionType.intValue() == 3)) {
                            detailCache.remove(missionId);
                            intent = new Intent(getActivity(), AppUploadSsNotFinishDetailActivity.class);
                            intent.putExtra("app_detail_key", appMission);
                        } else {
                            intent = new Intent(getActivity(), AppNotFinishDeatilActivity.class);
                            intent.putExtra("app_detail_key", appMission.detail);
                        }

                        startActivity(intent);
                    }
                });
            } catch (IOException e) {
                Logger.d(getClass().getSimpleName(), e.toString());
                if (isAdded()) {
                    showToast(getString(R.string.get_data_fail));
                }
            }

        }

        @Override
        public void onFailure(int serverErrorCode, String errorMessage) {
            // Shows the server's message. Once the fragment has no activity, runOnUi returns early
            // and nothing is shown.
            showToast(errorMessage);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            // Only the dialog is cancelled, and no screen opens.
            runOnUi(null);
        }

        private void showToast(final String errorMessage) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getActivity(), errorMessage);
                }
            });
        }

        private void runOnUi(final Runnable action) {
            // With no activity nothing is posted, and the dialog is left as it is.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelled before the action runs, so the dialog is gone by the time a toast
                    // shows or a screen opens.
                    progressDialog.cancel();

                    if (action != null) {
                        action.run();
                    }
                }
            });
        }
    }
}
