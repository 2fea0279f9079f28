/*
 * Checks the article's font and brightness popup. Choosing the third size sends a font change to
 * the page's WebView, and moving the brightness bar sets the window's brightness. Both choices are
 * saved in the RuntimeSetting preferences and applied again on the next article screen and on the
 * main screen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article's font size and brightness popup: applied, kept, and applied again on the next screens. */
@RunWith(RobolectricTestRunner.class)
public class FontAndBrightnessTest {

    @Test
    public void theChosenFontSizeAndBrightnessAreAppliedAndKept() {
        Activity main = AppDriver.main();
        Activity detail = HomeScreens.openFirstArticle(main);
        // Waits for the page load first, so the last loaded URL read later is the font call and
        // not the article page.
        HomeScreens.pageFinished(detail);
        detail.findViewById(R.id.font_setting_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.font_segment)).getChildAt(2).performClick(); // 大
        WebView web = detail.findViewById(R.id.article_content_wv);
        // Segment index 2 maps to the ff16 argument passed to the page's changeFrontSize function.
        assertEquals("javascript:changeFrontSize(\"ff16\")", shadowOf(web).getLastLoadedUrl());
        ((SeekBar) popup.findViewById(R.id.brightness_seekbar)).setProgress(51);
        // Progress 51 is expected to give a window brightness of 0.2, which is 51/255.
        assertEquals(0.2f, detail.getWindow().getAttributes().screenBrightness, 0.001f);

        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("RuntimeSetting", Context.MODE_PRIVATE);
        // What is saved is the segment index and the raw bar progress, not the derived size or
        // brightness.
        assertEquals(2, kept.getInt("key_article_font_size", -1));
        assertEquals(51, kept.getInt("key_app_screen_brightness", -1));

        AppDriver.settle(100);
        detail.findViewById(R.id.back_btn).performClick();
        Activity next = HomeScreens.openFirstArticle(main);
        // The new screen must apply the saved brightness on its own, before any popup is touched.
        assertEquals(0.2f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        HomeScreens.pageFinished(next);
        assertEquals("javascript:changeFrontSize(\"ff16\")", shadowOf((WebView) next.findViewById(R.id.article_content_wv)).getLastLoadedUrl());
        // The main screen's window must carry the same brightness too.
        assertEquals(0.2f, AppDriver.main().getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
