package com.elvetor.fafala;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.github.lzyzsd.jsbridge.BridgeUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * The vote page's script, played by a test (Robolectric runs no JavaScript): it calls ReactActivity's bridge handlers
 * as the page does, its queued messages handed to the bridge through the bridge's address (the web view's client), and
 * reads the answers the bridge sends back to the page.
 */
final class VotePage {

    private static final String FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
    private static int ids;

    private VotePage() {}

    static String server() {
        return System.getProperty("fafala.server");
    }

    /** Starts the vote screen on the URL, as a route or another vote screen does. */
    static ReactActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactActivity.class);
        if (url != null) intent.putExtra(ReactActivity.URL, url);
        return (ReactActivity) AppDriver.start(intent);
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    /** The page has loaded (Robolectric loads none): the web view tells its clients, which put the page's side of the bridge in. */
    static void loaded(Activity screen) {
        WebView view = webView(screen);
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        AppDriver.settle(100);
    }

    /** Calls the handler with the data (null for none) and returns its answer. */
    static String call(Activity screen, String handler, String data) {
        return answer(screen, send(screen, handler, data));
    }

    /** Calls the handler with the data; returns the id its answer will carry. */
    static String send(Activity screen, String handler, String data) {
        String id = "page_cb_" + (++ids);
        try {
            JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", id);
            if (data != null) message.put("data", data);
            String queue = URLEncoder.encode("[" + message + "]", "UTF-8");
            WebView view = webView(screen);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BridgeUtil.YY_FETCH_QUEUE + queue);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return id;
    }

    /** The answer with the id that the bridge sent to the page (waits up to 15 s). */
    static String answer(Activity screen, String id) {
        for (int i = 0; i < 300; i++) {
            String last = shadowOf(webView(screen)).getLastLoadedUrl();
            if (last != null && last.startsWith(FROM_NATIVE)) {
                try {
                    String json = (String) new JSONTokener(last.substring(FROM_NATIVE.length(), last.length() - 2)).nextValue();
                    JSONObject message = new JSONObject(json);
                    if (id.equals(message.optString("responseId"))) {
                        return message.isNull("responseData") ? null : message.getString("responseData");
                    }
                } catch (JSONException e) {
                    throw new AssertionError(last, e);
                }
            }
            AppDriver.settle(50);
        }
        fail("no answer " + id + " came to the page");
        return null;
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(text, e);
        }
    }

    /** JSON of name/value pairs. */
    static String data(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return object.toString();
    }

    /** The shown view with the text. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
