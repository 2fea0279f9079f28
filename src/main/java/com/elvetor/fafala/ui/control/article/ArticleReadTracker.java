package com.elvetor.fafala.ui.control.article;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.WebView;

import com.elvetor.fafala.util.Logger;

/**
 * Follows the reading of an article: when it was opened, and the events that end or change the
 * reading (1 the screen closed, 2 a link in the page taken), each logged with the seconds read.
 */
public class ArticleReadTracker {

    public static final int EVENT_CLOSED = 1;
    public static final int EVENT_LINK = 2;

    private final long openedAt = SystemClock.elapsedRealtime();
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
    }
}
