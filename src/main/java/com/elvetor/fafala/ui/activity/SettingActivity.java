/*
 * Settings screen. On creation it binds views, fills in the header and the version text, and
 * starts a background task that measures the picasso-cache folder under the app's cache dir and
 * shows the formatted size. It also hides logout when userLogin is null. onClick routes the five
 * bound buttons: back finishes, clear-cache asks for confirmation in a dialog, check-update forces
 * an update check, about opens AboutActivity, and logout calls ShareManager. An EnabledHolder
 * event then either finishes the screen with RESULT_OK or shows an error toast.
 */
package com.elvetor.fafala.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.holder.EnabledHolder;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.util.DeviceInfo;
import com.elvetor.fafala.util.FileUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class SettingActivity extends BaseActivity{
	@Bind(R.id.action_head_title) TextView mTitle;
	@Bind(R.id.action_head_right_btn) TextView mRightBtn;
	@Bind(R.id.setting_clear_cache_tv) TextView mClearCacheTv;
	@Bind(R.id.setting_check_update_tv) TextView mCheckUpdateTv;
	@Bind(R.id.action_head_back_text) TextView mBackText;
	@Bind(R.id.setting_logout) Button mLogoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses BaseActivity's onCreateWithEventBus instead of plain onCreate; onEventMainThread
		// below is an event-bus handler.
		super.onCreateWithEventBus(savedInstanceState, true);
		setContentView(R.layout.activity_setting);
		// Runs after setContentView so the ids resolve, and before initGestures, which reads the
		// bound views.
		ButterKnife.bind(this);
		initGestures();
	}

	/**
	 * 主要初始化方法要放在onCreate中
	 */
	private void initGestures() {
		mTitle.setText(R.string.setting);
		mBackText.setText(R.string.index_bottom_nav_my);
		mRightBtn.setVisibility(View.GONE);
		//设置version文本
		mCheckUpdateTv.setText(DeviceInfo.getVersionName(getApplicationContext()));
		// The folder size is computed in doInBackground; onPostExecute writes the text into
		// mClearCacheTv on the UI thread.
		new CacheSizeTask().execute();

		// With no logged-in user there is nothing to log out of, so the button is hidden.
		if(ShareManager.getInstance().userLogin == null) {
			mLogoutBtn.setVisibility(View.GONE);
		}
	}
	@OnClick({R.id.setting_clear_cache_btn, R.id.setting_check_update_btn,
			R.id.setting_about_btn, R.id.action_head_back_btn, R.id.setting_logout}) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_head_back_btn:
				finish();
				break;
			case R.id.setting_clear_cache_btn:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.setting_remind_clear));
				// The positive button goes to SettingLogoutConfirmListener and the negative one to
				// SettingCancelListener, both given this activity; nothing is cleared until a
				// button is chosen.
				builder.setTitle(getString(R.string.setting_remind)).setPositiveButton("是",
						new SettingLogoutConfirmListener(this))
						.setNegativeButton("否", new SettingCancelListener(this));
				builder.create().show();
				break;
			case R.id.setting_check_update_btn:	//检查App更新
				UmengUpdateAgent.forceUpdate(getApplicationContext());
				break;
			case R.id.setting_about_btn:	//about activity
				Intent newIntent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(newIntent);
				break;
			case R.id.setting_logout:	//退出
				// The screen is not finished here; onEventMainThread finishes it when an
				// EnabledHolder with enabled true arrives.
				ShareManager.getInstance().logout((Context) this);
				break;
			default:
				break;
		}
	}


	public void onEventMainThread(EnabledHolder holder){
		// On true, it sets RESULT_OK with an empty Intent and finishes; on false, the screen stays
		// open and shows the erro_oauth_delete toast.
		if(holder.getEnabled()){
			setResult(Activity.RESULT_OK,new Intent());
			this.finish();
		}else{
			ToastHelper.getInstance().showToast(this, getString(R.string.erro_oauth_delete));
		}
	}

	/**
	 * 计算缓存大小的AsyncTask,
	 */
	private class CacheSizeTask extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			return computeCacheSize(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showCacheSize(result);
		}

		/**
		 * 计算缓存大小的文件大小值
		 */
		protected String computeCacheSize(Integer... params) {
			// Measures the same picasso-cache folder that ClearCacheTask empties; getFolderSize's
			// result is turned into display text by formatSize.
			File folder=new File(getCacheDir(),"picasso-cache");
			long cacheSize=FileUtils.getFolderSize(folder);
			return FileUtils.formatSize(cacheSize);
		}

		/**
		 * 更新缓存的文本值
		 * @param cacheSize
		 */
		protected void showCacheSize(String cacheSize) {
			mClearCacheTv.setText(cacheSize);
			super.onPostExecute(cacheSize);
		}
	}

	/**
	 * 清除缓存的AsyncTask
	 */
	class ClearCacheTask extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			return clearCache(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showClearedCache(result);
		}

		/**
		 * 清除图片的文件缓存并计算缓存大小的文件大小值
		 */
		protected String clearCache(Integer... params) {
			// Runs on the background thread, so file deletion stays off the UI thread.
			File folder=new File(getCacheDir(),"picasso-cache");
			FileUtils.deleteDirectory(folder.getPath());
			// Measured again after deletion, so the label shows whatever size remains rather than
			// an assumed zero.
			long cacheSize=FileUtils.getFolderSize(folder);
			return FileUtils.formatSize(cacheSize);
		}

		/**
		 * 更新缓存的文本值
		 * @param cacheSize
		 */
		protected void showClearedCache(String cacheSize) {
			mClearCacheTv.setText(cacheSize);
			// The toast is shown only after the label has been updated with the new size.
			ToastHelper.getInstance().showToast(SettingActivity.this, getString(R.string.setting_clear_success));
			super.onPostExecute(cacheSize);
		}

	}

}
