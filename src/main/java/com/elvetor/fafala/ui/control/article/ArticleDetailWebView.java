/*
 * A WebView that passes each scroll change to one optional listener, then lets the base class
 * handle it. Setting a new listener replaces the old one, and null turns reporting off.
 */
package com.elvetor.fafala.ui.control.article;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ArticleDetailWebView extends WebView {
    private ScrollListener scrollListener;

    public ArticleDetailWebView(Context context) {
        super(context);
    }

    public ArticleDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before super.onScrollChanged, so it sees the change first. l and t are
        // the new horizontal and vertical scroll offsets; oldl and oldt are the previous ones.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
