// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): the bridge's URLs and the page side of the bridge, injected when a page
// has loaded.
package com.github.lzyzsd.jsbridge;

public final class BridgeUtil {

    /** The page asks the app to fetch its queued messages. */
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    /** The page hands its queued messages (a JSON array) to the app: YY_FETCH_QUEUE + the URL-encoded array. */
    public static final String YY_RETURN_DATA = "yy://return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";

    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    /** A message for the page: the argument is the message's JSON as a JavaScript string. */
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /**
     * The page's side: window.WebViewJavascriptBridge with registerHandler(name, handler(data, reply)) and
     * callHandler(name, data, callback); messages are queued and the app is told through a frame's address.
     */
    public static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},uid=1,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];frame.src='" + YY_FETCH_QUEUE + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];"
            + "var reply=m.callbackId?function(r){send({responseId:m.callbackId,responseData:r});}:function(){};"
            + "if(h)h(m.data,reply);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private BridgeUtil() {
    }
}
