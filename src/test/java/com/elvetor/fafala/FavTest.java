/*
 * Checks the favourites screen reached from the My tab against the server. Three articles are
 * favourited directly on the server, and the list must show them once refreshing stops. A tap must
 * open the article detail. A long press followed by the first menu entry must remove the top item
 * from the list and from the server. The server's favourite list is fetched, Base64-decoded and
 * parsed to count what is left.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

/** Favourites from the My tab: the server's list; a tap opens the article; a long press, confirmed, deletes one. */
@RunWith(RobolectricTestRunner.class)
public class FavTest {

    /**
     * Reads a laid-out child, so the row must already be on screen; row 0 is the first article.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_article_title)).getText().toString();
    }

    @Test
    public void listsTheFavouritesOpensOneAndDeletesOneOnLongPress() throws Exception {
        Activity main = UserDriver.mainOnTab(R.id.nav_my);
        int uid = ShareManager.getInstance().userLogin.getUid();
        // The favourites are added on the server before the screen opens, so the list's first load
        // already has them.
        for (int aid : new int[] {101, 102, 103}) {
            UserDriver.server("app_article_favorite", ConfigPb.msg_req_aid_uid.newBuilder().setUid(uid).setAid(aid).build());
        }
        main.findViewById(R.id.my_award_personal_fav_btn).performClick();
        Activity fav = AppDriver.next(5000);
        AppDriver.settle(2000);
        RecyclerView list = fav.findViewById(R.id.fav_list);
        // The count is read only after refreshing ends, so it cannot be taken mid-load.
        assertFalse("still refreshing", ((PullRefleshLayout) fav.findViewById(R.id.fav_reflesh_layout)).isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("手机电池怎样用得更久", title(list, 0));

        list.getChildAt(0).performClick();
        Activity article = AppDriver.next(5000);
        assertEquals(ArticleDetailActivity.class, article.getClass());
        assertTrue(AppDriver.visibleTexts(article).contains("手机电池怎样用得更久"));
        // Finishing the article brings the favourites list back for the long press.
        article.finish();

        assertTrue(list.getChildAt(0).performLongClick());
        AppDriver.settle(100);
        // The long press is expected to show an AlertDialog whose list holds the menu items; item
        // 0 is the remove entry.
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("取消收藏", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        AppDriver.settle(2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("城市骑行地图上线三条新路线", title(list, 0));
        // The server reply comes back as Base64 text and is decoded before parsing. Two articles
        // left proves the delete reached the server, not only the adapter.
        ConfigPb.msg_article_list onServer = ConfigPb.msg_article_list.parseFrom(Base64.getDecoder().decode(
                UserDriver.server("app_user_favorite", ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())));
        assertEquals(2, onServer.getArticleCount());
    }
}
