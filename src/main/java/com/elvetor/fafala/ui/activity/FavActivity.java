/*
 * Lists the logged-in user's favourite articles in a pull-to-refresh RecyclerView, and a
 * long-press context menu removes one. initGestures sets up the header, list and adapter,
 * registers FavRefreshHandler, whose onRefresh calls loadFavorites, and starts an autoRefresh.
 * LoadFavCallback parses the protobuf reply. A non-empty list reaches the adapter through
 * FavLoadRunnable on the UI thread. An empty reply, or a parse or network error, becomes a
 * RefreshHandler message that ends the refresh and later shows the placeholder layout. Removing a
 * favourite shows a modal dialog, calls deleteFavorite with CancelFavCallback, and on success
 * reloads the list.
 */
package com.elvetor.fafala.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.dao.ArticleCollectionDao;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.adapter.ArticleListAdapter;
import com.elvetor.fafala.ui.customviews.DividerItemDecoration;
import com.elvetor.fafala.ui.customviews.ItemActionListener;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavActivity extends BaseActivity implements View.OnCreateContextMenuListener, ItemActionListener {

    /**
     * Message codes that LoadFavCallback sends to refreshHandler. MSG_ERROR covers both a network
     * error and a reply that does not parse.
     */
    private static final int MSG_ERROR = 1;
    /**
     * 没有数据.
     */
    private static final int MSG_EMPTY = 2;

    @Bind(R.id.fav_list)
    RecyclerView mFavList;

    @Bind(R.id.fav_load_data_layout)
    LinearLayout mLoadDataLayout;

    @Bind(R.id.fav_reflesh_layout)
    PullRefleshLayout mRefleshLayout;

    @Bind(R.id.fav_load_data_tv)
    TextView mLoadDataTv;

    @Bind(R.id.action_head_title)
    TextView mTitle;

    @Bind(R.id.action_head_back_text)
    TextView mBackText;

    @Bind(R.id.action_head_right_btn)
    TextView mRightBtn;

    ArticleListAdapter articleAdapter;
    /**
     * Created anew in onContextItemSelected before each delete request. FavDeleteSuccessRunnable
     * or FavDeleteFailRunnable dismisses it, so those runnables need it set.
     */
    ProgressDialog progressDialog;
    private android.support.v7.app.AlertDialog delegate;
    /**
     * Copy of the last non-empty list from LoadFavCallback, passed with the tapped article to
     * ArticleDetailActivity.start. It stays null until a load succeeds.
     */
    private ArrayList<ConfigPb.msg_article_base> articles;

    /**
     * Read once from ShareManager in initGestures. loadFavorites calls getUid() on it, so a user
     * must be logged in before this screen opens.
     */
    private ConfigPb.msg_get_user_login loginUser = null;

    private RefreshHandler refreshHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);

        // Built here on the UI thread, so the Handler's messages are handled on the main looper,
        // where views may be touched.
        refreshHandler = new RefreshHandler(this);
        initGestures();
    }

    private void initGestures() {
        mTitle.setText(getString(R.string.my_award_personal_fav));
        mBackText.setText(R.string.index_bottom_nav_my);

        mRightBtn.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFavList.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.shape_normal_list_divider, 1);
        mFavList.addItemDecoration(itemDecoration);

        articleAdapter = new ArticleListAdapter(this, this);
        articleAdapter.setItemClickListener(this);

        mFavList.setAdapter(articleAdapter);

        loginUser = ShareManager.getInstance().userLogin;
        showList();
        // Registered before autoRefresh. FavRefreshHandler.onRefresh is the only shown path from a
        // refresh of the layout to loadFavorites.
        mRefleshLayout.setHandler(new FavRefreshHandler(this));
        mRefleshLayout.autoRefresh();

    }

    /**
     * Asks the server for loginUser's favourites. The reply goes to a LoadFavCallback that holds
     * this activity only weakly, so a reply that arrives after the activity has been collected is
     * dropped.
     */
    final void loadFavorites() {
        ApiClient.getInstance().getFavorites(loginUser.getUid(), new LoadFavCallback(this));
    }

    /**
     * showLoadError and showEmpty both swap the list for the placeholder layout and differ only in
     * its text. showList swaps back.
     */
    final void showLoadError() {
        mLoadDataLayout.setVisibility(View.VISIBLE);
        mFavList.setVisibility(View.GONE);

        mLoadDataTv.setText(getString(R.string.get_data_fail));
    }

    final void showEmpty() {
        mLoadDataLayout.setVisibility(View.VISIBLE);
        mFavList.setVisibility(View.GONE);

        mLoadDataTv.setText(getString(R.string.fav_get_data_empty));
    }

    final void showList() {
        mLoadDataLayout.setVisibility(View.GONE);
        mFavList.setVisibility(View.VISIBLE);
    }

    /**
     * fav_load_data_btn is the retry button inside the placeholder: it brings the list back and
     * starts a fresh refresh. The back button only finishes the screen.
     */
    @OnClick({R.id.fav_load_data_btn, R.id.action_head_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fav_load_data_btn:
                showList();
                mRefleshLayout.autoRefresh();
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemAction(View v, int position) {
        // position indexes the adapter's current rows. The whole articles copy is passed along
        // with the chosen article.
        ArticleDetailActivity.start(this, articleAdapter.getArticle(position), articles);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The row's tag must be an Integer holding its index, and it becomes the first item's id
        // so onContextItemSelected can find the article again. Example: tag 3 gives item id 3. The
        // second item uses -1.
        int articleIndex = (Integer) v.getTag();
        menu.add(Menu.NONE, articleIndex, Menu.NONE, "取消收藏");
        menu.add(Menu.NONE, -1, Menu.NONE, "取消");

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();

        // Ids of 0 and above are article indexes, so index 0 counts. The -1 item only closes the
        // menu.
        if (index >= 0) {
            // Not cancelable, so the user waits until one of the delete runnables dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.fav_cancle_title);
            progressDialog.setMessage(getString(R.string.like_wait_tips));
            progressDialog.show();

            // The uid comes from ShareManager at this moment, not from loginUser.
            ShareManager share = ShareManager.getInstance();
            int uid = share.userLogin.getUid();

            ConfigPb.msg_article_base article = articleAdapter.getArticle(index);

            ApiClient.getInstance().deleteFavorite(uid, article.getId(), new CancelFavCallback(this, index));
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Holds the activity weakly, so a refresh delivered after the activity has been collected does
     * nothing. Loading more does nothing here.
     */
    static class FavRefreshHandler extends PullRefleshLayout.RefreshHandler {

        private WeakReference<FavActivity> activityRef;

        public FavRefreshHandler(FavActivity activity) {
            activityRef = new WeakReference<FavActivity>(activity);
        }

        @Override
        public void onRefresh(PullRefleshLayout mRefleshLayout) {
            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.loadFavorites();
        }

        @Override
        public void onLoadMore(PullRefleshLayout mRefleshLayout) {

        }
    }

    /**
     * FavErrorRunnable and FavEmptyRunnable are posted with a delay by RefreshHandler and hold the
     * activity strongly until they run.
     */
    static class FavErrorRunnable implements Runnable {

        private final FavActivity activity;

        public FavErrorRunnable(FavActivity host) {
            activity = host;
        }

        @Override
        public void run() {
            activity.showLoadError();
        }
    }

    static class FavEmptyRunnable implements Runnable {

        private final FavActivity activity;

        public FavEmptyRunnable(FavActivity host) {
            activity = host;
        }

        @Override
        public void run() {
            activity.showEmpty();
        }
    }

    /**
     * Carries the parsed list from LoadFavCallback onto the UI thread. The adapter gets this list
     * itself, not the copy kept in articles.
     */
    static class FavLoadRunnable implements Runnable {

        private final FavActivity activity;
        List<ConfigPb.msg_article_base> articleList;

        public FavLoadRunnable(FavActivity host, List<ConfigPb.msg_article_base> list) {
            activity = host;
            articleList = list;
        }

        @Override
        public void run() {
            // Ends the refresh; the list is shown before the data is swapped in, which clears any
            // earlier empty or error placeholder.
            activity.mRefleshLayout.refreshComplete();
            activity.showList();
            activity.articleAdapter.setArticles(articleList, 0);
        }
    }

    /**
     * Reports a finished delete call. success is false both when the server refused and when its
     * reply did not parse.
     */
    static class FavDeleteSuccessRunnable implements Runnable {

        private final FavActivity activity;
        boolean success = false;
        int articleIndex;

        public FavDeleteSuccessRunnable(FavActivity host, boolean res, int index) {
            activity = host;
            success = res;
            articleIndex = index;
        }

        @Override
        public void run() {
            // The dialog is dismissed in every case. On success the article leaves the local
            // collection store and the list is reloaded from the server. On failure only a toast is shown.
            activity.progressDialog.dismiss();
            if (success) {
                // articleIndex is looked up in the adapter at the time this runs, before
                // loadFavorites replaces the rows.
                new ArticleCollectionDao().remove(ShareManager.getInstance().userLogin.getUid(),
                        activity.articleAdapter.getArticle(articleIndex).getId());
                activity.loadFavorites();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.fav_delete_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs when the delete request fails at the network level. Unlike the success path, nothing is
     * reloaded.
     */
    static class FavDeleteFailRunnable implements Runnable {

        private final FavActivity activity;

        public FavDeleteFailRunnable(FavActivity host) {
            activity = host;
        }

        @Override
        public void run() {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.fav_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The weak reference means a queued message for a collected activity is ignored instead of
     * touching its views.
     */
    static class RefreshHandler extends Handler {

        private WeakReference<FavActivity> activityRef;

        public RefreshHandler(FavActivity activity) {
            activityRef = new WeakReference<FavActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ERROR:
                    // The placeholder appears 80 ms after mRefleshLayout.refreshComplete() is called, not at
                    // once. The empty case below follows the same order.
                    activity.mRefleshLayout.refreshComplete();
                    activity.mRefleshLayout.postDelayed(new FavErrorRunnable(activity), 80L);
                    break;
                case MSG_EMPTY:
                    activity.mRefleshLayout.refreshComplete();
                    activity.mRefleshLayout.postDelayed(new FavEmptyRunnable(activity), 80L);
                    break;
            }
        }
    }

    /**
     * Handles the list reply. responseBytes, a ByteResponseCallback field, is checked before
     * parsing. Null or zero length gives MSG_EMPTY, a parse exception gives MSG_ERROR, and a
     * parsed but empty list gives MSG_EMPTY. Only a non-empty list reaches the adapter.
     */
    static class LoadFavCallback extends ByteResponseCallback {

        private WeakReference<FavActivity> activityRef;

        public LoadFavCallback(FavActivity activity) {
            activityRef = new WeakReference<FavActivity>(activity);
        }

        @Override
        public void onFinish(String result) {
            super.onFinish(result);

            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if ((null == responseBytes) || responseBytes.length <= 0) {
                activity.refreshHandler.sendEmptyMessage(MSG_EMPTY);
                return;
            }

            try {
                ConfigPb.msg_article_list articleList = ConfigPb.msg_article_list.parseFrom(responseBytes);
                List<ConfigPb.msg_article_base> list = articleList.getArticleList();
                if (null == list || list.size() <= 0) {
                    activity.refreshHandler.sendEmptyMessage(MSG_EMPTY);
                    return;
                }

                // articles gets its own ArrayList, and the parsed list goes on to FavLoadRunnable.
                activity.articles = new ArrayList<ConfigPb.msg_article_base>(list);

                activity.runOnUiThread(new FavLoadRunnable(activity, list));
            } catch (InvalidProtocolBufferException e) {
                Logger.error("FavActivity", e.toString());

                activity.refreshHandler.sendEmptyMessage(MSG_ERROR);
            }
        }

        @Override
        public void onError(String url, int httpCode, int businessCode,
                            String msg) {
            super.onError(url, httpCode, businessCode, msg);

            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.refreshHandler.sendEmptyMessage(MSG_ERROR);
        }
    }

    /**
     * Carries the article index from the context menu through the delete request to
     * FavDeleteSuccessRunnable.
     */
    static class CancelFavCallback extends ByteResponseCallback {

        int articleIndex;
        private WeakReference<FavActivity> activityRef;

        public CancelFavCallback(FavActivity activity, int index) {
            activityRef = new WeakReference<FavActivity>(activity);
            articleIndex = index;
        }

        @Override
        public void onFinish(String result) {
            super.onFinish(result);

            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            boolean success = false;

            try {
                // A parse failure is swallowed and leaves success false, so the user sees the same
                // failure toast as for a refused delete.
                success = ConfigPb.msg_response_bool.parseFrom(responseBytes).getSuccess();
            } catch (InvalidProtocolBufferException e) {
            }

            activity.runOnUiThread(new FavDeleteSuccessRunnable(activity, success, articleIndex));
        }

        @Override
        public void onError(String url, int httpCode, int businessCode,
                            String msg) {
            super.onError(url, httpCode, businessCode, msg);

            FavActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new FavDeleteFailRunnable(activity));
        }
    }
}
