/*
 * Shows the signed-in user's avatar and lets the user replace it with a picture from the album.
 * The picked picture is resolved to a file path, decoded and scaled to at most 640 pixels, saved
 * to a cache file, and its bytes are uploaded under a non-cancelable progress dialog. Every
 * outcome of the upload is turned into a message code and passed through the MessageHandler to
 * handleMessage, which closes the dialog and shows a toast. On success the returned user replaces
 * the session's user, keeping the same token. Opening the screen with no user in the session
 * closes it at once.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.customviews.CircleImageView;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * The user's avatar: shows the current one; a picture picked from the album is scaled down, sent
 * to the server, and the user the server answers (with the new avatar's URL) is kept in the
 * session. The screen then closes with RESULT_OK, and the caller reads the avatar from the session.
 */
public class UserAvatarActivity extends BaseActivity implements Handler.Callback {

    /**
     * Matched in onActivityResult to recognise the album's reply.
     */
    private static final int ALBUM_PICK_REQUEST_CODE = 1;
    /** Longest side of the picture sent. */
    private static final int AVATAR_SIZE = 640;

    /**
     * Message codes sent by AvatarCallback and switched on in handleMessage.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_TOKEN_TIMEOUT = 80;

    @BindView(R.id.action_head_title)
    TextView mHeadTitle;
    @BindView(R.id.avatar_img)
    CircleImageView mAvatarImg;

    /**
     * Built with this activity as the callback, so messages sent here reach handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar);
        mHeadTitle.setText(R.string.user_avatar_title);
        PBUser user = UserSession.getInstance().getUser();
        // The return skips showAvatar; later code relies on the session's user not being null when
        // the screen opens.
        if (user == null) {
            finish();
            return;
        }
        showAvatar(user.avatarURL);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing stops its window from outliving the destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showAvatar(String url) {
        // Null or empty URLs use the default icon directly, because Picasso rejects an empty path.
        if (url == null || url.isEmpty()) {
            mAvatarImg.setImageResource(R.mipmap.user_icon_avatar);
        } else {
            // fit() waits until the view is measured, so the image is loaded at the view's size.
            Picasso.with(this).load(url).placeholder(R.mipmap.user_icon_avatar).error(R.mipmap.user_icon_avatar)
                    .fit().centerCrop().into(mAvatarImg);
        }
    }

    @OnClick({R.id.action_head_back_btn, R.id.avatar_pick_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            case R.id.avatar_pick_btn:
                ImagePicker.openAlbum(this, ALBUM_PICK_REQUEST_CODE, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, or a reply without a Uri are ignored.
        if (requestCode != ALBUM_PICK_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is decoded within 640×640 here and scaled to a 640 longest side before
        // saving.
        Bitmap picture = BitmapUtils.decodeBitmap(pathOf(data.getData()), AVATAR_SIZE, AVATAR_SIZE);
        // One fixed cache file, overwritten on each pick, holds the bytes that are uploaded.
        File file = new File(getCacheDir(), "avatar_temp");
        // Because of short-circuiting, saving is not tried when decoding fails; both failures show
        // the same toast.
        if (picture == null || !BitmapUtils.saveBitmap(BitmapUtils.scaleBitmap(picture, AVATAR_SIZE), file.getAbsolutePath())) {
            ToastHelper.getInstance().show(this, getString(R.string.select_img_error));
            return;
        }
        // The picked picture is shown before the upload finishes and stays showing if the upload
        // fails.
        mAvatarImg.setImageBitmap(picture);
        progressDialog = new ProgressDialog(this);
        // A non-cancelable dialog ignores the back key until handleMessage dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.user_avatar_uploading));
        progressDialog.show();
        UserSession session = UserSession.getInstance();
        // The bytes are read back from the file that was just saved.
        new UserApi().changeAvatar(session.getUser().uid, session.getToken(), FileUtils.readBytes(file), new AvatarCallback());
    }

    /** The file path of a picked picture: the media store's DATA column, else the Uri's path. */
    private String pathOf(Uri uri) {
        // For media store Uris, the DATA column holds the picture's file path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // moveToFirst is false for an empty cursor, and the column index is -1 when the
                // provider has no such column; both fall back to uri.getPath().
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    return cursor.getString(columnIndex);
                }
            } finally {
                // The cursor is closed on the return path as well.
                cursor.close();
            }
        }
        return uri.getPath();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply that arrives after the screen is destroyed is consumed without touching views.
        if (isDestroy()) {
            return true;
        }
        // The dialog is dismissed for every outcome, including unknown codes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_ERROR:
                ToastHelper.getInstance().show(this, (String) msg.obj);
                break;
            case MSG_SUCCESS:
                ToastHelper.getInstance().show(this, getString(R.string.user_avatar_success));
                // The result is set before finish so the caller knows to read the new avatar from
                // the session.
                setResult(RESULT_OK);
                finish();
                break;
            case MSG_TOKEN_TIMEOUT:
                ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                // A token timeout closes the screen without RESULT_OK.
                finish();
                break;
        }
        return true;
    }

    /**
     * The callback never touches views; each outcome becomes a message handled in handleMessage.
     */
    private class AvatarCallback implements ResponseCallback {

        @Override
        public void onError(String url, int httpCode, int code, String message) {
            // Connection errors show a generic text; the error's own message is not shown.
            handler.send(MSG_ERROR, getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // Bytes that cannot be decoded throw IOException and show the get-data-fail text
                // instead.
                PBUser user = PBUser.ADAPTER.decode(data);
                UserSession session = UserSession.getInstance();
                // The user is replaced but the current token is kept.
                session.saveUser(user, session.getToken());
                handler.sendEmptyMessage(MSG_SUCCESS);
            } catch (IOException e) {
                handler.send(MSG_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // The server's failure message is shown as it is.
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onTokenTimeout(int code) {
            handler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
