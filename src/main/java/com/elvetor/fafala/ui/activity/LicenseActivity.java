/*
 * Shows license.html from the app's assets in a web view under a header bar, and closes when the
 * back button is pressed. onCreate reads the whole file into a string and loads it as HTML. If the
 * file cannot be opened or read, or turns out empty, the page is left blank instead of reporting
 * an error.
 */
package com.elvetor.fafala.ui.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 显示 assets 中的 license.html
 */
public class LicenseActivity extends BaseActivity {

    @BindView(R.id.action_head_title)
    TextView mTitle;
    @BindView(R.id.content_wb)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        mTitle.setText(getString(R.string.setting_secret_safe));
        AssetManager assetManager = getAssets();
        // Stays null if the asset cannot be opened or read, and the load below is skipped in that
        // case.
        String content = null;
        BufferedReader reader = null;
        try {
            // readLine drops line breaks, so one is added back after each line.
            InputStream is = assetManager.open("license.html");
            reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
            content = sb.toString();
        } catch (IOException e) {
            // ignore
        } finally {
            // Closing the reader in finally also closes the asset stream, whether or not the read
            // succeeded; a failure while closing is swallowed.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
        }
        // Nothing is loaded when content is null or empty. Loading with a null base URL means
        // relative links in the HTML have nothing to resolve against.
        if (!TextUtils.isEmpty(content))
            mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Bound only to the back button, so it takes no view argument.
     */
    @OnClick(R.id.action_head_back_btn)
    public void onClick() {
        finish();
    }
}
