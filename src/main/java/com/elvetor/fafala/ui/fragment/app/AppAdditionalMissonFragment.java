/*
 * Shows the logged-in user's additional missions in a pull-to-refresh list and opens a mission's
 * detail screen when a row is tapped. When the view is created it checks the session: with no user
 * or an empty token it shows the not-logged-in tip, otherwise it requests the list. The list
 * response goes to a static callback that holds the fragment weakly, decodes the protobuf body
 * into executable and unexecutable lists, and updates the views on the UI thread. A tap first
 * checks detailCache; on a miss it shows a blocking progress dialog and fetches the detail through
 * an inner callback that caches it and starts the detail activity. EventBus events either reload
 * the list or only redraw the adapter.
 */
package com.elvetor.fafala.ui.fragment.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppAnotherMissionBaseList;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.activity.app.AppAdditionalDetailActivity;
import com.elvetor.fafala.ui.adapter.app.MissionListAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppAdditionalMissonFragment extends BaseFragment implements OnItemClickListener {

	@BindView(R.id.loading_data_img)
	ImageView mLoadingDataImg;
	@BindView(R.id.load_data_layout)
	LinearLayout mLoadDataLayout;
	@BindView(R.id.not_login_tips_tv)
	TextView mNotLoginTipsTv;
	@BindView(R.id.mission_list)
	RecyclerView mMissionListView;
	@BindView(R.id.pull_refresh_layout)
	PullRefreshLayout mPullRefreshLayout;
	@BindView(R.id.no_task_layout)
	LinearLayout mNoTaskLayout;

	/**
	 * Captured once in onCreate and used as the context for the adapter, the progress dialog and
	 * every toast.
	 */
	private Context activity;
	private MissionListAdapter missionAdapter;
	private MissionApi missionRepository;

	private ProgressDialog progressDialog;
	/**
	 * Callback of the latest list request, replaced on every loadMissions call so onDestroyView
	 * can cut it off from the views.
	 */
	private MissionListCallback listCallback;
	// Mission details already fetched, keyed by mission id
	private LruCache<Integer, PBAndroidAppMissionDetail> detailCache;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		missionRepository = new MissionApi();
		// A plain LruCache counts each entry as size 1, so up to 65536 details are kept before the
		// least recently used is evicted.
		detailCache = new LruCache<>(64 * 1024);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_app_add_mission_list;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mMissionListView.setLayoutManager(layoutManager);
		missionAdapter = new MissionListAdapter(activity, this);
		mMissionListView.setAdapter(missionAdapter);
		// A pull reloads the whole list; the spinner is stopped by MissionListCallback after the
		// response has been applied.
		mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadMissions();
			}
		});

		UserSession instance = UserSession.getInstance();
		PBUser user = instance.getUser();
		String uid = instance.getToken();
		// Both a user object and a non-empty token are required, because loadMissions reads
		// user.uid and passes the token with the request.
		if (user == null || TextUtils.isEmpty(uid)) {
			mPullRefreshLayout.setVisibility(View.GONE);
			mLoadingDataImg.setVisibility(View.GONE);
			mNotLoginTipsTv.setVisibility(View.VISIBLE);
		} else {
			loadMissions();
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing the weak reference makes any later list response find no fragment, so it no
		// longer touches views that are being unbound.
		if (listCallback != null) {
			listCallback.clear();
		}
		mPullRefreshLayout.refreshComplete();
		super.onDestroyView();
	}

	@OnClick(R.id.load_data_btn)
	protected void onClick() {
		// Retry button: the loading image comes back and the error layout is hidden until the new
		// response decides what to show.
		mLoadingDataImg.setVisibility(View.VISIBLE);
		mLoadDataLayout.setVisibility(View.GONE);
		loadMissions();
	}

	@Override
	public void onItemClick(View v, int position, Object object) {
		// The row object is cast to PBAndroidAppMissionBase, and its mission id is the cache key.
		PBAppMission mission = ((PBAndroidAppMissionBase) object).mission;
		PBAndroidAppMissionDetail detail = detailCache.get(mission.mid);
		if (detail == null) {
			// On a cache miss without a network connection, only a toast is shown and nothing
			// opens.
			if (NetworkUtils.isNetworkConnected(activity)) {
				progressDialog = new ProgressDialog(activity);
				// The dialog cannot be dismissed by the user; MissionDetailCallback cancels it on
				// the UI thread before its posted task runs.
				progressDialog.setCancelable(false);
				progressDialog.setTitle(R.string.app_name);
				progressDialog.setMessage(getString(R.string.getting_data_tips));
				progressDialog.show();
				MissionApi api = new MissionApi();
				UserSession instance = UserSession.getInstance();
				PBUser user = instance.getUser();
				String uid = instance.getToken();
				api.getMissionDetail(user.uid, uid, mission.mid, new MissionDetailCallback(mission));
			} else {
				ToastHelper.getInstance().show(activity, activity.getString(R.string.net_unable_connect));
			}
		} else {
			// A cache hit opens the detail screen with no request, passing the stored detail under
			// the key "mission_app_key".
			Intent intent = new Intent(getActivity(), AppAdditionalDetailActivity.class);
			intent.putExtra("mission_app_key", detail);
			startActivity(intent);
		}
	}

	private void loadMissions() {
		UserSession instance = UserSession.getInstance();
		PBUser user = instance.getUser();
		String uid = instance.getToken();
		// A fresh callback is made for each request, so a previous callback cleared by an earlier
		// response is never reused.
		listCallback = new MissionListCallback(this);
		missionRepository.requestAdditionalMissions(user.uid, uid, listCallback);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStateEvent(MissionStatusEvent event) {
		// Reloads only for mission states 2, 3 or 4, and skips the reload when
		// mPullRefreshLayout.isRefreshing() returns true.
		if ((event.status == 4 || event.status == 3 || event.status == 2) && !mPullRefreshLayout.isRefreshing()) {
			loadMissions();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoadStatusEvent(UserEvent event) {
		// These three statuses only redraw the existing rows; no request is sent.
		if (event.status == 2 || event.status == -4002 || event.status == -4001){
			missionAdapter.refresh();
		}
	}

	/**
	 * Static, so it keeps no hidden reference to the fragment; it reaches the fragment only
	 * through the WeakReference, and a pending request cannot keep a destroyed fragment alive.
	 */
	private static class MissionListCallback implements ResponseCallback {
		private WeakReference<AppAdditionalMissonFragment> fragmentRef;
		private String unableConnectMsg;

		public MissionListCallback(AppAdditionalMissonFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
			// The text is read now, while the fragment is attached, because the fragment may be
			// gone by the time onError fires.
			unableConnectMsg = fragment.getString(R.string.net_unable_connect);
		}

		@Override
		public void onError(String tag, int requestId, int exceptionCode, String msg) {
			showError(unableConnectMsg);
		}

		@Override
		public void onTokenTimeout(int statusCode) {
		}

		@Override
		public void onFailure(int type, String message) {
			showError(message);
		}

		@Override
		public void onSuccess(byte[] message) {
			final List<PBAndroidAppMissionBase> executableList = new ArrayList<>();
			final List<PBAndroidAppMissionBase> unexecutableList = new ArrayList<>();
			// A null or empty body, or a body that fails to decode, leaves both lists empty. For
			// example, a null message gives sizes 0 and 0, so the no-task layout is shown.
			if (message != null && message.length > 0) {
				try {
					PBAndroidAppAnotherMissionBaseList missionBaseList = PBAndroidAppAnotherMissionBaseList.ADAPTER.decode(message);
					if (missionBaseList.executableMissionBase != null) {
						executableList.addAll(missionBaseList.executableMissionBase);
					}
					if (missionBaseList.unexecutableMissionBase != null) {
						unexecutableList.addAll(missionBaseList.unexecutableMissionBase);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					final AppAdditionalMissonFragment fragment = fragmentRef.get();
					if (fragment != null) {
						fragment.mLoadingDataImg.setVisibility(View.GONE);
						// The list appears when either list has entries; for example, 0 executable
						// and 3 unexecutable entries still shows the refresh layout.
						if (executableList.size() == 0 && unexecutableList.size() == 0) {
							fragment.mNoTaskLayout.setVisibility(View.VISIBLE);
						} else {
							fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
							fragment.missionAdapter.setData(executableList, unexecutableList);
							fragment.mNoTaskLayout.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		private void showError(final String msg) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					final AppAdditionalMissonFragment fragment = fragmentRef.get();
					if (fragment != null) {
						fragment.mLoadingDataImg.setVisibility(View.GONE);
						// With no rows on screen, the error becomes the retry layout; with rows
						// already shown, they stay and only a toast with msg appears.
						if (fragment.missionAdapter.getItemCount() <= 0) {
							fragment.mLoadDataLayout.setVisibility(View.VISIBLE);
						} else {
							ToastHelper.getInstance().show(fragment.activity, msg);
						}
					}
				}
			});
		}

		// Runs the task once on the UI thread, then drops the fragment reference
		private void runOnMainThread(final Runnable runnable) {
			// If the fragment or its activity is already gone, the task is dropped and
			// refreshComplete is not called.
			final AppAdditionalMissonFragment fragment = fragmentRef.get();
			if (fragment != null) {
				final Activity activity = fragment.getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Re-checked on the UI thread because clear() from onDestroyView may
							// have run after the task was posted. Clearing afterwards means one
							// callback applies at most one UI update.
							if (fragmentRef.get() != null) {
								runnable.run();
								fragment.mPullRefreshLayout.refreshComplete();
								fragmentRef.clear();
							}
						}
					});
				}
			}
		}

		public void clear() {
			fragmentRef.clear();
		}
	}

	/**
	 * Inner (non-static) class, so it uses the fragment's detailCache, progressDialog, activity
	 * and views directly; the mission is kept so the response can be cached under its mid.
	 */
	private class MissionDetailCallback implements ResponseCallback {
		private PBAppMission mission;

		public MissionDetailCallback(PBAppMission mission) {
			this.mission = mission;
		}

		@Override
		public void onError(String tag, int requestId, int exceptionCode, String msg) {
			// getString needs an attached fragment, so the error is skipped once the fragment is
			// detached; onFailure passes the server message through without this check.
			if (isAdded()) {
				showError(getString(R.string.net_unable_connect));
			}
		}

		@Override
		public void onFailure(int type, String message) {
			showError(message);
		}

		@Override
		public void onTokenTimeout(int statusCode) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// A token timeout on a detail request switches the whole fragment to the
					// not-logged-in state.
					mPullRefreshLayout.setVisibility(View.GONE);
					mLoadingDataImg.setVisibility(View.GONE);
					mNotLoginTipsTv.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onSuccess(byte[] message) {
			try {
				// A decode failure throws IOException, which is logged and shown as a
				// get-data-fail toast while the fragment is attached.
				final PBAndroidAppMissionDetail detail = PBAndroidAppMissionDetail.ADAPTER.decode(message);
				// The cache is filled before posting to the UI thread, so later taps on the same
				// mission skip the network.
				detailCache.put(mission.mid, detail);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						int mid = MissionDetailCallback.this.mission.mid;
						// The detail is read back from the cache by this callback's mission id and
						// sent to the detail activity under "mission_app_key".
						PBAndroidAppMissionDetail missionDetail = detailCache.get(mid);
						Intent intent = new Intent(getActivity(), AppAdditionalDetailActivity.class);
						intent.putExtra("mission_app_key", missionDetail);
						startActivity(intent);
					}
				});
			} catch (IOException e) {
				Logger.d(getClass().getSimpleName(), e.toString());
				if (isAdded()) {
					showError(getString(R.string.get_data_fail));
				}
			}
		}

		private void showError(final String msg) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Uses the context saved in onCreate, not the activity looked up in
					// runOnMainThread.
					ToastHelper.getInstance().show(activity, msg);
				}
			});
		}

		// Dismisses the progress dialog before running the task on the UI thread
		private void runOnMainThread(final Runnable runnable) {
			// A detached fragment has no activity, so the task is dropped.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.cancel();
					runnable.run();
				}
			});
		}
	}
}
