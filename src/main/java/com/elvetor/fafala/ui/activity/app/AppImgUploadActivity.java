/*
 * Lets the user submit a mission's image answers and text answers. onCreate reads the PBAppMission
 * from the intent, shows a status banner, empties a per-mission cache folder, and fills the image
 * grid and the answer list. Tapping a grid item opens the image picker, and onActivityResult saves
 * the picked picture as "<key>.jpg" in that folder; a long press opens AppImgUploadBrowserActivity
 * instead. The commit button starts UploadThread, which checks the answers, gathers or downloads
 * each image, zips the images and uploads them through MissionApi. UploadThread and UploadCallback
 * reach the UI only by posting to the MessageHandler, whose handleMessage shows toasts, finishes,
 * and closes the progress dialog unless the activity was destroyed.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.ImagePicker;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.ZipUtil;
import com.elvetor.fafala.ui.adapter.app.AnswerAdapter;
import com.elvetor.fafala.ui.adapter.app.ImageGridAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.InnerGridView;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.elvetor.fafala.ui.customviews.ItemLongClickListener;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 图片类任务提交
 */

public class AppImgUploadActivity extends BaseActivity implements Handler.Callback, OnItemClickListener, ItemLongClickListener {

    /**
     * Intent extra key for the Serializable PBAppMission; onCreate casts it and reads its fields
     * with no null check, so callers must always supply it.
     */
    public static final String APP_MISSION_KEY = "app_mission_key";

    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;//标题

    @BindView(R.id.refuse_layout)
    LinearLayout mRefuseLayout;

    @BindView(R.id.refuse_tv)
    TextView mRefuseTv;//拒绝还是审核中等

    @BindView(R.id.refuse_reason)
    TextView mRefuseReason;//拒绝理由

    @BindView(R.id.divider)
    View mDivider;

    @BindView(R.id.updaload_img_grid)
    InnerGridView mUpdaloadImgGrid;

    @BindView(R.id.updaload_answser_list)
    InnerListView mUpdaloadAnswserList;

    @BindView(R.id.answser_layout)
    LinearLayout mAnswserLayout;

    @BindView(R.id.app_data_commit_btn)
    Button mAppDataCommitBtn;//提交

    /**
     * Message codes that handleMessage switches on.
     */
    private final int msgFinish = 0x01;
    private final int msgToast = 0x02;
    private final int msgTokenTimeout = 0x03;
    /**
     * Same value as msgFinish, so a successful upload is handled by the msgFinish branch, which
     * sets RESULT_OK and finishes.
     */
    private final int msgUploadOk = 0x01;
    /**
     * One fixed zip name in cacheRoot is shared by every mission, so each upload deletes the old
     * zip before building a new one.
     */
    private final String uploadZipName = "app_mission_upload_data.zip";

    private MissionApi uploader;
    private PBAppMission mission;
    private ImageGridAdapter imageAdapter;
    private AnswerAdapter answerAdapter;
    /**
     * cacheRoot is the external cache dir; missionDir is cacheRoot/<mission.mid>, where picked and
     * downloaded images are staged before zipping.
     */
    private String cacheRoot, missionDir;
    /**
     * Built with this activity as its Handler.Callback, so messages posted from the upload thread
     * and the callback end up in handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * The grid item last tapped or long-pressed: index 0 is the image key and index 1, when
     * present, is its network URL; onActivityResult uses the key to name the saved file.
     */
    private ArrayList<String> selectedItem;

    private ProgressDialog progressDialog;

