/*
 * Shows a list of app missions for the session user, loaded through MissionApi and refreshed by
 * pulling down, and opens a detail screen when a row is tapped. onCreate builds the list and calls
 * autoRefresh, whose handler runs loadMissions. The static ListCallback decodes the protobuf reply
 * and posts it to the UI thread, where it replaces missions and the adapter rows together. A tap
 * uses the detail already in detailCache or fetches it through DetailCallback behind a blocking
 * dialog. It then starts AppExperienceDetailActivity for result with request code 0. missions must
 * stay index-aligned with the adapter rows, because both tap handling and DetailCallback index it
 * by adapter position.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.adapter.app.AppMissionAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * App任务进行中Activity页
 */
@Deprecated
public class AppMissionExecutingActivity extends BaseActivity implements OnItemClickListener {
    /**
     * The callback of the most recent loadMissions call, kept so onDestroy can clear its weak
     * reference; each load replaces it, so only the newest one is cleared there.
     */
    private ListCallback listCallback;
    private MissionApi missionApi;
    private AppMissionAdapter missionAdapter;
    /**
     * Details keyed by mission id; LruCache's default sizing counts each entry as 1, so up to
     * 65536 details are kept, and a refresh never empties it, so a detail fetched once is reused
     * while the activity lives.
     */
    private LruCache<Integer, PBAndroidAppMissionDetail> detailCache;
    /**
     * Kept in the same order as the adapter rows; onItemClick and DetailCallback look missions up
     * by adapter position.
     */
    private ArrayList<PBAndroidAppMissionBase> missions;
    /**
     * Created anew for each detail request, cancelled by DetailCallback.postToUi and dismissed in
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;
    @BindView(R.id.loading_data_img)
    ImageView mLoadingDataImg;
    @BindView(R.id.load_data_layout)
    LinearLayout mLoadDataLayout;
    @BindView(R.id.app_mission_list)
    RecyclerView mAppMissionList;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mission_executing);
        Context context = getApplicationContext();
        // 初始化相关类
        missionApi = new MissionApi();
        missions = new ArrayList<>();
        detailCache = new LruCache<>(65536);
        // 初始化页面视图
        mActionHeadTitle.setText(R.string.home_money_app_mission_item_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAppMissionList.setLayoutManager(layoutManager);
        missionAdapter = new AppMissionAdapter(context, this);
        mAppMissionList.setAdapter(missionAdapter);
        // 设置页面刷新回调
        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMissions();
            }
        });
        mPullRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Clearing the weak reference turns any later reply to a pending list request into a
        // no-op, because ListCallback.postToUi posts nothing once activityRef.get() is null.
        if (listCallback != null) {
            listCallback.clear();
        }
        // A dialog still showing when the activity is destroyed would leak its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.load_data_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            // Retry button: hide the retry layout, show the loading image and request again;
            // ListCallback.showError shows the layout again if the adapter is still empty.
            case R.id.load_data_btn:
                mLoadingDataImg.setVisibility(View.VISIBLE);
                mLoadDataLayout.setVisibility(View.GONE);
                loadMissions();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position, Object item) {
        // position is valid here because missions and the adapter rows are replaced together in
        // the same UI-thread runnable.
        PBAndroidAppMissionBase base = missions.get(position);
        // A cache hit skips the network and opens the detail screen at once.
        PBAndroidAppMissionDetail detail = detailCache.get(base.mission.mid);
        if (detail == null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                // The dialog cannot be cancelled, so it blocks further taps until
                // DetailCallback.postToUi cancels it on any outcome.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(R.string.app_name);
                progressDialog.setMessage(getString(R.string.getting_data_tips));
                progressDialog.show();
                // 请求获取应用任务详情数据
                MissionApi missionApi = new MissionApi();
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                String token = session.getToken();
                // DetailCallback reads the mission id from missions at construction, while
                // position is still valid.
                missionApi.getMissionDetail(user.uid, token, base.mission.mid,
                        new DetailCallback(position));
            } else {
                // Without a network connection there is no dialog and no request, only a toast.
                ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
            }
        } else {
            Intent intent = new Intent(this, AppExperienceDetailActivity.class);
            // The detail is passed as is (Serializable). "index" identifies the row in the result
            // for request code 0.
            intent.putExtra("app_detail_key", detail.detail);
            intent.putExtra("index", position);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 加载应用任务列表
     */
    private void loadMissions() {
        // Expects UserSession to hold a user, since uid is read from getUser() without a null
        // check.
        UserSession userSession = UserSession.getInstance();
        int uid = userSession.getUser().uid;
        String token = userSession.getToken();
        // A new callback for each load; an older one still waiting keeps its own weak reference
        // and still posts its reply if the activity is alive.
        listCallback = new ListCallback(this);
        missionApi.getMissionList(uid, token, 2, listCallback);
    }

    /**
     * 应用任务列表页请求回调
     */
    private static class ListCallback implements ResponseCallback {
        /**
         * Weak so a pending request does not keep a closed activity alive; it is cleared after the
         * first delivery and by clear().
         */
        private WeakReference<AppMissionExecutingActivity> activityRef;
        private String errorMessage;

        public ListCallback(AppMissionExecutingActivity activity) {
            activityRef = new WeakReference<>(activity);
            // Resolved now, while the activity is known to be alive, because onError may run after
            // the activity is gone.
            errorMessage = activity.getString(R.string.net_unable_connect);
        }

