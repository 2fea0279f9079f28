// Stand-in for jsbridge (com.github.lzyzsd.jsbridge) on the X5 WebView stand-in: handlers registered by name; the page's
// calls arrive as a JSON array of messages (handlerReturnData, through BridgeWebViewClient) and are dispatched to them, their
// answers go back to the page as messages with the call's id; the app's calls to the page's handlers go the other way.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** Messages for the page before its side of the bridge is there; sent once it is. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler with the data; the page's answer goes to the callback (null for none). */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    /** The page says it has messages: asks it for its queue, which comes back through handlerReturnData. */
    public void flushMessageQueue() {
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA);
    }

    /** The page's messages (BridgeUtil.YY_FETCH_QUEUE + a JSON array): answers to the app's calls, or calls of its handlers. */
    public void handlerReturnData(String url) {
        if (!url.startsWith(BridgeUtil.YY_FETCH_QUEUE)) return;
        JSONArray messages;
        try {
            messages = new JSONArray(url.substring(BridgeUtil.YY_FETCH_QUEUE.length()));
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) continue;
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callback = callbacks.remove(responseId);
                if (callback != null) callback.onCallBack(text(message, "responseData"));
                continue;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) return;
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data == null ? JSONObject.NULL : data);
                    } catch (JSONException e) {
                        return;
                    }
                    queueMessage(response);
                }
            };
            BridgeHandler handler = handlers.get(message.optString("handlerName", null));
            if (handler != null) handler.handler(text(message, "data"), reply);
        }
    }

    /** The field as text (an object as its JSON), null when it is missing or null. */
    private static String text(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }

    /** The page's side of the bridge is there (BridgeWebViewClient.onPageFinished): the messages kept for it go. */
    void bridgeReady() {
        List<JSONObject> kept = startupMessages;
        startupMessages = null;
        if (kept != null) {
            for (JSONObject message : kept) dispatchMessage(message);
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) startupMessages.add(message);
        else dispatchMessage(message);
    }

    private void dispatchMessage(final JSONObject message) {
        final String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, JSONObject.quote(message.toString()));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }
}
