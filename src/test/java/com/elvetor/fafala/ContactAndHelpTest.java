/*
 * Opens the contact and help screens, which load the contact and tutorial URLs from the server's
 * view config. It checks the titles, the refresh button, the offline failure panel with its
 * reload, and what happens when the URLs are empty. The offline test sets the active network to
 * null through the connectivity shadow and restores it before reloading. The empty-URL test
 * replaces the session's config field by reflection and must put the original back at the end.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.global.PBViewConfig;
import com.elvetor.fafala.ui.activity.AppHelpActivity;
import com.elvetor.fafala.ui.activity.ContactInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The contact and help screens: the pages the server's config names, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndHelpTest {

    @Test
    public void showTheContactAndTutorialPagesOfTheConfig() {
        Activity main = AppDriver.main();
        // The URLs the screens must load come from the config the app fetched at start.
        PBViewConfig pages = UserSession.getInstance().getConfig().viewConfig;

        Activity contact = Later.open(main, ContactInfoActivity.class);
        WebView contactPage = contact.findViewById(R.id.contact_info_wv);
        assertEquals(pages.contactURL, shadowOf(contactPage).getLastLoadedUrl());
        assertEquals("联系我们", WebPages.title(WebPages.load(contactPage)));
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.action_head_title)).getText().toString());
        Session.tap(contact.findViewById(R.id.action_head_right_btn)); // 刷新
        // The head's right button reloads the current page rather than loading a URL, so exactly
        // one reload is counted.
        assertEquals(1, shadowOf(contactPage).getReloadInvocations());

        Activity help = Later.open(main, AppHelpActivity.class);
        WebView helpPage = help.findViewById(R.id.help_content_wv);
        assertEquals(pages.tutorialURL, shadowOf(helpPage).getLastLoadedUrl());
        // The loading panel shows until the page finishes, then hides.
        assertTrue(help.findViewById(R.id.article_detail_load_layout).isShown());
        assertEquals("玩法说明", WebPages.title(WebPages.load(helpPage)));
        assertFalse("the page shows", help.findViewById(R.id.article_detail_load_layout).isShown());
    }

    @Test
    public void helpOfflineShowsTheFailurePanelAndItsReloadLoadsThePage() {
        Activity main = AppDriver.main();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored before the reload.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the screen sees being offline.
        shadowOf(network).setActiveNetworkInfo(null);

        Activity help = Later.open(main, AppHelpActivity.class);
        WebView helpPage = help.findViewById(R.id.help_content_wv);
        View reload = help.findViewById(R.id.load_article_detail_btn);
        assertTrue(help.findViewById(R.id.detail_load_fail_tv).isShown());
        assertTrue(reload.isShown());
        // Offline, the screen loads nothing and shows the failure panel at once.
        assertEquals(null, shadowOf(helpPage).getLastLoadedUrl());

        shadowOf(network).setActiveNetworkInfo(online);
        // The network is restored first; the reload tap is what then loads the tutorial URL.
        Session.tap(reload);
        assertEquals("fetched from the network, no longer from the cache alone", WebSettings.LOAD_NO_CACHE,
                helpPage.getSettings().getCacheMode());
        assertEquals(UserSession.getInstance().getConfig().viewConfig.tutorialURL, shadowOf(helpPage).getLastLoadedUrl());
        assertEquals("玩法说明", WebPages.title(WebPages.load(helpPage)));
        assertFalse("the page shows", help.findViewById(R.id.article_detail_load_layout).isShown());
    }

    @Test
    public void anEmptyUrlShowsTheToastAndCloses() {
        Activity main = AppDriver.main();
        UserSession session = UserSession.getInstance();
        PBConfig config = session.getConfig();
        // a server whose config names no pages
        ReflectionHelpers.setField(session, "config", config.newBuilder()
                .viewConfig(config.viewConfig.newBuilder().contactURL("").tutorialURL("").build()).build());

        // Clears earlier toasts, so each toast read below comes from these screens.
        ShadowToast.reset();
        // With an empty URL, each screen shows its failure toast and finishes itself while
        // opening.
        assertTrue(Later.open(main, ContactInfoActivity.class).isFinishing());
        assertEquals(main.getString(R.string.get_contact_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(Later.open(main, AppHelpActivity.class).isFinishing());
        assertEquals(main.getString(R.string.get_help_content_fail), ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(session, "config", config); // the session outlives the test in this JVM
    }
}