    /**
     * Lets handleMessage drop messages that arrive after onDestroy, for example from an upload
     * still in flight.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upload_info);

        mActionHeadTitle.setText(R.string.mission_upload_title);

        uploader = new MissionApi();
        mission = (PBAppMission) getIntent().getSerializableExtra(APP_MISSION_KEY);
        //如果是被驳回
        if (mission.status == 28) {
            mRefuseLayout.setVisibility(View.VISIBLE);//所有信息均可见之前隐藏的
            mRefuseTv.setTextColor(getResources().getColor(R.color.app_mission_upload_img_warning_color));
            mRefuseTv.setText(getString(R.string.app_img_upload_status_reject));//设置被驳回字符串
            mDivider.setVisibility(View.VISIBLE);//线可见
            mRefuseReason.setVisibility(View.VISIBLE);
            mRefuseReason.setText(mission.message);//设置被驳回的信息
        } else if (mission.status == 21) {//审核中
            mRefuseLayout.setVisibility(View.VISIBLE);
            mRefuseTv.setText(getString(R.string.app_img_upload_status_reviewing));
            mAppDataCommitBtn.setEnabled(false);//不可提交
        } else if (mission.status == 1) {//已完成
            mRefuseLayout.setVisibility(View.VISIBLE);
            mRefuseTv.setText(getString(R.string.app_img_upload_status_finished));
            mAppDataCommitBtn.setEnabled(false);
        } else if (mission.status == 9) {//已过期
            mRefuseLayout.setVisibility(View.VISIBLE);
            mRefuseTv.setTextColor(getResources().getColor(R.color.app_mission_upload_img_warning_color));
            mRefuseTv.setText(getString(R.string.app_img_upload_status_overdue));
            mAppDataCommitBtn.setEnabled(false);
        }

        // Without external storage no images can be staged, so the activity toasts and finishes
        // before any adapter is created.
        File tmpRoot = getExternalCacheDir();//任务在缓存中存储的路径
        if (tmpRoot != null && tmpRoot.exists()) {
            cacheRoot = tmpRoot.getAbsolutePath();
            missionDir = cacheRoot + File.separator + mission.mid;

            File f = new File(missionDir);
            // Files left in missionDir by an earlier visit are deleted, so the folder starts empty
            // each time.
            if (f.exists() && f.isDirectory()) {//以前有，先清空再创建此文件夹
                FileUtils.deleteDirectory(missionDir);
            }
            f.mkdir();
        } else {
            //提示手机存储不可用
            ToastHelper.getInstance().showToast(getApplicationContext(), getString(R.string.storage_not_avilable_tips));
            finish();
            return;
        }

        Context ctx = getApplicationContext();
        // The activity is passed as both click and long-click listener, so grid taps come back to
        // onItemClick and onItemLongClick.
        imageAdapter = new ImageGridAdapter(ctx, this, this);//网格
        mUpdaloadImgGrid.setAdapter(imageAdapter);//填充图片网格、设置监听事件
        imageAdapter.setData(mission.imageAnswer);//填充图片回答

        //填充文字回答
        if (mission.stringAnswer != null && mission.stringAnswer.size() > 0) {
            mAnswserLayout.setVisibility(View.VISIBLE);
            answerAdapter = new AnswerAdapter(ctx, mission.status);//listview
            mUpdaloadAnswserList.setAdapter(answerAdapter);//填充文字回答
            answerAdapter.setData(mission.stringAnswer);//设置文字回答信息
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so any handler message that arrives later is ignored.
        destroyed = true;
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.app_data_commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_data_commit_btn:
                // The dialog cannot be dismissed by the user; it closes only when handleMessage
                // runs, and each exit path of UploadThread and each UploadCallback method posts a
                // message for that.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(R.string.app_name);
                progressDialog.setMessage(getString(R.string.mission_upload_committing));
                progressDialog.show();
                // Runs off the main thread because it may block on Picasso downloads, zipping and
                // file reads.
                new UploadThread().start();
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Works in three stages in order: text answers, then images, then zip and upload. A failure at
     * any stage posts a toast message and stops the thread.
     */
    private class UploadThread extends Thread {

