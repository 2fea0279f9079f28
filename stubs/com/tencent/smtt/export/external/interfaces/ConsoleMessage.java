// Stand-in for the X5 WebView's (Tencent TBS) console message: the page's console line, as the platform's WebView reports it.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {

    String message();
}
