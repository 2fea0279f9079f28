/*
 * Drives the system-message screen under Robolectric, opened from Main, and checks its list, its
 * unread dots and its detail screen. Rows are found by title by scrolling the list one position at
 * a time, and each row's unread dot is read from its view. The first test covers these steps in
 * order: the second page loads on scrolling, a tapped row opens BrowserActivity and loses its dot,
 * and the read mark survives a pull-to-refresh and a reopen. It ends with the header's right
 * button marking every row read. The second test hands the detail screen an encoded PBMessage and
 * checks the message's title and content on screen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.sys_msg.SysMessageActivity;
import com.elvetor.fafala.ui.activity.sys_msg.SysMessageDetailActivity;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system messages: the server's, a page at a time; unread until tapped or all read; the read marks kept. */
@RunWith(RobolectricTestRunner.class)
public class SysMessageTest {

    /** The row showing the message of that title, scrolled into view; null when the list has none. */
    static View row(RecyclerView list, String title) {
        // Walks adapter positions, not child indexes, because the RecyclerView only holds views
        // for rows on screen. The item count is re-read on each pass, so a page appended by
        // scrolling near the end is searched too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(R.id.message_title_tv);
                // Children without a title view are skipped, and the first child whose title
                // matches is returned.
                if (t != null && title.equals(t.getText().toString())) return list.getChildAt(c);
            }
        }
        return null;
    }

    static boolean unread(RecyclerView list, String title) {
        // A missing title fails with a NullPointerException from row's null, not with false.
        return row(list, title).findViewById(R.id.message_unread_dot).getVisibility() == View.VISIBLE;
    }

    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.my_message_item_list);
        // Fails the test unless at least one row is attached within Later.waitFor's wait.
        assertTrue("the first page", Later.waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    @Test
    public void theServersMessagesPagedUnreadUntilTappedOrAllRead() {
        Activity main = AppDriver.main();
        Activity screen = Later.open(main, SysMessageActivity.class);
        RecyclerView list = list(screen);
        assertEquals("系统消息", ((TextView) screen.findViewById(R.id.action_head_title)).getText().toString());

        // the second (last) page comes on scrolling to the end
        assertNotNull("page 2", row(list, "欢迎来到发发啦"));
        assertTrue(unread(list, "欢迎来到发发啦"));
        assertTrue(unread(list, "提现到账通知"));

        // Clears the starts already recorded, so the next read returns the intent started by this
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Session.tap(row(list, "提现到账通知"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url"), browser.getStringExtra("url").endsWith("/page/msg-11.html"));
        // Starts the browser from that intent and loads its WebView, so the page served is checked
        // as well as its URL.
        assertEquals("提现到账通知", WebPages.title(WebPages.load((android.webkit.WebView)
                AppDriver.start(browser).findViewById(R.id.browser))));
        AppDriver.settle(100);
        // Only the tapped row loses its dot, and the row checked next stays unread.
        assertTrue(!unread(list, "提现到账通知"));
        assertTrue(unread(list, "签到翻倍活动开始啦"));

        // pulled: the first page again, then the rest on scrolling; the read mark stays
        list.scrollToPosition(0);
        PullRefreshLayout pull = screen.findViewById(R.id.pull_refresh_layout);
        // autoRefresh starts the pull programmatically; the wait ends once the layout reports
        // refreshing as finished.
        pull.autoRefresh();
        assertTrue(Later.waitFor(() -> !pull.isRefreshing()));
        assertNotNull("page 2 after the refresh", row(list, "欢迎来到发发啦"));
        // Reads the activity's private adapter field by reflection; 12 items after the refresh
        // means the reloaded rows replaced the old ones rather than being appended.
        assertEquals("nothing doubled", 12, ((RecyclerView.Adapter<?>) org.robolectric.util.ReflectionHelpers
                .getField(screen, "adapter")).getItemCount());
        assertTrue(!unread(list, "提现到账通知"));

        // reopened: the marks are the database's
        screen.finish();
        screen = Later.open(main, SysMessageActivity.class);
        list = list(screen);
        assertTrue(!unread(list, "提现到账通知"));
        assertTrue(unread(list, "签到翻倍活动开始啦"));

        // The header's right button marks every message read at once.
        Session.tap(screen.findViewById(R.id.action_head_right_btn)); // read all
        AppDriver.settle(100);
        assertTrue(!unread(list, "签到翻倍活动开始啦"));
        screen.finish();
        list = list(Later.open(main, SysMessageActivity.class));
        assertTrue(!unread(list, "签到翻倍活动开始啦"));
        assertTrue(!unread(list, "欢迎来到发发啦"));
    }

    @Test
    public void theDetailShowsTheMessageItIsHanded() {
        Activity main = AppDriver.main();
        // The message is encoded to bytes and handed over as the "msg" extra, so the detail screen
        // decodes it rather than fetching anything.
        PBMessage message = new PBMessage.Builder().idx(7).title("阅读奖励说明").content("好友阅读你转发的文章，你就能获得收益。").build();
        Activity detail = AppDriver.start(new Intent(main, SysMessageDetailActivity.class).putExtra("msg", message.encode()));
        assertEquals("阅读奖励说明", ((TextView) detail.findViewById(R.id.action_head_title)).getText().toString());
        assertEquals("阅读奖励说明", ((TextView) detail.findViewById(R.id.message_title_tv)).getText().toString());
        assertEquals("好友阅读你转发的文章，你就能获得收益。", ((TextView) detail.findViewById(R.id.message_content_tv)).getText().toString());
    }
}
