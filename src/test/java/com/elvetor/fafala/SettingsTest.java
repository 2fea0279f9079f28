/*
 * Walks the settings screen from the My tab once signed in: the cache size, clearing it, the
 * update check, About, and logging out. A 2 KB file is written into the Picasso cache folder so
 * the size shown has something to clear. Logging out is checked in the stored session and on
 * screen: the settings result is handed back to Main, which then shows the login page, and keeps
 * showing it after switching to the sign and invite tabs.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.AboutActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.manager.MainFmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings from the My tab: clear cache, check for updates, About, log out back to the login page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsClearCacheShowAboutAndLogOut() throws Exception {
        Activity main = AppDriver.main();
        Session.tab(main, R.id.nav_my);
        Session.signIn(main, "");
        // A token here shows the sign-in reached the session that later screens use.
        assertNotNull("the later screens' session", UserSession.getInstance().getToken());
        File picassoCache = new File(main.getCacheDir(), "picasso-cache");
        picassoCache.mkdirs();
        // 2048 bytes is enough for the shown size to be counted in KB.
        Files.write(new File(picassoCache, "image").toPath(), new byte[2048]);

        Session.tap(main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.My.name()).getView()
                .findViewById(R.id.title_head_setting_btn));
        Activity settings = AppDriver.next(5000);
        assertEquals(SettingActivity.class, settings.getClass());
        // The size is filled in after the screen opens, hence the wait before reading it.
        AppDriver.settle(500);
        TextView size = settings.findViewById(R.id.setting_clear_cache_tv);
        assertTrue(size.getText().toString().endsWith("KB"));

        Session.tap(settings.findViewById(R.id.setting_clear_cache_btn));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing happens only once the dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(500);
        assertEquals("0B", size.getText().toString());
        assertEquals(settings.getString(R.string.setting_clear_success), ShadowToast.getTextOfLatestToast());
        // The cache folder counts as cleared whether it was removed or only emptied.
        assertTrue(!picassoCache.exists() || picassoCache.list().length == 0);

        // The update check is only tapped; nothing it shows is asserted.
        Session.tap(settings.findViewById(R.id.setting_check_update_btn));
        Session.tap(settings.findViewById(R.id.setting_about_btn));
        Activity about = AppDriver.next(5000);
        assertEquals(AboutActivity.class, about.getClass());
        // About shows the version string formatted with 1.1.0.
        assertTrue(AppDriver.visibleTexts(about).contains(about.getString(R.string.about_version, "1.1.0")));
        about.finish();

        Session.tap(settings.findViewById(R.id.setting_logout));
        assertTrue(settings.isFinishing());
        assertNull(ShareManager.getInstance().userLogin);
        // Logout clears the saved auth info as well as the user and token held in memory.
        assertNull(AppSettings.getInstance().getCache("key_save_auth_info"));
        assertNull(UserSession.getInstance().getUser());
        assertNull(UserSession.getInstance().getToken());
        // Main switches to the login page only once the settings result is handed back.
        Session.returnResult(main, settings);
        assertTrue(main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.Login.name()).isVisible());
        for (int tab : new int[]{R.id.nav_sign, R.id.nav_invite}) {
            Session.tab(main, tab);
            assertTrue(main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.Login.name()).isVisible());
        }
    }
}
