/*
 * Starts the in-app browser directly with "url" and "title" extras, then checks the header title
 * and the loading and failure panels. The title extra selects the header mode. "auto" shows a
 * loading text and then the page's own title, any other text is shown as it is, and an empty one
 * hides the header title. A failed load hides the page and shows the failure panel. Its reload
 * button requests the same URL again.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.ui.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser, started by its intent with the extras its callers give, on pages of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The two extras are all the input the browser receives here; the helper returns the activity
     * AppDriver.start gives for the intent.
     */
    static Activity browse(Activity from, String url, String title) {
        return AppDriver.start(new Intent(from, BrowserActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Test
    public void showsThePageWithTheTitleItsExtrasSay() {
        Activity main = AppDriver.main();
        String contact = UserSession.getInstance().getConfig().viewConfig.contactURL;

        Activity browser = browse(main, contact, "auto");
        WebView page = browser.findViewById(R.id.browser);
        TextView title = browser.findViewById(R.id.action_head_title);
        assertEquals(contact, shadowOf(page).getLastLoadedUrl());
        // Before the page has loaded, the auto title shows the loading text.
        assertEquals("加载中...", title.getText().toString());
        // The loaded contact page must carry the contact title, which the auto header then copies.
        assertEquals("联系我们", WebPages.title(WebPages.load(page)));
        assertEquals("auto: the title the WebView gives for the page", page.getTitle(), title.getText().toString());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.article_detail_load_layout).getVisibility());

        // A fixed title stays in the header even after the page loads.
        browser = browse(main, contact, "客服");
        assertNotNull(WebPages.load((WebView) browser.findViewById(R.id.browser)));
        assertEquals("客服", ((TextView) browser.findViewById(R.id.action_head_title)).getText().toString());

        // An empty title hides the header title rather than showing it blank.
        browser = browse(main, contact, "");
        assertFalse(browser.findViewById(R.id.action_head_title).isShown());
    }

    @Test
    public void aPageThatFailsShowsTheFailurePanelAndReloadLoadsItAgain() {
        Activity main = AppDriver.main();
        // Derives a URL on the same server that has no page, by renaming the "contact" part of the
        // contact URL.
        String missing = UserSession.getInstance().getConfig().viewConfig.contactURL.replace("contact", "no-such-page");

        Activity browser = browse(main, missing, "auto");
        WebView page = browser.findViewById(R.id.browser);
        // Null here marks the failed load, unlike the non-null result for the contact page above.
        assertNull(WebPages.load(page));
        View reload = browser.findViewById(R.id.load_article_detail_btn);
        assertTrue(browser.findViewById(R.id.detail_load_fail_tv).isShown());
        assertTrue(reload.isShown());
        assertEquals(View.GONE, page.getVisibility());
        // The header keeps the loading text because no page title ever arrived.
        assertEquals("加载中...", ((TextView) browser.findViewById(R.id.action_head_title)).getText().toString());

        // Reload must request the same URL again and hide its button until that load also fails.
        Session.tap(reload);
        assertEquals(missing, shadowOf(page).getLastLoadedUrl());
        assertFalse(reload.isShown());
        assertNull(WebPages.load(page));
        assertTrue(reload.isShown());
    }
}
