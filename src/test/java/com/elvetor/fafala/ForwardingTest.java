/*
 * Walks the forwarding flow. The list of tasks is loaded from the server, and a signed-out tap is
 * sent to login. Once signed in, a task's detail is checked for its title, price and steps, and
 * the task is shared to the WeChat circle through the share service. The return from WeChat is
 * simulated by pausing and resuming the detail screen. After that the server balance must rise by
 * the task's price and the screen's result must be OK. Handing that result to the list marks only
 * that row as done.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forwarding: the list from the server, an item's detail and steps, the share, counted on return and marked in the list. */
@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {

    /** The row at the position once the list has it. */
    static View row(Activity list, int position) {
        // Measuring at 720 by 1280 and laying out on every poll binds the view holders. The loop
        // ends once the holder for the position exists.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.forwording_list);
        Later.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheLoginOpensThenAShareIsCountedAndMarked() throws Exception {
        Activity main = AppDriver.main();
        Activity list = Later.open(main, ForwardingListActivity.class);
        // Row 0 shows the title with its prefix and the reward as +0.30.
        assertEquals("转发：夏天喝水的五个好习惯", text(row(list, 0), R.id.forwarding_title));
        assertEquals("+0.30", text(row(list, 0), R.id.forwarding_money));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.forwording_list)).getAdapter().getItemCount());

        ShadowToast.reset();
        // Signed out, a tap on a task shows the toast and starts the login screen instead of the
        // detail.
        Session.tap(row(list, 0));
        assertEquals(main.getString(R.string.not_login_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(list.getApplication()).getNextStartedActivity().getComponent().getClassName());

        UserDriver.onTab(main, R.id.nav_my);
        int uid = UserSession.getInstance().getUser().uid;
        // The server balance is sampled before any share, as the baseline for the credit.
        float before = RewardsDriver.serverBalance(uid);
        list = Later.open(main, ForwardingListActivity.class);
        // Row 1 is the 0.50 task, so the rise checked after the share is 0.50.
        Session.tap(row(list, 1));
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof ForwardingActivity);
        assertEquals("转发：一碗好粥的秘诀", text(detail.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("0.50", text(detail.getWindow().getDecorView(), R.id.price_tv));
        ListView steps = (ListView) detail.findViewById(R.id.step_list_view);
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("选择微信好友或朋友圈", steps.getAdapter().getItem(1));
        // The share button is used only once the detail's progress dialog has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        Later.waitFor(() -> !progress.isShowing());

        Session.tap(detail.findViewById(R.id.open_share_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        Session.tap(menu.findViewById(R.id.share_circle_btn));
        // The share service records what was sent per platform. The target URL ends with article
        // 104, the page behind this task.
        BaseShareContent shared = (BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN_CIRCLE);
        assertNotNull(shared);
        assertTrue(shared.getTargetUrl().endsWith("/article/104.html"));
        AppDriver.settle(1000);

        // back from WeChat: the server counts the share, and the screen's result says so
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // The result is polled rather than read at once, as it may be set some time after the
        // resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        Activity shown = detail;
        assertTrue(Later.waitFor(() -> shadowOf(shown).getResultCode() == Activity.RESULT_OK));
        assertEquals(before + 0.5f, RewardsDriver.serverBalance(uid), 0.001);

        detail.finish();
        // Finishing the detail and passing its result to the list lets the list mark the task. Row
        // 1 shows the done mark, while row 0, never shared, keeps it hidden.
        Session.returnResult(list, detail);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.forwarding_done).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.forwarding_done).getVisibility());
    }
}
