/*
 * Shows an update prompt built from a PBUpdateInfo passed as encoded bytes in the starting intent,
 * together with a flag marking the update as mandatory. onCreate decodes the info and fills the
 * content text. On OK, onClick queues the APK download with the system DownloadManager and records
 * its id in DownloadReceiver.apkDownloadIds. On cancel or close of a mandatory update, it starts
 * MainActivity with an exit extra. Every click finishes the activity, and while the update is
 * mandatory the back key is swallowed, so the buttons are the only way out.
 */
package com.elvetor.fafala.ui.activity.dialog;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.update.PBUpdateInfo;
import com.elvetor.fafala.receiver.DownloadReceiver;
import com.elvetor.fafala.ui.activity.MainActivity;

import java.io.IOException;

/**
 * 版本更新窗口
 */
public class UpdateDialogActivity extends Activity {

    /**
     * Intent extra key for the mandatory flag; when the extra is absent the update counts as
     * optional.
     */
    public static final String UPDATE_MUST_KEY = "update_must_key";
    /**
     * Intent extra key for the PBUpdateInfo encoded as bytes.
     */
    public static final String UPDATE_INFO_KEY = "update_info_key";

    private PBUpdateInfo updateInfo;

    /**
     * Read once in onCreate; it decides both the back-key behaviour and what cancel or close does.
     */
    private boolean mustUpdate;
    @BindView(R.id.update_content)
    TextView mUpdateContent;


    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_update_dialog);

        // Must follow setContentView so that mUpdateContent is found; the returned unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        mustUpdate = getIntent().getBooleanExtra(UPDATE_MUST_KEY, false);

        byte[] bytes = getIntent().getByteArrayExtra(UPDATE_INFO_KEY);
        try {
            updateInfo = PBUpdateInfo.ADAPTER.decode(bytes);
        } catch (IOException e) {
            // Returning here keeps the text-building code below from using a null updateInfo.
            finish();
            return;
        }

        // Produces text shaped as update_new_ver + verName, a blank line, update_content, a
        // newline, then instru.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.update_new_ver));
        stringBuffer.append(updateInfo.verName);
        stringBuffer.append("\n");
        stringBuffer.append("\n");

        stringBuffer.append(getString(R.string.update_content));
        stringBuffer.append("\n");
        stringBuffer.append(updateInfo.instru);

        mUpdateContent.setText(stringBuffer.toString());
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view and the click listeners before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Cancel and close share the non-OK branch below, so the handler tells the three buttons apart
     * only by view id.
     */
    @OnClick({R.id.update_cancel, R.id.update_ok, R.id.close})
    public void onClick(View view) {
        if (view.getId() == R.id.update_ok) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(updateInfo.downloadUrl);
            // For a URL ending in /files/app.apk this gives app.apk, which becomes the file name
            // under the public Downloads directory.
            String fileName = uri.getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.allowScanningByMediaScanner();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // Keeps the system notification shown both during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // The package-archive MIME type marks the downloaded file as an APK.
            request.setMimeType("application/vnd.android.package-archive");

            try {
                long downloadId = downloadManager.enqueue(request);
                // Records the id in the shared static collection so DownloadReceiver can pick out
                // this download later.
                DownloadReceiver.apkDownloadIds.add(downloadId);
                ToastHelper.getInstance().show(this, getString(R.string.start_update));
            } catch (Exception e) {
                ToastHelper.getInstance().show(this, getString(R.string.update_fail));
            }
        } else {
            // For an optional update, cancel or close just closes the dialog; a mandatory one also
            // starts MainActivity with exit set to true.
            if (mustUpdate) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("exit", true);
                startActivity(intent);
            }
        }

        // Reached on every path, including after a failed enqueue.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so a mandatory prompt cannot be dismissed that
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK && mustUpdate) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
