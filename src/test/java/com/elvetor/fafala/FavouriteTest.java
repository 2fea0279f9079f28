/*
 * Drives the favourite star on an article detail screen. Signed out, a tap only shows the
 * not-logged-in toast. After logging in, a tap stores article 101 in the local collection table
 * and on the server, and switches the star icon. A later visit must open with the pressed star,
 * and a tap there removes the favourite from both places.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;

import com.elvetor.fafala.dao.ArticleCollectionDao;
import com.elvetor.fafala.session.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The favourite button of an article: refused while logged out, then added and removed on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /**
     * Identifies the star by the resource id its drawable was created from, so the pressed and
     * normal icons compare as ints.
     */
    private static int star(Activity detail) {
        return shadowOf(((ImageButton) detail.findViewById(R.id.collection_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFavouriteIsAddedAndRemovedOnceLoggedIn() throws Exception {
        Activity main = AppDriver.main();
        Activity detail = HomeScreens.openFirstArticle(main);
        detail.findViewById(R.id.collection_btn).performClick();
        assertEquals(detail.getString(R.string.collection_not_login_tips), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.back_btn).performClick();

        HomeScreens.logIn(main);
        int uid = ShareManager.getInstance().userLogin.getUid();
        detail = HomeScreens.openFirstArticle(main);
        detail.findViewById(R.id.collection_btn).performClick();
        // Polls the local table until the row for this uid and article 101 appears. settle then
        // lets the icon swap before it is read.
        HomeScreens.waitFor("favourite added", () -> new ArticleCollectionDao().find(uid, 101) != null);
        AppDriver.settle(100);
        assertEquals(R.mipmap.icon_collect_star_pressed, star(detail));
        assertEquals(Collections.singletonList(101), HomeScreens.serverFavourites(uid));
        detail.findViewById(R.id.back_btn).performClick();

        // A fresh detail screen must start with the pressed star by itself, with no tap.
        Activity again = HomeScreens.openFirstArticle(main);
        assertEquals(R.mipmap.icon_collect_star_pressed, star(again));
        again.findViewById(R.id.collection_btn).performClick();
        HomeScreens.waitFor("favourite removed", () -> new ArticleCollectionDao().find(uid, 101) == null);
        AppDriver.settle(100);
        assertEquals(R.mipmap.icon_collect_star_normal, star(again));
        // The server list for the uid is empty again.
        assertTrue(HomeScreens.serverFavourites(uid).isEmpty());
    }
}
