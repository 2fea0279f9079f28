package com.elvetor.fafala;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Under Robolectric a WebView loads nothing (its shadow records loadUrl): this fetches the URL the WebView was last
 * given, as the WebView would, and calls its client as the system does: started, then an error for a page that did not
 * come (an HTTP error or no answer), then finished.
 */
final class WebPages {

    private WebPages() {}

    /** The page's HTML, or null when it failed (the client was told). */
    static String load(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        String html = null;
        int error = WebViewClient.ERROR_CONNECT;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else {
                error = WebViewClient.ERROR_FILE_NOT_FOUND;
            }
        } catch (IOException e) {
            // no answer: ERROR_CONNECT
        }
        client.onPageStarted(view, url, null);
        if (html == null) client.onReceivedError(view, error, "page not loaded", url);
        client.onPageFinished(view, url);
        AppDriver.settle(50);
        return html;
    }

    /** The text of the page's title element. */
    static String title(String html) {
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }
}
