/*
 * Shows one shot mission's detail and lets the user apply for it, follow its link, or open the
 * upload screen. The mission arrives as a PBShotMissionDetail in the launching intent and fills
 * the icon, title, money text and HTML description. The right button either sends an apply request
 * through ShotMissionApi, when the detail has no userMission yet, or opens
 * ShotMissionUploadActivity for a result. ApplyCallback stores the decoded user info in
 * shotMissionDetail and then posts a message through MessageHandler, and handleMessage updates the
 * views. Both an apply success and an upload result replace shotMissionDetail with a rebuilt copy
 * and refresh the button from its userMission.
 */
package com.elvetor.fafala.ui.activity.shot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.ShotMissionApi;
import com.elvetor.fafala.data.protobuf.shot.PBShotMission;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionDetail;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.activity.app.AppMissionIndexActivity;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Locale;

public class ShotMissionDetailActivity extends BaseActivity implements Handler.Callback {
  /**
   * KEY_MISSION carries the PBShotMissionDetail into this screen; KEY_USER_INFO carries
   * PBShotMissionUserInfo to the upload screen and is read back from its result.
   */
  public static final String KEY_MISSION   = "key_mission";
  public static final String KEY_USER_INFO = "key_user_info";

  @BindView(R.id.action_head_title)
  TextView    mTvTitle;
  @BindView(R.id.name)
  TextView    mTvName;
  @BindView(R.id.icon)
  ImageView   mIvIcon;
  @BindView(R.id.money)
  TextView    mTvMoney;
  @BindView(R.id.subtitle)
  TextView    mTvSubtitle;
  @BindView(R.id.right)
  Button      mBtnRight;
  @BindView(R.id.left)
  Button      mBtnLeft;
  @BindView(R.id.mission_detail)
  WebView     mWvMissionDetail;
  
  /**
   * Message codes posted by ApplyCallback and dispatched in handleMessage.
   */
  private static final int MSG_ERROR         = 0x01;
  private static final int MSG_LOAD_SUCCESS  = 0x02;
  private static final int MSG_TOKEN_EXPIRED = 0x03;
  /**
   * Request code for the upload screen; onActivityResult reads user info back only for this code.
   */
  private static final int REQUEST_CODE_UPLOAD = 0x801;

  /**
   * Current mission detail; it is never mutated, but replaced by a rebuilt copy whenever
   * userMission changes.
   */
  private PBShotMissionDetail shotMissionDetail;
  /**
   * Created on the first apply and reused afterwards; it is null until then, so the error path and
   * openUploadActivity check it before dismissing.
   */
  private ProgressDialog      progressDialog;

