package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elvetor.fafala.dao.ArticleClassificationDao;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.data.protobuf.ConfigPb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Home with its server gone (nothing listens on the port): the categories' failure toast, the list's retry row. */
@RunWith(RobolectricTestRunner.class)
public class HomeFailureTest {

    @Test
    public void failedRequestsShowTheToastAndTheRetryRow() {
        AppDriver.settle(0); // AppDriver's setting first, then this one before the app reads it
        System.setProperty("fafala.server", "http://127.0.0.1:1");
        // A category saved by an earlier run, so Home has a page to load.
        new ArticleClassificationDao().insertList(Collections.singletonList(new ArticleClassificationDbBean(
                ConfigPb.msg_class_info.newBuilder().setId(1).setName("推荐").build())));

        Activity main = AppDriver.main();
        View page = HomeScreens.page(main, 0).getView();
        View retry = page.findViewById(R.id.load_data_layout);
        HomeScreens.waitFor("retry row", retry::isShown);
        assertEquals(main.getString(R.string.get_class_fail), ShadowToast.getTextOfLatestToast());

        assertTrue(page.findViewById(R.id.load_data_btn).performClick());
        assertTrue(page.findViewById(R.id.loading_data_img).isShown());
        HomeScreens.waitFor("retry row again", retry::isShown);
    }
}
