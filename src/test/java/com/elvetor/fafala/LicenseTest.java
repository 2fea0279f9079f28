/*
 * Opens the licence screen from the main screen and checks its title, the HTML its WebView was
 * given, and that its back button finishes it. The content is read from the shadow's last
 * loadDataWithBaseURL call, so the test depends on the screen loading the page that way rather
 * than by URL.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.fafala.ui.activity.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The licence screen: the app's own assets/license.html. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

    @Test
    public void showsTheLicenceOfTheAssets() {
        Activity main = AppDriver.main();
        Activity licence = Later.open(main, LicenseActivity.class);

        assertEquals(main.getString(R.string.setting_secret_safe),
                ((TextView) licence.findViewById(R.id.action_head_title)).getText().toString());
        // The shadow records only loadDataWithBaseURL calls, so a page loaded by URL would leave
        // this null.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) licence.findViewById(R.id.content_wb)).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        // The page data is the failure message, so a mismatch prints the loaded HTML.
        assertTrue(page.data, page.data.contains("<title>隐私与安全</title>"));
        assertTrue(page.data.contains("不会出售给任何第三方"));
        Session.tap(licence.findViewById(R.id.action_head_back_btn));
        assertTrue(licence.isFinishing());
    }
}
