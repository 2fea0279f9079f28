package com.elvetor.fafala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.fragment.HomeItemFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the Home and article tests: the main screen from the launcher, a Home page, waiting. */
final class HomeScreens {

    private HomeScreens() {}

    /** On a first run: waits for the guide overlay over the first article list, and taps it away. */
    static void tapAwayGuide(Activity main) {
        View guide = main.findViewById(R.id.main_activity_guide_layout);
        waitFor("the guide overlay", guide::isShown);
        guide.performClick();
    }

    /** Taps the first article of Home's first page and returns the detail screen it opens. */
    static Activity openFirstArticle(Activity main) {
        RecyclerView list = page(main, 0).getView().findViewById(R.id.home_item_list);
        waitFor("first page", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_article_title) != null);
        list.getChildAt(0).performClick();
        return AppDriver.next(5000);
    }

    /** What the web view does as the page loads (Robolectric's WebView loads nothing). */
    static void pageFinished(Activity detail) {
        WebView web = detail.findViewById(R.id.article_content_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppDriver.settle(100);
    }

    /** Logs in as a person does: the My tab's login button (the sign-in stand-in answers), then back to Home. */
    static void logIn(Activity main) {
        main.findViewById(R.id.nav_my).performClick();
        AppDriver.settle(300);
        main.findViewById(R.id.login_wx_btn).performClick();
        Session.awaitSignIn();
        main.findViewById(R.id.nav_home).performClick();
        AppDriver.settle(300);
    }

    /** The article ids the server holds as the user's favourites (its app_user_favorite endpoint). */
    static List<Integer> serverFavourites(int uid) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fafala.server")
                + "/Interface/app_user_favorite.ashx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(Base64.getEncoder().encode(ConfigPb.msg_req_uid.newBuilder().setUid(uid).build().toByteArray()));
        List<Integer> ids = new ArrayList<>();
        try (InputStream in = c.getInputStream()) {
            byte[] body = in.readAllBytes();
            if (body.length == 0) return ids;
            for (ConfigPb.msg_article_base a : ConfigPb.msg_article_list.parseFrom(Base64.getDecoder().decode(body)).getArticleList()) ids.add(a.getId());
        }
        return ids;
    }

    /** Settles until the condition holds (at most 10 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) AppDriver.settle(50);
        if (!condition.getAsBoolean()) throw new AssertionError("never: " + what);
    }

    /** The Home pager's page of that index (its fragment), once its view exists. */
    static HomeItemFragment page(Activity main, int index) {
        HomeItemFragment[] found = new HomeItemFragment[1];
        waitFor("Home page " + index, () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeItemFragment && f.getArguments().getInt("PageIndex") == index && f.getView() != null) {
                    found[0] = (HomeItemFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
