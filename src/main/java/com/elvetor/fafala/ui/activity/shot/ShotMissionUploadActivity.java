/*
 * Lets the user complete one shot mission: it shows the mission's status, a grid of screenshot
 * slots and a list of answers, then submits them. onCreate gives the mission a fresh cache folder
 * named after its idx. Picking an image for a slot decodes it to at most 1280 pixels, saves it
 * there as a JPEG and records its path in the photo adapter. Submit starts UploadThread, which
 * gathers the answers, downloads any slot that still holds only a network image, zips all images
 * and calls submitMission. The thread and UploadCallback report through MessageHandler;
 * handleMessage closes the dialog and then returns the new user info as the result, shows a toast,
 * or exits on token timeout.
 */
package com.elvetor.fafala.ui.activity.shot;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.ShotMissionApi;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.ImagePicker;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.util.ZipUtil;
import com.elvetor.fafala.ui.activity.app.AppImgUploadBrowserActivity;
import com.elvetor.fafala.ui.adapter.shot.ShotMissionAnswerAdapter;
import com.elvetor.fafala.ui.adapter.shot.ShotMissionImageAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.InnerGridView;
import com.elvetor.fafala.ui.customviews.InnerListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShotMissionUploadActivity extends BaseActivity implements Handler.Callback{
	/**
	 * Intent key for the PBShotMissionUserInfo. onCreate reads it, and a successful submit sends
	 * the new value back with RESULT_OK.
	 */
	public static final String KEY_USER_INFO = "key_user_info";

	private static final int REQUEST_PICK_IMAGE = 1;
	/**
	 * The zip lives under the cache root, not the mission folder. It is deleted before each
	 * packing and after a successful submit.
	 */
	private static final String UPLOAD_ZIP_NAME = "shot_mission_upload_data.zip";

	@BindView(R.id.action_head_title)
	TextView mTvTitle;

	@BindView(R.id.status)
	TextView mTvStatus;

	@BindView(R.id.reason)
	TextView mTvReason;

	@BindView(R.id.image_grid)
	InnerGridView mShotGridView;

	@BindView(R.id.updaload_answser_list)
	InnerListView mShotInfoView;

	@BindView(R.id.submit)
	Button mSubmit;

	@BindView(R.id.img_upload_layout)
	LinearLayout mImgUploadLayout;

	@BindView(R.id.answser_layout)
	LinearLayout mAnswserLayout;

	@BindView(R.id.divider)
	View mDivider;

	/**
	 * Codes matched in handleMessage, each of which dismisses the progress dialog.
	 */
	private final int messageSubmitSuccess = 1;
	private final int messageSubmitError = 2;
	private final int messageTokenTimeout = 3;

	private PBShotMissionUserInfo missionUserInfo;
	private ProgressDialog progressDialog;
	private ShotMissionImageAdapter photoAdapter;
	private ShotMissionAnswerAdapter answerAdapter;
	private MessageHandler handler = new MessageHandler(this);
	/**
	 * Key of the slot last tapped; onActivityResult saves the picked image under this key.
	 */
	private String currentImageKey;
	private String missionCacheDir;
	private String cacheRootDir;
	/**
	 * Set in onCreate when the mission has any screenshot slots or questions. Submit checks
	 * answers only when hasAnswers is set, and UploadThread packs images only when hasScreenshots
	 * is set.
	 */
	private boolean hasScreenshots;
	private boolean hasAnswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shot_mission_upload);
		mTvTitle.setText(getString(R.string.shot_mission_detail_upload));

		// This extra is required, since status, idx, screenshots and qas are all read from it.
		this.missionUserInfo = (PBShotMissionUserInfo)this.getIntent().getSerializableExtra(KEY_USER_INFO);
		//显示当前任务状态信息
		updateStatusView(this.missionUserInfo.status);

		//初始化图片上传控件
		File cacheRoot = getExternalCacheDir();
		// Without external cache storage no image can be saved or zipped, so the screen closes
		// after a toast.
		if (cacheRoot == null || !cacheRoot.exists()) {
			String message = getString(R.string.storage_not_avilable_tips);
			ToastHelper.getInstance().show(getApplicationContext(), message);

			finish();
			return;
		}
		this.cacheRootDir = cacheRoot.getAbsolutePath();
		// For a mission with idx 7 this gives <cache root>/7. Deleting the folder first means
		// images left from an earlier visit are never reused.
		this.missionCacheDir = cacheRootDir + File.separator + this.missionUserInfo.idx;
		File missionCacheDirFile = new File(this.missionCacheDir);
		if (missionCacheDirFile.exists() && missionCacheDirFile.isDirectory()) {	//清除原来的缓存数据
			FileUtils.deleteDirectory(this.missionCacheDir);
		}
		missionCacheDirFile.mkdir();

		//任务图片列表视图初始化
		this.photoAdapter = new ShotMissionImageAdapter(missionUserInfo.screenshots);
		if (missionUserInfo.screenshots != null && missionUserInfo.screenshots.size() > 0) {
			hasScreenshots = true;

			mShotGridView.setAdapter(photoAdapter);
			mShotGridView.setOnItemClickListener(itemClickListener);
			mShotGridView.setOnItemLongClickListener(itemLongClickListener);
		}
		else{
			mImgUploadLayout.setVisibility(View.GONE);
		}

		//任务结果输入列表
		this.answerAdapter = new ShotMissionAnswerAdapter(missionUserInfo.qas, missionUserInfo.status);
		if (missionUserInfo.qas != null && missionUserInfo.qas.size() > 0) {
			hasAnswers = true;

			mShotInfoView.setAdapter(answerAdapter);
		}
		else{
			mAnswserLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Reviewing, Finished and Failed disable submit. Reject and Failed colour the reason text as a
	 * warning. Other statuses leave both as laid out.
	 */
	private void updateStatusView(PBShotMissionUserInfo.Status status){
		String txt = getString(R.string.shot_mission_status_title, missionUserInfo.statusString);;
		mTvStatus.setText(txt);

		if (! TextUtils.isEmpty(missionUserInfo.message)) {
			mTvReason.setText(missionUserInfo.message);
		}

		if (status == PBShotMissionUserInfo.Status.Finished || status == PBShotMissionUserInfo.Status.Reviewing) {
			mSubmit.setEnabled(false);
		}
		else if (status == PBShotMissionUserInfo.Status.Reject){
			int color = getResources().getColor(R.color.app_mission_upload_img_warning_color);
			mTvReason.setTextColor(color);
		}
		else if (status == PBShotMissionUserInfo.Status.Failed) {
			mSubmit.setEnabled(false);

			int color = getResources().getColor(R.color.app_mission_upload_img_warning_color);
			mTvReason.setTextColor(color);
		}
	}

	@OnClick({R.id.action_head_back_btn, R.id.submit})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_head_back_btn:
				finish();
				break;
			case R.id.submit:
				// Incomplete answers stop the submit before any dialog or thread starts.
				if (hasAnswers && answerAdapter.hasUnfinishedAnswers()) {
					ToastHelper.getInstance().showToast(ShotMissionUploadActivity.this, getString(R.string.shot_mission_upload_not_finish_info));

					break;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.shot_mission_submiting_tips));
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.show();

				// Packing and upload run on their own thread because they read files, may block on
				// image downloads and build a zip; results come back through the handler.
				UploadThread thread = new UploadThread();
				thread.start();

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks go straight to super.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
			Uri uri = data.getData();

			Bitmap bitmap;
			// With no uri, the picture comes as a Bitmap in the "data" extra, which is scaled with
			// 1280 as the bound.
			if (uri == null) {
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				bitmap = BitmapUtils.scaleBitmap(bmp, 1280);
			}
			else{
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = ShotMissionUploadActivity.this.getContentResolver().query(uri, filePathColumn, null, null, null);

				String picturePath = null;
				// The file path comes from the MediaStore DATA column; with no cursor, no row or
				// no such column, the uri's own path is used.
				if (cursor == null) {
					picturePath = uri.getPath();
				}
				else{
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : uri.getPath();

					cursor.close();
				}
				bitmap = BitmapUtils.decodeBitmap(picturePath, 1280, 1280);
			}
			if (bitmap != null && ! bitmap.isRecycled()) {
				// Saved as <mission folder>/<key>.jpg at quality 80. The adapter learns the path
				// only if the save succeeds.
				String destImgPath = missionCacheDir + File.separator + currentImageKey + ".jpg";
				if (BitmapUtils.saveBitmap(bitmap, destImgPath, 80)) {
					photoAdapter.putImagePath(currentImageKey, destImgPath);
				}

				// The bitmap is recycled whether or not saving worked, since only the file is
				// kept.
				bitmap.recycle();
				System.gc();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the activity is destroyed are dropped.
		if (isDestroy()) return true;

		switch (msg.what) {
			case messageSubmitSuccess:
				PBShotMissionUserInfo userInfo = (PBShotMissionUserInfo) msg.obj;

				progressDialog.dismiss();

				ToastHelper.getInstance().showToast(ShotMissionUploadActivity.this, getString(R.string.shot_mission_upload_submit_success));
				Intent intent = new Intent();
				intent.putExtra(KEY_USER_INFO, userInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case messageSubmitError:
				progressDialog.dismiss();

				String message = (String)msg.obj;
				// An empty message closes the dialog without a toast.
				if (! TextUtils.isEmpty(message))
					ToastHelper.getInstance().showToast(ShotMissionUploadActivity.this, message);
				break;
			case messageTokenTimeout:
				progressDialog.dismiss();

				ToastHelper.getInstance().showToast(ShotMissionUploadActivity.this, getString(R.string.user_token_timeout));
				finish();
				break;
		}
		return true;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Images can be replaced only while the mission is Unfinished or Reject; long press
			// still previews them in any status.
			if (missionUserInfo.status != PBShotMissionUserInfo.Status.Unfinished
					&& missionUserInfo.status != PBShotMissionUserInfo.Status.Reject) {
				return ;
			}

			currentImageKey = photoAdapter.getKey(position);
			ImagePicker.pickImage(ShotMissionUploadActivity.this, REQUEST_PICK_IMAGE, (Uri) null);
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener(){
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The preview prefers the locally picked file and falls back to the slot's network
			// url; img_is_net tells the browser which one it receives.
			String key = photoAdapter.getKey(position);

			String filePath = photoAdapter.getImagePath(key);
			boolean isUrl = false;
			if (TextUtils.isEmpty(filePath)) {
				filePath = photoAdapter.getNetUrl(position);
				isUrl = true;
			}

			Intent intent = new Intent(ShotMissionUploadActivity.this, AppImgUploadBrowserActivity.class);
			intent.putExtra("img_is_net", isUrl);
			intent.putExtra("img_path", filePath);
			startActivity(intent);

			return true;
		}
	};

	//打包并上传数据的线程
	private class UploadThread extends Thread{
		@Override
		public void run() {
			byte[] uploadData = null;

			//收集任务结果信息
			ArrayList<String> answers = new ArrayList<String>();
			// Answers are read in adapter order, one per row. With no questions the list stays
			// empty and is still sent.
			int answerCount = answerAdapter.getCount();
			for (int i=0; i<answerCount; i++) {
				String info = answerAdapter.getAnswer(i);
				answers.add(info);
			}

			if (hasScreenshots) {
				//准备待上传的图片文件
				ArrayList<String> imgPaths = new ArrayList<String>();
				boolean isOK = true;
				int imageCount = missionUserInfo.screenshots.size();
				// The loop runs to the screenshots count but gets each slot's key from the adapter
				// by position, so both must keep the same order.
				for (int i = 0; i < imageCount; i++) {
					String imgKey = photoAdapter.getKey(i);
					String imgPath = photoAdapter.getImagePath(imgKey);

					try {
						// A slot the user never changed has only a network image. Picasso's
						// blocking get downloads it here, and it is saved to the same path a
						// picked image would use.
						if (TextUtils.isEmpty(imgPath)) {
							Bitmap bitmap = Picasso.with(ShotMissionUploadActivity.this).load(photoAdapter.getNetUrl(i)).get();
							String targetPath = missionCacheDir + File.separator + imgKey + ".jpg";
							// A failed save is reported as lack of storage and stops packing.
							if (! BitmapUtils.saveBitmap(bitmap, targetPath, 80)) {
								String message = getString(R.string.mission_external_not_enough);
								handler.send(messageSubmitError, message);

								isOK = false;
								break;
							}

							imgPaths.add(targetPath);
						} else {
							imgPaths.add(imgPath);
						}
					}
					catch (Exception ex){
						Logger.error("AppMissionImgUploadErr", ex.toString());

						String message = getString(R.string.shot_mission_upload_not_finish_img);
						handler.send(messageSubmitError, message);
						isOK = false;
						break;
					}
				}

				if (isOK) {
					//打包上传数据
					String zipFilePath = cacheRootDir + File.separator + UPLOAD_ZIP_NAME;
					// Any zip left from an earlier submit is removed before packing.
					FileUtils.deleteFile(zipFilePath);

					try {
						ZipUtil.zipFiles(imgPaths, null, zipFilePath);

						File zipFile = new File(zipFilePath);
						uploadData = FileUtils.readFile(zipFile);
					}
					catch (IOException ex){
						String message = getString(R.string.mission_external_not_enough);
						handler.send(messageSubmitError, message);

						return;
					}

					if (uploadData == null) {
						return;
					}
				}
				else{
					return ;
				}
			}

			//上传结果
			UserSession userSession = UserSession.getInstance();
			PBUser user = userSession.getUser();
			String token = userSession.getToken();
			ShotMissionApi missionApi = new ShotMissionApi();
			// uploadData stays null when the mission has no screenshots, so only the answers are
			// sent.
			missionApi.submitMission(user.uid, token, missionUserInfo.idx, answers, uploadData, new UploadCallback());
		}
	}

	/**
	 * Maps the submit reply to handler codes. A connection error always shows the generic network
	 * text rather than the server's message.
	 */
	private class UploadCallback implements ResponseCallback {
		@Override
		public void onError(String service, int errorCode, int errorSubCode, String message) {
			handler.send(messageSubmitError, getString(R.string.net_unable_connect));
		}

		@Override
		public void onSuccess(byte[] data) {
			try {
				PBShotMissionUserInfo userInfo = PBShotMissionUserInfo.ADAPTER.decode(data);
				handler.send(messageSubmitSuccess, userInfo);

				//删除现有缓存数据
				FileUtils.deleteDirectory(missionCacheDir);
				FileUtils.deleteFile(cacheRootDir + File.separator + UPLOAD_ZIP_NAME);
			} catch (IOException e) {
				handler.send(messageSubmitError, getString(R.string.get_data_fail));
			}
		}

		@Override
		public void onFailure(int failureCode, String message) {
			handler.send(messageSubmitError, message);
		}

		@Override
		public void onTokenTimeout(int errorCode) {
			// On token timeout, the screen closes after a toast.
			handler.sendEmptyMessage(messageTokenTimeout);
		}
	}
}
