/*
 * Checks the withdrawal records screen opened from the My tab. Right after opening it holds only
 * the header, and once two withdrawals exist on the server a pull to refresh fills it. The row
 * helper asks the list's adapter to build a row and reads one text view from it, so rows are read
 * whether or not they are laid out. Position 0 is the header, so records start at position 1,
 * newest first.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cash records from the My tab: none at first; after withdrawals, a pull to refresh shows them newest first. */
@RunWith(RobolectricTestRunner.class)
public class CashRecordTest {

    /**
     * Passing null as the convert view makes the adapter build a fresh row on each call.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordsNewestFirstAfterAPullToRefresh() throws Exception {
        Activity main = UserDriver.mainOnTab(R.id.nav_my);
        UserDriver.earnOnServer(5);
        main.findViewById(R.id.my_award_withdraw_record_btn).performClick();
        Activity records = AppDriver.next(5000);
        AppDriver.settle(1500);
        ListView list = records.findViewById(R.id.cash_record_list_view);
        PullRefleshLayout refresh = records.findViewById(R.id.cash_record_reflesh_layout);
        assertEquals(1, list.getCount()); // the header alone
        assertFalse(refresh.isRefreshing());

        int uid = ShareManager.getInstance().userLogin.getUid();
        // The withdrawals are made straight on the server: type 2 for 2.0 first (shown as WeChat),
        // then type 1 for 5.0 with an account (shown as Alipay). The later one must therefore head
        // the list.
        UserDriver.server("app_user_cash", ConfigPb.msg_req_user_cash.newBuilder().setUid(uid).setAmount(2).setType(2).build());
        UserDriver.server("app_user_cash", ConfigPb.msg_req_user_cash.newBuilder().setUid(uid).setAmount(5).setType(1)
                .setAccountName("张三").setAccountAddress("zhangsan@example.com").build());
        // The list shows the new records only after this refresh.
        refresh.autoRefresh();
        AppDriver.settle(1500);
        assertFalse(refresh.isRefreshing());
        // The header plus the two records.
        assertEquals(3, list.getCount());
        assertEquals("支付宝", row(list, 1, R.id.item_cash_record_way_tv));
        assertEquals("5.0", row(list, 1, R.id.item_cash_record_money_tv));
        assertEquals("已提交", row(list, 1, R.id.item_cash_record_statu_tv));
        assertEquals("微信", row(list, 2, R.id.item_cash_record_way_tv));
        assertEquals("2.0", row(list, 2, R.id.item_cash_record_money_tv));
    }
}