        public void run() {
            //单独检查 Answer
            ArrayList<String> answerList = new ArrayList<>();
            boolean checked = true;
            if (mission.stringAnswer != null && mission.stringAnswer.size() > 0) {
                android.support.v4.util.ArrayMap<String, String> answers = answerAdapter.getAnswers();
                //答案不够
                if (answers.size() < mission.stringAnswer.size()) {
                    checked = false;
                    String msg = getString(R.string.mission_upload_answer_not_enough);
                    handler.send(msgToast, msg);
                } else {
                    ArrayList<String> items = new ArrayList<>();
                    for (Map.Entry<String, String> entry : answers.entrySet()) {
                        // The first empty answer stops the thread at once, and its key is named in
                        // the toast.
                        if (TextUtils.isEmpty(entry.getValue())) {
                            checked = false;
                            String msg = getString(R.string.mission_upload_answer_item_empty, entry.getKey());
                            handler.send(msgToast, msg);//显示toast
                            return;
                        }
                        //处理答案格式
                        items.add(entry.getKey() + "_||_" + entry.getValue());
                    }
                    answerList = items;
                }
            }
            if (!checked) {
                return;
            }
            //单独检查 Answer 结束

            //答案够了，检测图片
            final ArrayList<String> imgPaths = new ArrayList<>();
            // A mission without image answers is never uploaded; the thread only closes the
            // dialog.
            if (mission.imageAnswer == null || mission.imageAnswer.size() <= 0) {
                handler.send(msgToast, "");//空串不弹 toast，只关闭进度框
                return;
            }
            // idx is the 1-based position of the image being checked and is shown in the not-found
            // toast.
            int idx = 1;
            ToastHelper funcs = ToastHelper.getInstance();
            for (String imgInfo : mission.imageAnswer) {
                // Each image entry splits into a key (index 0), which the adapter maps to a local
                // file, and an optional remote URL (index 1).
                List<String> smp = funcs.splitString(imgInfo, "_||_");
                //本地没有
                String p = imageAdapter.getLocalPath(smp.get(0));
                if (TextUtils.isEmpty(p)) {
                    //网上也没有
                    if (smp.size() <= 1 || TextUtils.isEmpty(smp.get(1))) {
                        String msg = getString(R.string.mission_upload_img_not_found, idx);
                        handler.send(msgToast, msg);
                        checked = false;
                        break;
                    }
                    //先下载到缓存，并重新按标准文件名重命名
                    try {
                        // Picasso's get() loads synchronously, which is acceptable only because
                        // this code runs on UploadThread.
                        Bitmap bitmap = Picasso.with(getApplicationContext())
                                .load(smp.get(1)).get();
                        // Uses the same "<key>.jpg" name in missionDir that onActivityResult
                        // writes to.
                        p = missionDir + File.separator + smp.get(0) + ".jpg";
                        // A failed save is reported to the user as a lack of storage.
                        if (!BitmapUtils.saveBitmap(bitmap, p, 80)) {
                            String msg = getString(R.string.mission_external_not_enough);
                            handler.send(msgToast, msg);
                            checked = false;
                            break;
                        }
                    } catch (Exception e) {
                        Logger.d("AppMissionImgUploadErr", e.toString());
                        String msg = getString(R.string.mission_upload_img_not_found, idx);
                        handler.send(msgToast, msg);
                        checked = false;
                        break;
                    }
                } else {
                    //本地说有，但是实际上没有
                    if (!FileUtils.exists(p)) {
                        String msg = getString(R.string.mission_upload_img_not_found, idx);
                        handler.send(msgToast, msg);
                        checked = false;
                        break;
                    }
                }
                // imgPaths keeps the order of mission.imageAnswer.
                imgPaths.add(p);
                ++idx;
            }

            if (!checked) {
                return;
            }
            // The previous zip is deleted first so a stale archive is not uploaded.
            String outZip = cacheRoot + File.separator + uploadZipName;
            FileUtils.deleteFile(outZip);
            try {
                // The zip is read back into memory and sent with the text answers; the server's
                // reply comes back through UploadCallback.
                ZipUtil.zipFiles(imgPaths, null, outZip);
                File zipFile = new File(outZip);
                //再上传
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                ResponseCallback callbackV2 = new UploadCallback();
                uploader.uploadMissionData(user.uid, session.getToken(), mission.mid, 4, answerList,
                        FileUtils.readFile(zipFile), callbackV2);
            } catch (IOException e) {
                String msg = getString(R.string.mission_external_not_enough);
                handler.send(msgToast, msg);
            }
        }
    }

    /**
     * Each method posts exactly one message, and handling that message closes the progress dialog.
     */
    private class UploadCallback implements ResponseCallback {

        @Override
        public void onFailure(int errno, String errMsg) {
            // The server's message is shown as is; if it is empty, the dialog closes without a
            // toast.
            handler.send(msgToast, errMsg);
        }

        @Override
        public void onError(String action, int reqCode, int code, String errMsg) {
            String msg = getString(R.string.net_unable_connect);
            handler.send(msgToast, msg);
        }

