// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): a handler the page calls by name, with its data and a callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
