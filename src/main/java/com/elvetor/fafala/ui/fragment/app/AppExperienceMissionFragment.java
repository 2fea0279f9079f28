/*
 * Shows a paginated list of app missions from MissionApi, leaving out apps the user has already
 * installed or is downloading. A pull-to-refresh first loads the installed apps from
 * AppInstalledDao on a background task, then asks for the first page with timestamp 0. Later pages
 * are asked for with the release time of the last app the server sent. Each request gets a fresh
 * MissionListCallback that holds the fragment weakly and reports on the UI thread, where it
 * updates the adapter, Paginate and the empty or error layouts. Tapping an item opens a detail
 * screen, fetching and caching the app detail first when needed, and EventBus events remove items
 * or start a refresh.
 */
package com.elvetor.fafala.ui.fragment.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.paginate.Paginate;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.dao.AppInstalledDao;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.ui.activity.app.AppExperienceDetailActivity;
import com.elvetor.fafala.ui.activity.app.AppUploadSsMissionDetailActivity;
import com.elvetor.fafala.ui.adapter.app.AppMissionAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.LoadingFooterProvider;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppExperienceMissionFragment extends BaseFragment implements Paginate.Callbacks, OnItemClickListener {

    @BindView(R.id.loading_data_img) ImageView mLoadingDataImg;
    @BindView(R.id.load_data_layout) LinearLayout mLoadDataLayout;
    @BindView(R.id.mission_list) RecyclerView mMissionListView;
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.no_task_layout) LinearLayout mNoTaskLayout;

    private AppMissionAdapter mAdapter;
    private MissionApi mDataService;
    private MissionListCallback mListCallback;
    private LoadInstalledAppsTask mLoadTask;
    private Paginate mPaginate;

    private ProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Package name to installed-app record. It stays null until LoadInstalledAppsTask has run,
     * which is why the first refresh loads it. It is written from that task and from the
     * background onPackageChanged subscriber, hence a concurrent map.
     */
    private ConcurrentHashMap<String, AppInstalledBean> mInstalledApps;
    /**
     * Release time of the last app in the latest page as the server sent it, before filtering;
     * getMissionList gets it to ask for the next page.
     */
    private int mLastReleaseTime;
    /**
     * True while a next-page request is out; Paginate reads it through isLoading so it does not
     * start a second one.
     */
    private boolean mLoading;
    private boolean mAllLoaded;
    /**
     * Set when a later page fails; hasLoadedAllItems turns it off again and re-enables Paginate.
     */
    private boolean mLoadFailed;
    // App details already fetched, keyed by app id
    private LruCache<Integer, PBAndroidAppDetail> mDetailCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mDataService = new MissionApi();
        // This LruCache uses the default entry size of one, so the bound is a count of details,
        // not bytes.
        mDetailCache = new LruCache<>(131072);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_mission_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMissionListView.setLayoutManager(manager);
        mAdapter = new AppMissionAdapter(mContext, this);
        mMissionListView.setAdapter(mAdapter);
        mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The installed apps must be known before the list can be filtered
                if (mInstalledApps == null) {
                    mLoadTask = new LoadInstalledAppsTask();
                    mLoadTask.execute();
                } else {
                    loadMissions(0);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only allowed when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMissionListView, header);
            }
        });
        // The first refresh starts shortly after the view is created; the null check covers the
        // view having been unbound before the delay ran.
        mPullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshLayout != null) {
                    mPullRefreshLayout.autoRefresh();
                }
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        // A cancelled task does not go on to load the first page for a destroyed view.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        // Only the most recent list callback can be pending here. Clearing its reference makes a
        // late response skip all view updates.
        if (mListCallback != null) {
            mListCallback.clear();
        }
        // Ends a refresh indicator that may still be running, since the cleared callback will
        // never end it.
        mPullRefreshLayout.refreshComplete();
        if (mPaginate != null) {
            mPaginate.unbind();
            mPaginate = null;
        }
        // Cached details go with the view, so after it is recreated a tapped app's detail is
        // fetched again.
        mDetailCache.evictAll();
        super.onDestroyView();
    }

    /**
     * Retry button of the load-failure layout: it swaps that layout for the loading image and asks
     * for the first page again.
     */
    @OnClick(R.id.load_data_btn) protected void onClick() {
        mLoadingDataImg.setVisibility(View.VISIBLE);
        mLoadDataLayout.setVisibility(View.GONE);
        loadMissions(0);
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        final PBAndroidAppBase base = mAdapter.getItem(position);
        // Details are cached by app id, so a second tap on the same app opens its screen at once
        // without a request.
        PBAndroidAppDetail detail = mDetailCache.get(base.aid);
        if (detail == null) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                // The user cannot dismiss the dialog; AppDetailCallback cancels it when the reply
                // reaches the UI thread.
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setTitle(R.string.app_name);
                mProgressDialog.setMessage(getString(R.string.getting_data_tips));
                mProgressDialog.show();
                MissionApi api = new MissionApi();
                api.getAppDetail(base.aid, new AppDetailCallback(base));
            } else {
                ToastHelper.getInstance().show(mContext, mContext.getString(R.string.net_unable_connect));
            }
        } else {
            Intent intent;
            // App types 2 and 3 open AppUploadSsMissionDetailActivity and any other type opens
            // AppExperienceDetailActivity; AppDetailCallback.onSuccess makes the same choice.
            if (detail.base.appType != 3
                    && detail.base.appType != 2) {
                intent = new Intent(getActivity(), AppExperienceDetailActivity.class);
                intent.putExtra("app_detail_key", detail);
            } else {
                intent = new Intent(getActivity(), AppUploadSsMissionDetailActivity.class);
                intent.putExtra("app_detail_key", detail);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Called by Paginate near the end of the list, and by MissionListCallback when a later
        // page filtered down to nothing. Both continue from mLastReleaseTime.
        mLoading = true;
        loadMissions(mLastReleaseTime);
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // After a later page fails, Paginate has been told there is no more data. The next time it
        // asks, loading is enabled again so a further scroll retries, while this call still
        // returns the current mAllLoaded.
        if (mLoadFailed) {
            mLoadFailed = false;
            mPaginate.setHasMoreDataToLoad(true);
        }
        return mAllLoaded;
    }

    /**
     * Reads the current user's installed apps (uid 0 when nobody is logged in) on a background
     * thread and fills mInstalledApps. It then loads the first page on the UI thread.
     */
    private class LoadInstalledAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            PBUser user = UserSession.getInstance().getUser();
            int uid = user == null ? 0 : user.uid;
            AppInstalledDao dao = new AppInstalledDao();
            ArrayList<AppInstalledBean> apps = dao.getInstalledApps(uid);
            mInstalledApps = new ConcurrentHashMap<>();
            for (int i = 0; i < apps.size(); ++i) {
                AppInstalledBean app = apps.get(i);
                mInstalledApps.put(app.getPackageName(), app);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mLoadTask = null;
            if (!isCancelled()) {
                loadMissions(0);
            }
        }
    }

    /**
     * Each call clears the callback it replaces, so a superseded reply is dropped and the one
     * left can be cleared in onDestroyView.
     */
    private void loadMissions(int updateTimeStamp) {
        if (mListCallback != null) {
            mListCallback.clear();
        }
        mListCallback = new MissionListCallback(this, updateTimeStamp);
        // A timestamp of 0 asks for the first page and makes the callback replace the list; a
        // release time asks for the page after it.
        mDataService.getMissionList(updateTimeStamp, mListCallback);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPackageChanged(PackageInstalledEvent event) {
        // This runs on an EventBus background thread, so the database read stays off the main
        // thread; the adapter change is posted back to the UI thread.
        PBUser user = UserSession.getInstance().getUser();
        int uid = user == null ? 0 : user.uid;
        AppInstalledDao dao = new AppInstalledDao();
        AppInstalledBean bean = dao.getInstalledApp(uid, event.packageName);
        // Before the installed apps are first loaded the map is null, and the package is only
        // removed from the adapter.
        if (mInstalledApps != null) mInstalledApps.put(event.packageName, bean);
        final Activity activity = getActivity();
        if (activity != null) {
            final String packageName = event.packageName;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.removeApp(packageName);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissionUpdate(MissionStatusEvent event) {
        // Statuses 1 and 2 remove the app from the list; when the last item goes, the no-task
        // layout is shown.
        if (event.status == 1
                || event.status == 2) {
            mAdapter.removeApp(event.packageName);
            if (mAdapter.getItemCount() == 0) {
                mNoTaskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadError(UserEvent event) {
        // A UserEvent with status 2, -4002 or -4001 starts a refresh unless one is already
        // running.
        if ((event.status == 2
                || event.status == -4002
                || event.status == -4001)
                && !mPullRefreshLayout.isRefreshing()) {
            mPullRefreshLayout.autoRefresh();
        }
    }

    /**
     * Static, and holding the fragment only through a WeakReference, so a pending request does not
     * keep the fragment alive. Clearing the reference turns off every later step of the callback.
     */
    private static class MissionListCallback implements ArticleCallback {
        private WeakReference<AppExperienceMissionFragment> mFragmentRef;
        /**
         * The request's timestamp: 0 for the first page, which replaces the list, otherwise the
         * release time for a later page.
         */
        private int mLoadType;
        private String mNetErrorMsg;
        // How many apps the server sent, before those already installed or downloading are dropped.
        private int mPageSize;

        public MissionListCallback(AppExperienceMissionFragment fragment, int loadType) {
            mFragmentRef = new WeakReference<AppExperienceMissionFragment>(fragment);
            mLoadType = loadType;
            // The message is resolved now, so onError needs no fragment to get it.
            mNetErrorMsg = fragment.getString(R.string.net_unable_connect);
        }

        @Override
        public void onError(String url, int err, int jsonError, String errMsg) {
            showError(mNetErrorMsg);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            showError(errMsg);
        }

        @Override
        public void onSuccess(byte[] response) {
            final ArrayList<PBAndroidAppBase> apps = new ArrayList<PBAndroidAppBase>();
            if (response != null && response.length > 0) {
                try {
                    // A missing, empty or undecodable response leaves apps empty, which the UI
                    // step treats as the end of the list.
                    apps.addAll(PBAndroidAppBaseList.ADAPTER.decode(response).base);
                    mPageSize = apps.size();
                    AppExperienceMissionFragment fragment = mFragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    ConcurrentHashMap<String, AppInstalledBean> installed = fragment.mInstalledApps;
                    // mLastReleaseTime comes from the last app before filtering, so the next page
                    // starts after everything the server sent, not after the last app kept.
                    int size = apps.size() - 1;
                    if (size >= 0) {
                        fragment.mLastReleaseTime = apps.get(size).releaseTime;
                    }
                    AppMissionDownloadDao dao = new AppMissionDownloadDao();
                    ArrayList<AppMissionDownloadBean> downloads = dao.getAllDownloads();
                    HashSet<String> downloadApps = new HashSet<String>();
                    for (int i = 0; i < downloads.size(); ++i) {
                        downloadApps.add(downloads.get(i).getPackageName());
                    }
                    // Drop apps that are already installed or being downloaded
                    for (int i = 0; i < apps.size(); ++i) {
                        PBAndroidAppBase app = apps.get(i);
                        if (installed.containsKey(app.packageName) || downloadApps.contains(app.packageName)) {
                            // Stepping i back after a removal keeps the element that shifted into
                            // slot i from being skipped.
                            apps.remove(i);
                            --i;
                        }
                    }
                } catch (IOException e) {/*ignore*/}
            }
            postToUi(new Runnable() {
                @Override
                public void run() {
                    AppExperienceMissionFragment fragment = mFragmentRef.get();
                    if (fragment != null) {
                        fragment.mLoading = false;
                        fragment.mLoadingDataImg.setVisibility(View.GONE);
                        // There are three outcomes. Apps may be left to show. On a later page the
                        // server may have sent apps that were all filtered out, and then the next
                        // page is asked for at once. Otherwise the list is at its end. Example: a
                        // second page of 10 apps, all installed, leaves apps at size 0 with
                        // mPageSize 10, so onLoadMore runs with the 10th app's release time.
                        if (apps.size() > 0) {
                            fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
                            fragment.mAdapter.updateItems(mLoadType, apps);
                            // Paginate is built once, after the first non-empty first page. It
                            // shows a loading footer and calls onLoadMore when the list is within
                            // 5 items of its end.
                            if (mLoadType == 0 && fragment.mPaginate == null) {
                                fragment.mPaginate = Paginate.with(fragment.mMissionListView, fragment)
                                        .setLoadingTriggerThreshold(5).addLoadingListItem(true)
                                        .setLoadingListItemCreator(new LoadingFooterProvider()).build();
                            }
                            fragment.mAllLoaded = false;
                            fragment.mPaginate.setHasMoreDataToLoad(true);
                        } else if (mLoadType > 0 && mPageSize > 0) {
                            // Every app of this later page was dropped, so the page after it is
                            // asked for at once.
                            fragment.onLoadMore();
                        } else {
                            // An empty first page also ends here, so with nothing in the adapter
                            // the no-task layout is shown.
                            fragment.mAllLoaded = true;
                            if (fragment.mPaginate != null) {
                                fragment.mPaginate.setHasMoreDataToLoad(false);
                            }
                            if (fragment.mAdapter.getItemCount() == 0) {
                                fragment.mNoTaskLayout.setVisibility(View.VISIBLE);
                            } else {
                                fragment.mNoTaskLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

        private void showError(final String msg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    AppExperienceMissionFragment fragment = mFragmentRef.get();
                    if (fragment != null) {
                        fragment.mLoadingDataImg.setVisibility(View.GONE);
                        // The retry layout only appears when there is nothing to show; with items
                        // already listed only the toast appears.
                        if (fragment.mAdapter.getItemCount() <= 0) {
                            fragment.mLoadDataLayout.setVisibility(View.VISIBLE);
                        }
                        fragment.mLoading = false;
                        // For a later page Paginate is stopped so it does not retry at once;
                        // hasLoadedAllItems re-enables it through mLoadFailed.
                        if (mLoadType > 0) {
                            fragment.mLoadFailed = true;
                            fragment.mPaginate.setHasMoreDataToLoad(false);
                        }
                        ToastHelper.getInstance().show(fragment.mContext, msg);
                    }
                }
            });
        }

        /**
         * The action runs on the UI thread only if the fragment and its activity still exist. The
         * reference is checked again there, because clear may have run in between. After the
         * action it ends the refresh indicator and clears the reference, so each callback delivers
         * at most one result.
         */
        private void postToUi(final Runnable action) {
            AppExperienceMissionFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppExperienceMissionFragment fragment = mFragmentRef.get();
                            if (fragment != null) {
                                action.run();
                                fragment.mPullRefreshLayout.refreshComplete();
                                mFragmentRef.clear();
                            }
                        }
                    });
                }
            }
        }

        public void clear() {
            mFragmentRef.clear();
        }
    }

    /**
     * Fetches one app's detail for onItemClick, caches it and opens the matching detail screen,
     * using the fragment's own fields.
     */
    private class AppDetailCallback implements ArticleCallback {

        private PBAndroidAppBase mAppBase;

        public AppDetailCallback(PBAndroidAppBase base) {
            mAppBase = base;
        }

        @Override
        public void onError(String url, int err, int subCode, String errMsg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(mContext, getString(R.string.get_data_fail));
                }
            });
        }

        @Override
        public void onFailure(int errCode, final String errMsg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(mContext, errMsg);
                }
            });
        }

        @Override
        public void onSuccess(byte[] response) {
            try {
                PBAndroidAppDetail detail = PBAndroidAppDetail.ADAPTER.decode(response);
                // On a decode error nothing is cached, so the UI step finds no detail and shows
                // the failure toast. A cached detail also serves later taps.
                mDetailCache.put(mAppBase.aid, detail);
            } catch (IOException e) {/*ignore */}
            postToUi(new Runnable() {
                @Override
                public void run() {
                    PBAndroidAppDetail detail = mDetailCache.get(mAppBase.aid);
                    if (detail != null) {
                        Intent intent;
                        if (detail.base.appType == 3
                                || detail.base.appType == 2) {
                            intent = new Intent(getActivity(), AppUploadSsMissionDetailActivity.class);
                            intent.putExtra("app_detail_key", detail);
                        } else {
                            intent = new Intent(getActivity(), AppExperienceDetailActivity.class);
                            intent.putExtra("app_detail_key", detail);
                        }
                        startActivity(intent);
                    } else {
                        ToastHelper.getInstance().show(mContext, getString(R.string.get_data_fail));
                    }
                }
            });
        }

        /**
         * The result is dropped if the fragment has no activity. Otherwise the progress dialog
         * opened in onItemClick is cancelled before the action runs.
         */
        private void postToUi(final Runnable action) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.cancel();
                    action.run();
                }
            });
        }
    }
}
