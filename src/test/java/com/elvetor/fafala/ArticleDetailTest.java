/*
 * Each test starts from AppDriver.main and HomeScreens.openFirstArticle. Page loads are completed
 * by hand, through HomeScreens.pageFinished or the shadow web view client, because the shadow web
 * view only records the URLs it is asked to load. fling builds the swipe gesture that closes the
 * screen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article opened from Home: its page in the web view, its recommendations, back, swipe back, a failed load and reload. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Sends down, move and up events 20 ms apart with one shared down time, so the screen sees
     * them as a single left-to-right swipe.
     */
    private static void fling(Activity activity) {
        long down = SystemClock.uptimeMillis();
        // x runs from 40 to 300 while y barely changes: a mostly horizontal move of 260 px.
        float[][] path = {{40, 300}, {150, 302}, {300, 304}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + 20 * i, actions[i], path[i][0], path[i][1], 0);
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void anArticleOpensWithItsPageAndRecommendationsAndCloses() {
        Activity detail = HomeScreens.openFirstArticle(AppDriver.main());
        assertEquals("夏天喝水的五个好习惯", ((TextView) detail.findViewById(R.id.article_title_tv)).getText());
        WebView web = detail.findViewById(R.id.article_content_wv);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/article/101.html"));

        HomeScreens.pageFinished(detail);
        assertFalse(detail.findViewById(R.id.article_detail_load_layout).isShown());
        ListView list = detail.findViewById(R.id.article_content_list);
        assertEquals(1 + 5, list.getAdapter().getCount()); // the page (header) and five others of the list
        // Position 1 is the first recommendation, since the page header sits at 0.
        View row = list.getAdapter().getView(1, null, list);
        String recommended = ((TextView) row.findViewById(R.id.article_title_tv)).getText().toString();
        // Tapping a recommendation finishes this screen before the next one is started, so the new
        // article replaces it rather than stacking on it.
        list.performItemClick(row, 1, 1);
        assertTrue(detail.isFinishing());

        // Picks up the intent the tap started and builds that activity.
        Activity next = AppDriver.next(5000);
        assertEquals(recommended, ((TextView) next.findViewById(R.id.article_title_tv)).getText());
        next.findViewById(R.id.back_btn).performClick();
        assertTrue(next.isFinishing());

        // A fresh main screen and article are needed because both earlier screens were finished.
        Activity again = HomeScreens.openFirstArticle(AppDriver.main());
        HomeScreens.pageFinished(again);
        fling(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheReloadViewAndReloadLoadsAgain() {
        Activity detail = HomeScreens.openFirstArticle(AppDriver.main());
        WebView web = detail.findViewById(R.id.article_content_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        // The error is raised through the client the screen installed, then followed by
        // onPageFinished as a failed load would be.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        // The page still reports finished after the error, and the screen must show the reload
        // view rather than the content.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        View reload = detail.findViewById(R.id.load_article_detail_btn);
        assertTrue(reload.isShown());
        assertTrue(detail.findViewById(R.id.detail_load_fail_tv).isShown());

        reload.performClick();
        // Reload must request the same URL again.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(detail.findViewById(R.id.detail_loading_progressbar).isShown());
        HomeScreens.pageFinished(detail);
        assertFalse(detail.findViewById(R.id.article_detail_load_layout).isShown());
    }
}