        @Override
        public void onTokenTimeout(int errno) {
            // handleMessage shows the token-timeout toast and finishes the activity.
            handler.sendEmptyMessage(msgTokenTimeout);
        }

        @Override
        public void onSuccess(byte[] fileUrl) {
            // The finish message is posted before the staged images and the zip are deleted, so
            // cleanup does not wait for the UI.
            handler.sendEmptyMessage(msgUploadOk);
            FileUtils.deleteDirectory(missionDir);
            // Also removes the uploaded zip from cacheRoot.
            FileUtils.deleteFile(cacheRoot + File.separator + uploadZipName);
        }

    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Only statuses 28 and 2 let the user replace an image; in other states a tap does
        // nothing.
        if (mission.status == 28 || mission.status == 2) {
            // Remembered so that onActivityResult knows which key the picked picture belongs to.
            selectedItem = (ArrayList) data;
            // Request code 1 is the only code onActivityResult accepts.
            ImagePicker.pickImage(this, 1, null);//请求码 1
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {
        // Long press works in every status, including those in which replacing an image is not
        // allowed.
        selectedItem = (ArrayList) data;
        String localImgPath = imageAdapter.getLocalPath(selectedItem.get(0));
        Intent intent = null;
        // A local file takes precedence over the network URL; when there is neither, nothing
        // opens.
        if (!TextUtils.isEmpty(localImgPath)) {
            //打开浏览界面
            intent = new Intent(this, AppImgUploadBrowserActivity.class);
            intent.putExtra(AppImgUploadBrowserActivity.IMG_IS_NET, false);
            intent.putExtra(AppImgUploadBrowserActivity.IMG_PATH, localImgPath);
            startActivity(intent);
        } else {
            //是否有网络图片
            if (selectedItem.size() > 1 && !TextUtils.isEmpty(selectedItem.get(1))) {
                //打开浏览界面
                intent = new Intent(this, AppImgUploadBrowserActivity.class);
                intent.putExtra(AppImgUploadBrowserActivity.IMG_IS_NET, true);
                intent.putExtra(AppImgUploadBrowserActivity.IMG_PATH, selectedItem.get(1));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a successful pick with request code 1 goes straight to super.
        if (resultCode != Activity.RESULT_OK || requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri imageUri = data.getData();
        Bitmap bitmap;
        // With no URI, the result carries the Bitmap itself in the "data" extra, which is then
        // scaled.
        if (imageUri == null) {
            bitmap = (Bitmap) data.getExtras().get("data");
            bitmap = BitmapUtils.scaleBitmap(bitmap, 1280);
        } else {
            String path = null;
            // For a content URI, the MediaStore DATA column gives a file path; when the query
            // returns no cursor, no row or no column, the URI's own path is used instead.
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};//URI 转文件路径
            Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : imageUri.getPath();
                cursor.close();
            } else {
                path = imageUri.getPath();
            }
            bitmap = BitmapUtils.decodeBitmap(path, 1280, 1280);
        }
        // Only a decoded, unrecycled bitmap is saved; if the save fails, the adapter keeps its
        // previous path.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The file name depends only on the key, so a new pick overwrites the earlier file for
            // the same item.
            String newP = missionDir + File.separator + selectedItem.get(0) + ".jpg";
            boolean isSaved = BitmapUtils.saveBitmap(bitmap, newP, 80);
            if (isSaved)
                imageAdapter.setLocalPath(selectedItem.get(0), newP);
            // Recycling is possible right after saving because the adapter keeps only the file
            // path, not the bitmap.
            bitmap.recycle();
            System.gc();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // After onDestroy, messages are consumed without touching views or the dialog.
        if (destroyed) return true;
        switch (msg.what) {
            case msgFinish:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case msgToast:
                String s = (String) msg.obj;
                if (!TextUtils.isEmpty(s))
                    ToastHelper.getInstance().showToast(this, s);
                break;
            case msgTokenTimeout:
                ToastHelper.getInstance().showToast(this, getString(R.string.user_token_timeout));
                finish();
                break;
        }
        // Runs for every message code, so any message from the upload ends the progress dialog.
        progressDialog.cancel();
        return true;
    }

}
