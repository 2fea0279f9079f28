package com.elvetor.fafala.ui.control.article;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.WebView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.ArticleApi;
import com.elvetor.fafala.util.Logger;

/**
 * Follows the reading of an article: when it was opened, and the events that end the reading of a
 * page (1 the screen closed, 2 a link in the page taken, which starts the next page's reading).
 * A page read for the config's reading time (readingConfig.readTime seconds) is reported to the
 * server for the user signed in: the reading mission.
 */
public class ArticleReadTracker {

    public static final int EVENT_CLOSED = 1;
    public static final int EVENT_LINK = 2;

    private long openedAt = SystemClock.elapsedRealtime();
    private int articleId;

    public ArticleReadTracker(Activity activity, WebView webView, int articleId) {
        this.articleId = articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void markEvent(int event) {
        long seconds = (SystemClock.elapsedRealtime() - openedAt) / 1000;
        Logger.d("ArticleReadTracker", "article " + articleId + " event " + event + " after " + seconds + " s");
        openedAt = SystemClock.elapsedRealtime();
        UserSession session = UserSession.getInstance();
        PBConfig config = session.getConfig();
        if (config == null || config.readingConfig == null || session.getUser() == null
                || seconds < config.readingConfig.readTime) {
            return;
        }
        new ArticleApi().read(articleId, session.getUser().uid, session.getToken(), event, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                Logger.error("ArticleReadTracker", "read: " + message);
            }

            @Override
            public void onSuccess(byte[] data) {
                Logger.d("ArticleReadTracker", "article " + articleId + " read");
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.d("ArticleReadTracker", "read: " + code + " " + message);
            }

            @Override
            public void onTokenTimeout(int code) {
                Logger.error("ArticleReadTracker", "read: token timed out");
            }
        });
    }
}