        @Override
        public void onError(String msg, int code, int type, String tag) {
            // The server-side msg is ignored here and the generic network message is shown;
            // onFailure shows the message it receives instead.
            showError(errorMessage);
        }

        @Override
        public void onSuccess(byte[] msg) {
            // Decoding happens on the callback's thread into local lists; activity state is only
            // touched inside the posted runnable.
            final ArrayList<PBAndroidAppMissionBase> missions = new ArrayList<>();
            // One inner base per mission, in the same order as missions, which keeps adapter rows
            // and missions aligned.
            final ArrayList bases = new ArrayList<>();
            try {
                // A null or empty body leaves both lists empty, which is handled the same way as a
                // decode failure.
                if ((msg != null) && (msg.length > 0)) {
                    PBAndroidAppMissionBaseList baseList = PBAndroidAppMissionBaseList.ADAPTER.decode(msg);
                    missions.addAll(baseList.missionBase);
                    for (PBAndroidAppMissionBase base : missions) {
                        bases.add(base.base);
                    }
                }
            } catch (IOException e) {
                // 解析失败时按空列表处理
            }
            postToUi(new Runnable() {
                @Override
                public void run() {
                    AppMissionExecutingActivity activity = activityRef.get();
                    if (activity != null) {
                        // 隐藏后台加载图标
                        activity.mLoadingDataImg.setVisibility(View.GONE);
                        activity.mPullRefreshLayout.setVisibility(View.VISIBLE);
                        // An empty result keeps the current rows and missions as they are, so a
                        // refresh that returns nothing does not blank the list.
                        if (bases.size() > 0) {
                            activity.missions.clear();
                            activity.missions.addAll(missions);
                            activity.missionAdapter.updateItems(0, bases);
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            showError(errorMsg);
        }

        @Override
        public void onTokenTimeout(int code) {
            // On token timeout the activity is closed on the UI thread.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    AppMissionExecutingActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        private void showError(final String msg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    AppMissionExecutingActivity activity = activityRef.get();
                    if (activity != null) {
                        // 隐藏后台加载图标
                        activity.mLoadingDataImg.setVisibility(View.GONE);
                        // With no rows in the adapter the retry layout is shown; otherwise the
                        // list stays and the message is toasted.
                        if (activity.missionAdapter.getItemCount() <= 0) {
                            activity.mLoadDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastHelper.getInstance().show(activity, msg);
                        }
                    }
                }
            });
        }

        /**
         * Every list outcome passes through here: it runs the action, stops the refresh indicator
         * and then clears the reference, so each ListCallback delivers at most one result; if the
         * activity is already gone nothing is posted.
         */
        private void postToUi(final Runnable action) {
            // Read once; the posted runnable then holds the activity strongly until it has run.
            final AppMissionExecutingActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        action.run();
                        // 停止下拉刷新
                        activity.mPullRefreshLayout.refreshComplete();
                        activityRef.clear();
                    }
                });
            }
        }

        /**
         * Called from onDestroy so that a reply still pending finds no activity.
         */
        public void clear() {
            activityRef.clear();
        }
    }

    /**
     * Not static: it uses the activity's missions, detailCache and progressDialog directly. The
     * index and the mission id are captured at click time.
     */
    private class DetailCallback implements ResponseCallback {
        private int missionIndex;
        private final int missionId;

        public DetailCallback(int missionIndex) {
            this.missionIndex = missionIndex;
            // Called on the UI thread at click time; missionIndex must be within missions.
            this.missionId = missions.get(missionIndex).mission.mid;
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {
            // The server-side details are ignored and the generic network message is shown.
            showError(getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] bytes) {
            try {
                // 获取应用任务详情信息
                final PBAndroidAppMissionDetail detail =
                        PBAndroidAppMissionDetail.ADAPTER.decode(bytes);
                // The mission id was captured at click time, so a replaced list does not matter.
                // Cached by mid so later taps on the same mission skip the request.
                detailCache.put(missionId, detail);
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        int mid = missionId;
                        // Read back from the cache by the captured id rather than from the list,
                        // so a refresh in between cannot point it at another mission.
                        PBAndroidAppMissionDetail detail = detailCache.get(mid);
                        Intent intent = new Intent(AppMissionExecutingActivity.this,
                                AppExperienceDetailActivity.class);
                        intent.putExtra("app_detail_key", detail.detail);
                        // The click-time position is passed back as "index" so the result for
                        // request code 0 can identify the row.
                        intent.putExtra("index", missionIndex);
                        startActivityForResult(intent, 0);
                    }
                });
            } catch (IOException e) {
                // A reply that cannot be decoded is logged and shown as the get_data_fail toast.
                Logger.d(getClass().getSimpleName(), e.toString());
                showError(getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int i, String s) {
            // Shows the failure message as received.
            showError(s);
        }

        @Override
        public void onTokenTimeout(int i) {
            // On token timeout the activity is closed.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        private void showError(final String msg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(AppMissionExecutingActivity.this, msg);
                }
            });
        }

        /**
         * Every detail outcome passes through here, so the blocking dialog is cancelled before a
         * toast, the detail screen or finish.
         */
        private void postToUi(final Runnable action) {
            AppMissionExecutingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once isDestroy() reports true, neither cancel nor the action runs; onDestroy
                    // has already dismissed the dialog.
                    if (isDestroy()) {
                        return;
                    }
                    progressDialog.cancel();
                    action.run();
                }
            });
        }
    }
}
