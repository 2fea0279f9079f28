/*
 * Hosts the coupon category fragment in a bare FragmentActivity, loads the categories from the
 * server, and checks the list and the selection. The listener is a method reference that adds to a
 * local list, so the test sees each category the fragment reports. After loading, the first
 * category is selected, and a tap moves the adapter's selection to the tapped position.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategory;
import com.elvetor.fafala.ui.adapter.shopping.CouponTypesAdapter;
import com.elvetor.fafala.ui.fragment.shopping.CouponTypesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The coupon categories (CouponTypesFragment, which no screen hosts: here in a plain FragmentActivity). */
@RunWith(RobolectricTestRunner.class)
public class CouponTypesTest {

    @Test
    public void showsTheServersCategoriesTheFirstSelected() {
        AppDriver.main(); // the app started, as it loads its config
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CouponTypesFragment fragment = new CouponTypesFragment();
        // commitNow attaches the fragment at once, so its views exist before the listener is set
        // and loading starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final List<PBCouponCategory> selected = new ArrayList<>();
        fragment.setSelectListener(selected::add);
        fragment.loadCategories();

        RecyclerView list = (RecyclerView) host.findViewById(R.id.coupon_types_list);
        // Loading is asynchronous: the wait ends once the adapter has any item, and the settle
        // after it lets the rows lay out.
        assertTrue(Later.waitFor(() -> list.getAdapter().getItemCount() > 0));
        AppDriver.settle(300);
        List<String> texts = AppDriver.visibleTexts(host);
        assertEquals(texts.toString(), "精选", texts.get(0));
        assertTrue(texts.contains("数码"));
        assertEquals("精选", fragment.getFirstCategory().name);
        assertEquals(6, fragment.getCategories().size());
        assertEquals(0, ((CouponTypesAdapter) list.getAdapter()).getSelected());

        // Position 3 holds "数码"; the tap both reports that category and selects it.
        Session.tap(list.getChildAt(3));
        assertEquals("数码", selected.get(0).name);
        assertEquals(3, ((CouponTypesAdapter) list.getAdapter()).getSelected());
    }
}