  /**
   * Routes callback results back to this activity's handleMessage, so the callbacks themselves
   * never touch views.
   */
  private MessageHandler handler = new MessageHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shot_mission_detail);

    // The extra is required: every line below dereferences shotMissionDetail without a null check.
    shotMissionDetail = (PBShotMissionDetail) getIntent().getSerializableExtra(KEY_MISSION);

    Picasso.with(this)
           .load(shotMissionDetail.mission.iconURL)
           .fit()
           .centerInside()
           .into(mIvIcon);
    mWvMissionDetail.setWebChromeClient(new WebChromeClient());
    // Links inside the mission description are not followed
    mWvMissionDetail.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
      }
    });
    // The description is an HTML string, not a URL, so it is loaded as data with no base URL.
    mWvMissionDetail.loadDataWithBaseURL(null, shotMissionDetail.content, "text/html", "UTF-8", null);

    mTvTitle.setText(shotMissionDetail.mission.name);
    mTvName.setText(shotMissionDetail.mission.name);
    mTvSubtitle.setText(shotMissionDetail.mission.subtitle);

    String orig      = String.format(Locale.getDefault(),
                                     getString(R.string.shot_mission_list_item_format),
                                     shotMissionDetail.mission.money);
    // The span end is exclusive. For a formatted text of "a12.5b" (length 6), it covers indexes 1
    // to 5, so "12.5" is enlarged and the leading and trailing characters keep the normal size.
    SpannableString spanned = SpannableString.valueOf(orig);
    AbsoluteSizeSpan span    = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.shot_mission_list_span_font_size));
    // Enlarge everything except the first and last character
    spanned.setSpan(span, 1, orig.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    mTvMoney.setText(spanned);

    // A null userMission means the user has not applied yet; updateUploadButton would dereference
    // it, so the upload label is set directly.
    if (shotMissionDetail.userMission == null) {
      mBtnRight.setText(R.string.shot_mission_detail_upload);
    } else {
      updateUploadButton();
    }

    // When linkString is null or empty, the left button keeps the text from its layout.
    if (!TextUtils.isEmpty(shotMissionDetail.linkString)) {
      mBtnLeft.setText(shotMissionDetail.linkString);
    }
  }

  /**
   * Requires a non-null userMission. An Unfinished status shows the upload label; every other
   * status shows the server-supplied statusString.
   */
  private void updateUploadButton() {
    PBShotMissionUserInfo userInfo = shotMissionDetail.userMission;
    if (userInfo.status == PBShotMissionUserInfo.Status.Unfinished) {
      mBtnRight.setText(R.string.shot_mission_detail_upload);
    } else {
      mBtnRight.setText(userInfo.statusString);
    }
  }

  @OnClick({R.id.right, R.id.left, R.id.action_head_back_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_head_back_btn:
        finish();
        break;
      case R.id.left:
        // DownloadApp missions open the app mission index instead of the mission URL.
        if (shotMissionDetail.mission.type == PBShotMission.Type.DownloadApp) {
          startActivity(new Intent(this, AppMissionIndexActivity.class));
        } else {
          // Any exception from parsing the URL or starting the view intent, such as no installed
          // app handling it, becomes a toast instead of a crash.
          try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(shotMissionDetail.url));
            startActivity(intent);
          } catch (Exception e) {
            String error = getString(R.string.shot_mission_detail_no_browser);
            ToastHelper.getInstance().show(this, error);
          }
        }
        break;
      case R.id.right:
        // Before applying, the user must have both a user object and a token, otherwise the login
        // screen opens. Once applied, the button goes straight to the upload screen.
        if (shotMissionDetail.userMission == null) {
          UserSession session = UserSession.getInstance();
          PBUser      user    = session.getUser();
          if (user == null || session.getToken() == null) {
            startActivity(new Intent(this, LoginActivity.class));
          } else {
            if (progressDialog == null) {
              progressDialog = new ProgressDialog(this);
              progressDialog.setMessage(getString(R.string.shot_mission_detail_applying));
              progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            ShotMissionApi request = new ShotMissionApi();
            // The result arrives in ApplyCallback; the dialog stays up until handleMessage or
            // openUploadActivity dismisses it.
            request.applyMission(user.uid, session.getToken(), shotMissionDetail.mission.mid, new ApplyCallback());
          }
        } else {
          openUploadActivity();
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // Results other than OK, such as the user backing out of upload, leave the current detail
    // untouched.
    if (resultCode != Activity.RESULT_OK) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    switch (requestCode) {
      case REQUEST_CODE_UPLOAD:
        PBShotMissionUserInfo userInfo = (PBShotMissionUserInfo) data.getSerializableExtra(KEY_USER_INFO);
        // The returned user info is folded into a new detail so the button shows the updated
        // status.
        shotMissionDetail = shotMissionDetail.newBuilder().userMission(userInfo).build();
        updateUploadButton();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Messages that arrive after the activity is destroyed are consumed without touching any view.
    if (isDestroy()) {
      return true;
    }
    switch (msg.what) {
      case MSG_ERROR:
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        // msg.obj is the error text that ApplyCallback sent.
        ToastHelper.getInstance().show(this, (String) msg.obj);
        break;
      case MSG_LOAD_SUCCESS:
        openUploadActivity();
        break;
      case MSG_TOKEN_EXPIRED:
        mBtnRight.setText(getString(R.string.shot_mission_detail_upload));
        // Only ApplyCallback sends this code, and it exists only after the dialog has been created
        // and shown, so the dialog is non-null here.
        progressDialog.dismiss();
        break;
    }
    return true;
  }

  /**
   * Runs after a successful apply or when the mission was already applied. It dismisses the
   * dialog, refreshes the button from userMission, then passes that user info to the upload screen
   * for a result.
   */
  private void openUploadActivity() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    updateUploadButton();

    Intent intent = new Intent(this, ShotMissionUploadActivity.class);
    intent.putExtra(KEY_USER_INFO, shotMissionDetail.userMission);
    startActivityForResult(intent, ShotMissionDetailActivity.REQUEST_CODE_UPLOAD);
  }

  private class ApplyCallback implements ResponseCallback {
    @Override
    public void onError(String url, int serverCode, int httpCode, String err) {
      handler.send(MSG_ERROR, err);
    }

    @Override
    public void onSuccess(byte[] data) {
      try {
        // The detail is replaced before MSG_LOAD_SUCCESS is sent, so openUploadActivity already
        // sees the new userMission. A decode failure is reported as the generic get-data-fail
        // text.
        PBShotMissionUserInfo userInfo = PBShotMissionUserInfo.ADAPTER.decode(data);
        shotMissionDetail = shotMissionDetail.newBuilder().userMission(userInfo).build();
        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
      } catch (IOException e) {
        handler.send(MSG_ERROR, getString(R.string.get_data_fail));
      }
    }

    @Override
    public void onFailure(int code, String error) {
      handler.send(MSG_ERROR, error);
    }

    @Override
    public void onTokenTimeout(int code) {
      handler.send(MSG_TOKEN_EXPIRED, getString(R.string.user_token_timeout));
    }
  }
}
