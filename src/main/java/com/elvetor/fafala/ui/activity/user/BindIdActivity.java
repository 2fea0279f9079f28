/*
 * Lets the signed-in user see the state of their identity-card binding and submit a real name with
 * a photo of the card. onCreate picks a cache directory for a temporary image file, starts the
 * fetch of the current card info and shows the status panel that matches it. A picture from the
 * camera or album is decoded to at most 1600 pixels a side and saved into that temp file. It is
 * then shown directly, or sent to CropImgActivity when it is at least 960 wide or 560 high.
 * IdCardCallback stores each decoded response in cardInfo and posts a message that handleMessage
 * acts on. The same callback serves both fetch and submit, and requestUrl tells them apart.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserIdCardInfo;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.activity.CropImgActivity;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class BindIdActivity extends BaseActivity implements Handler.Callback {
  @BindView(R.id.action_head_title) TextView mHeadTitle;
  @BindView(R.id.status_no_bind) LinearLayout mNoBind;
  @BindView(R.id.status_checking) LinearLayout mChecking;
  @BindView(R.id.status_check_failed) LinearLayout mCheckFailed;
  @BindView(R.id.status_check_passed) LinearLayout mCheckPassed;
  @BindView(R.id.real_name_edit) EditText mNameEdit;
  @BindView(R.id.id_img_btn) ImageView mIdImgBtn;
  /**
   * Stays null until a response decodes. IdCardCallback writes it, and refreshStatusViews and the
   * submit button read it; null is shown as the not-bound panel and blocks submitting.
   */
  private PBUserIdCardInfo cardInfo = null;

  /**
   * The crop target. A cropped result larger than 960x560 on either side is scaled to this size
   * before it is shown.
   */
  public static final int DEST_IMG_WIDTH = 960;
  public static final int DEST_IMG_HEIGHT = 560;
  /**
   * The request codes passed to ImagePicker and startActivityForResult and routed by
   * onActivityResult.
   */
  private final int CAMERA_REQUEST_CODE = 1;
  private final int ALBUM_PICK_REQUEST_CODE = 2;
  private final int CROP_PICK_REQUEST_CODE = 3;
  /**
   * Limit in pixels on each side when decoding a picked or taken picture, and when scaling it down
   * afterwards.
   */
  private final int MAX_IMG_SIZE = 1600;
  /**
   * onCreate first sets this to a cache directory, then replaces it with the file idcard_temp
   * inside that directory. The camera writes here, the album and scaling steps save here, and
   * submit reads its bytes.
   */
  private File imageFile; // 图片文件
  /**
   * Set to true only once a picture has been shown in mIdImgBtn, either directly or after
   * cropping. While it is false, submit does not read imageFile at all.
   */
  private boolean imageReady;

  /**
   * Holds the value returned by the latest UserApi call. handleMessage compares it with the
   * change-info URL to decide whether to show the submit-success toast.
   */
  private String requestUrl;
  private int userId;
  private String userToken;
  private ProgressDialog progressDialog;
  /**
   * Posts the callback's messages to handleMessage through the Handler.Callback this class
   * implements.
   */
  private MessageHandler handler = new MessageHandler(this);

  private static final int MSG_SUCCESS = 2;
  private static final int MSG_ERROR = 1;
  private static final int MSG_TOKEN_TIMEOUT = 80;

  /**
   * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
   */
  private static final int ALBUM_MENU_ID = 0;
  private static final int CAMERA_MENU_ID = 1;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_id);
    mHeadTitle.setText(R.string.bind_id);
    // Lets mIdImgBtn.showContextMenu() open the album/camera menu. onDestroy undoes it.
    registerForContextMenu(mIdImgBtn);

    UserSession us = UserSession.getInstance();
    PBUser user = us.getUser();
    userId = user.uid;
    // uid and token are cached once and used by both the fetch request and the submit request.
    userToken = us.getToken();

    //    图片保存路径 temp
    imageFile = getExternalCacheDir();
    // Falls back to the internal cache when external storage gives no usable directory.
    if (imageFile == null || !imageFile.isDirectory()) {
      imageFile = getCacheDir();
    }
    // With neither directory usable, the activity closes without making any request.
    if (imageFile == null || !imageFile.isDirectory()) {
      ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.storage_not_avilable_tips));
      finish();
    } else {
      // For example, <cacheDir>/idcard_temp. Camera, album and crop all share this one path.
      String pathTemp = imageFile.getAbsolutePath() + File.separator + "idcard_temp";
      imageFile = new File(pathTemp);
      //  get id card info
      loadIdCardInfo();
      // This runs before the response arrives, so cardInfo is still null and the not-bound panel
      // shows until MSG_SUCCESS refreshes it.
      refreshStatusViews();
    }
  }

  /**
   * Shows a non-cancelable dialog and starts the fetch. handleMessage dismisses the dialog on
   * every outcome. Because requestUrl is set to the fetch URL here, a successful fetch shows no
   * submit toast.
   */
  private void loadIdCardInfo() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setTitle(R.string.bind_id_title);
    progressDialog.setMessage(getString(R.string.getting_idcard_info));
    progressDialog.show();
    UserApi api = new UserApi();
    requestUrl = api.getIdCardInfo(userId, userToken, new IdCardCallback());
  }

  /**
   * Hides all four panels, then shows at most one. Null or status 0 shows not bound, 1 shows
   * passed, 2 shows checking, 3 shows failed, and any other value shows none.
   */
  private void refreshStatusViews() {
    mNoBind.setVisibility(View.GONE);
    mChecking.setVisibility(View.GONE);
    mCheckFailed.setVisibility(View.GONE);
    mCheckPassed.setVisibility(View.GONE);
    if (cardInfo == null) {
      mNoBind.setVisibility(View.VISIBLE);
    } else {
      switch(cardInfo.status) {
        case 0:
          mNoBind.setVisibility(View.VISIBLE);
          break;
        case 1:
          mCheckPassed.setVisibility(View.VISIBLE);
          break;
        case 2:
          // While the binding is under review, the name and picture cannot be changed; nothing in
          // this class enables them again.
          mNameEdit.setEnabled(false);
          mIdImgBtn.setEnabled(false);
          mChecking.setVisibility(View.VISIBLE);
          break;
        case 3:
          mCheckFailed.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
      mNameEdit.setText(cardInfo.name);
      String url = cardInfo.cardURL;
      // An empty URL keeps the current image, so a locally chosen picture is not overwritten.
      // Picasso shows the default card image while loading and on error.
      if (!TextUtils.isEmpty(url)) {
        Picasso.with(this)
                .load(url)
                .placeholder(R.mipmap.user_img_id_card)
                .error(R.mipmap.user_img_id_card)
                .fit()
                .into(mIdImgBtn);
      }
    }
  }

  @Override protected void onDestroy() {
    // Dismisses a dialog that is still showing before the window goes away.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    unregisterForContextMenu(mIdImgBtn);
    super.onDestroy();
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Once isDestroy() returns true, late responses are dropped without touching views. The
    // message always counts as handled.
    if (!isDestroy()) {
      switch (msg.what) {
        case MSG_ERROR:
          progressDialog.dismiss();
          ToastHelper.getInstance().show(this, (String) msg.obj);
          break;
        case MSG_SUCCESS:
          // Views are refreshed from the new cardInfo before the dialog closes.
          refreshStatusViews();
          progressDialog.dismiss();
          // The toast appears only when the latest request was the submit, matched by the exact
          // URL string.
          if ((UrlConstants.BASE_URL + "/userInfo/changeUserIdCardInfo").equals(requestUrl)) {
            ToastHelper.getInstance().show(this, getString(R.string.submit_success));
          }
          break;
        // An expired token closes the screen.
        case MSG_TOKEN_TIMEOUT:
          progressDialog.dismiss();
          ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
          finish();
          break;
        default:
          break;
      }
    }
    return true;
  }

  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    menu.setHeaderTitle(R.string.upload_pic);
    menu.add(0, ALBUM_MENU_ID, 0, R.string.album_title); //groupId, itemId, order, title
    menu.add(0, CAMERA_MENU_ID, 0, R.string.photograph_title);
  }

  @Override public boolean onContextItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case ALBUM_MENU_ID: //  选取照片
        // The album is opened with no output Uri; the result arrives through data.
        ImagePicker.openAlbum(BindIdActivity.this, ALBUM_PICK_REQUEST_CODE, (Uri) null);
        break;
      case CAMERA_MENU_ID: //  拍摄照片
        // The camera writes the full picture into imageFile, which is decoded from there below.
        ImagePicker.openCamera(BindIdActivity.this, CAMERA_REQUEST_CODE, imageFile);
        break;
      default:
        result = super.onContextItemSelected(item);
        break;
    }
    return result;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored entirely, and super is not called for them.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case CAMERA_REQUEST_CODE:
        case ALBUM_PICK_REQUEST_CODE: {
          Bitmap origin;
          int oriWidth;
          int oriHeight;
          if (requestCode == CAMERA_REQUEST_CODE) {
            origin = BitmapUtils.decodeBitmap(imageFile.getAbsolutePath(), MAX_IMG_SIZE, MAX_IMG_SIZE);
          } else {
            Uri uri = data.getData();
            if (uri == null) {
              // With no Uri, the picker returns a bitmap in the data extra. It is saved into
              // imageFile so the crop step and submit can read it.
              origin = (Bitmap)data.getExtras().get("data");
              BitmapUtils.saveBitmap(origin, imageFile.getAbsolutePath());
            } else {
              // Resolves the real file path through the MediaStore DATA column. It falls back to
              // uri.getPath() when the cursor is null or empty, or lacks the column.
              String[] projection = {MediaStore.Images.Media.DATA};
              Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
              String thePath;
              if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                thePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : uri.getPath();
                cursor.close();
              } else {
                thePath = uri.getPath();
              }
              origin = BitmapUtils.decodeBitmap(thePath, MAX_IMG_SIZE, MAX_IMG_SIZE);
              BitmapUtils.saveBitmap(origin, imageFile.getAbsolutePath());
            }
          }
          // A failed decode shows an error and returns early, skipping super.onActivityResult.
          if (origin == null) {
            ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.select_img_error));
            return;
          }
          oriWidth = origin.getWidth();
          oriHeight = origin.getHeight();
          // Scales anything over 1600 on either side and saves it again, so the temp file matches
          // what is used next.
          if (oriWidth > MAX_IMG_SIZE || oriHeight > MAX_IMG_SIZE) {
            origin = BitmapUtils.scaleBitmap(origin, MAX_IMG_SIZE);
            oriWidth = origin.getWidth();
            oriHeight = origin.getHeight();
            BitmapUtils.saveBitmap(origin, imageFile.getAbsolutePath());
          }

          // Both sides must be under the crop size. For example, 800x500 is shown at once, while
          // 1200x500 goes to cropping because 1200 is at least 960.
          if (oriWidth < DEST_IMG_WIDTH && oriHeight < DEST_IMG_HEIGHT) { //  图片小于截图尺寸，直接显示
            mIdImgBtn.setImageBitmap(origin);
            imageReady = true;
          } else { //    选择显示区域
            // CropImgActivity reads the picture from the file, so this bitmap is no longer needed.
            origin.recycle();
            Intent intent = new Intent(this, CropImgActivity.class);
            intent.putExtra("data", imageFile.getAbsolutePath());
            startActivityForResult(intent, CROP_PICK_REQUEST_CODE);
          }
        } break;
        case CROP_PICK_REQUEST_CODE:
          // The crop screen returns a file path under the key data.
          String filePath = data.getStringExtra("data");
          Bitmap origin = BitmapFactory.decodeFile(filePath);
          Bitmap result;
          // For example, 1200x700 exceeds 960x560 and is scaled to that size; 900x500 is shown as
          // it is.
          if (origin.getWidth() > DEST_IMG_WIDTH || origin.getHeight() > DEST_IMG_HEIGHT) {
            result = BitmapUtils.scaleToSize(origin, DEST_IMG_WIDTH, DEST_IMG_HEIGHT);
          } else {
            result = origin;
          }
          mIdImgBtn.setImageBitmap(result);
          imageReady = true;
          break;
        default:
          break;
      }
      // Reached only for RESULT_OK results that did not return early above.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @OnClick({ R.id.id_img_btn, R.id.action_btn, R.id.action_head_back_btn })
  public void OnClick(View v) {
    switch (v.getId()) {
      case R.id.id_img_btn: //    选择照片
        // Opens the menu registered in onCreate.
        mIdImgBtn.showContextMenu();
        break;
      case R.id.action_btn://  提交
        // Submitting does nothing until a fetch has filled cardInfo.
        if (cardInfo != null) {
          if (1 == cardInfo.status || 2 == cardInfo.status) { //  审核中|审核通过
            ToastHelper.getInstance().show(this, getString(R.string.no_rebind));
            return;
          }
          String name = mNameEdit.getText().toString().trim();
          // The trimmed name needs at least two characters; for example, "A" is rejected.
          if (name.length() <= 1) {
            ToastHelper.getInstance().show(this, getString(R.string.real_name_hint));
            return;
          }
          // Without a newly chosen picture there is nothing to send: pic_null_tip, as for an empty file.
          {
            // Reads the whole temp file. A missing, empty or unreadable file gives the same tip as
            // no picture.
            byte[] imgData = imageReady ? FileUtils.readBytes(imageFile) : null;
            if (imgData == null || imgData.length <= 0) {
              ToastHelper.getInstance().show(this, getString(R.string.pic_null_tip));
              return;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.bind_id_title);
            progressDialog.setMessage(getString(R.string.getting_idcard_info));
            progressDialog.show();
            UserApi api = new UserApi();
            // requestUrl now holds the change URL, so a successful response shows the submit
            // toast.
            requestUrl = api.changeIdCardInfo(userId, userToken, name, imgData, new IdCardCallback());
          }
        }
        break;
      case R.id.action_head_back_btn:
        finish();
        break;
    }
  }

  /**
   * Every method only posts to handler and never touches views, leaving UI work to handleMessage.
   */
  private class IdCardCallback implements ResponseCallback {

    @Override
    public void onError(String url, int statusCode, int responseCode, String msg) {
      handler.send(MSG_ERROR, msg);
    }

    @Override
    public void onSuccess(byte[] response) {
      try {
        // The submit response is decoded as card info too and replaces cardInfo, so the panels
        // reflect the server's new state.
        cardInfo = PBUserIdCardInfo.ADAPTER.decode(response);
        if (cardInfo != null) {
          handler.sendEmptyMessage(MSG_SUCCESS);
        } else {
          handler.send(MSG_ERROR, getString(R.string.get_data_fail));
        }
      } catch (IOException e) {
        // A malformed response gives the same message as an empty decode.
        handler.send(MSG_ERROR, getString(R.string.get_data_fail));
      }
    }

    @Override
    public void onFailure(int responseCode, String msg) {
      handler.send(MSG_ERROR, msg);
    }

    @Override
    public void onTokenTimeout(int responseCode) {
      handler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
    }
  }
}
