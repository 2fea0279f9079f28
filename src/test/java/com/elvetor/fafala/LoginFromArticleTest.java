/*
 * Goes from the Home list into an article, taps its share button while signed out, confirms the
 * login prompt, and signs in on LoginActivity. It then checks that the login is stored in
 * ShareManager and that LoginActivity finishes itself with RESULT_OK.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article screen's login prompt opens LoginActivity, which closes with RESULT_OK once the login arrives. */
@RunWith(RobolectricTestRunner.class)
public class LoginFromArticleTest {

    @Test
    public void loginActivityFromTheShareLoginPromptClosesWhenLoggedIn() {
        Activity main = AppDriver.main();
        RecyclerView list = null;
        // Polls up to 200 times at 50 ms each, about 10 seconds, until the Home list exists and
        // has rows. The view is looked up again on each pass because it may not exist yet.
        for (int i = 0; i < 200 && (list == null || list.getChildCount() == 0); i++) {
            AppDriver.settle(50);
            list = main.findViewById(R.id.home_item_list);
        }
        // Clicking the first row opens that article's detail screen.
        list.getChildAt(0).performClick();
        Activity article = AppDriver.next(5000);
        assertEquals(ArticleDetailActivity.class, article.getClass());

        article.findViewById(R.id.friends_share_btn).performClick();
        AppDriver.settle(300);
        // The login prompt is a dialog, so the latest dialog is taken to be it; assertNotNull
        // fails if sharing showed none.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.findViewById(R.id.flexible_right_btn).performClick();
        Activity login = AppDriver.next(5000);
        assertEquals(LoginActivity.class, login.getClass());

        Session.signIn(login, "");
        assertNotNull(ShareManager.getInstance().userLogin);
        // The screen finishes itself once the login arrives, with no tap needed.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
