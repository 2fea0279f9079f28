package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign list signed out (a JVM of its own: the session is the app's singleton): signing opens the login. */
@RunWith(RobolectricTestRunner.class)
public class SignListSignedOutTest {

    @Test
    public void signedOutTheLoginOpens() {
        Activity main = AppDriver.main();
        AppDriver.settle(1000); // Home's first page
        Activity list = Later.open(main, SignListActivity.class);
        ShadowToast.reset();
        SignListTest.sign(list, 0);
        assertEquals(main.getString(R.string.not_login_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.next(2000) instanceof LoginActivity);
    }
}
