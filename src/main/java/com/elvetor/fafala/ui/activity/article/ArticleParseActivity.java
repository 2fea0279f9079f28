/*
 * Checks the pasted link, sends it to ArticleApi.fetchArticle and turns every callback outcome
 * into one of two message codes on the handler. handleMessage then acts on the result: a decoded
 * PBArticle opens ArticleDetailActivity, and any other message shows its string as a toast. The
 * back button only finishes the screen.
 */
package com.elvetor.fafala.ui.activity.article;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.request.ArticleApi;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.IOException;

/**
 * Takes the link of an article page that the user pastes, asks the server for its article and opens
 * it in the article screen (to read and share it as any other).
 */
public class ArticleParseActivity extends BaseActivity implements Handler.Callback {

    /**
     * MSG_ERROR carries a String for a toast, and MSG_ARTICLE carries a decoded PBArticle;
     * handleMessage casts msg.obj according to these codes.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_ARTICLE = 2;

    private EditText linkInput;
    /**
     * The handler is built with this activity as its callback, so the results of network callbacks
     * reach the screen through handleMessage rather than through direct view calls.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_parse);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.parse_article_title);
        linkInput = (EditText) findViewById(R.id.parse_article_link_et);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.parse_article_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is trimmed first, so input made only of spaces counts as empty and no
                // request is sent.
                String link = linkInput.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    ToastHelper.getInstance().show(ArticleParseActivity.this, getString(R.string.parse_article_empty));
                    return;
                }
                new ArticleApi().fetchArticle(link, new ArticleCallback() {
                    @Override
                    public void onError(String url, int httpCode, int code, String message) {
                        // Every transport error gets the same connection message, whatever the
                        // HTTP or internal code.
                        handler.send(MSG_ERROR, getString(R.string.net_unable_connect));
                    }

                    @Override
                    public void onSuccess(byte[] data) {
                        try {
                            // Decoding can fail on malformed bytes with IOException, and that case
                            // is reported as a data-fetch failure instead of crashing.
                            handler.send(MSG_ARTICLE, PBArticle.ADAPTER.decode(data));
                        } catch (IOException e) {
                            handler.send(MSG_ERROR, getString(R.string.get_data_fail));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The failure message is shown to the user exactly as it arrived.
                        handler.send(MSG_ERROR, message);
                    }
                });
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply that arrives after the screen is destroyed is consumed and dropped, so no toast
        // or new screen comes from a closed activity.
        if (isDestroy()) return true;
        if (msg.what == MSG_ARTICLE) {
            ArticleDetailActivity.openArticlDetailActivity(this, (PBArticle) msg.obj);
        } else {
            // Any code other than MSG_ARTICLE is treated as a message string.
            ToastHelper.getInstance().show(this, (String) msg.obj);
        }
        return true;
    }
}
