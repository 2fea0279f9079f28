package com.elvetor.fafala;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Home's first launch against a server whose every reply is one that doesn't parse: the categories' failure shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadReplyTest {

    @Test
    public void categoriesThatDoNotParseCloseTheLoadingDialogWithTheFailureToast() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "//8=".getBytes(StandardCharsets.US_ASCII); // Base64 of two bytes no message starts with
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppDriver.settle(0); // AppDriver's setting first, then this one before the app reads it
        System.setProperty("fafala.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Activity main = AppDriver.main();
        String failure = main.getString(R.string.get_class_fail);
        HomeScreens.waitFor("failure toast", () -> failure.equals(ShadowToast.getTextOfLatestToast()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
        server.stop(0);
    }
}
