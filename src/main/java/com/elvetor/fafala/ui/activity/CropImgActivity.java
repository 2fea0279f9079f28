/*
 * Lets the user crop an image file whose path arrives in the "data" extra, and writes the crop
 * back over that same file. onCreate decodes the file and shows it in the crop view, or shows a
 * toast and finishes if decoding fails. Confirm saves the cropped bitmap to the original path and
 * returns that path under "data" with RESULT_OK; cancel finishes without setting a result.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.ui.base.BaseActivity;

/**
 * 图片裁剪界面
 */
public class CropImgActivity extends BaseActivity {
	@BindView(R.id.image_crop)
	CropImageView mImageCrop;
	private String imagePath;
	/**
	 * The full decoded source image; this activity owns it and recycles it in onDestroy.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_img);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("data");
		// decodeFile returns null when the file is missing or cannot be decoded, which leads to
		// the toast and finish.
		bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			ToastHelper.getInstance().showToast(this, getString(R.string.crop_get_img_error));
			finish();
		} else {
			mImageCrop.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers the failed-decode path, where onCreate finished without a bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		System.gc();
		super.onDestroy();
	}

	@OnClick({R.id.cancel_btn, R.id.confirm_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.confirm_btn:
				// The cropped copy is written to disk and then recycled here; the caller receives
				// only the path.
				Bitmap bmp = mImageCrop.getCroppedImage();
				BitmapUtils.saveBitmap(bmp, imagePath);
				bmp.recycle();
				Intent intent = new Intent();
				// The same "data" key as the request, so the caller reads the result where it put
				// the input path.
				intent.putExtra("data", imagePath);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
