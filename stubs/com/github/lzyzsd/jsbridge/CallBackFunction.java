// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): the answer to a call, handed back to the side that made it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
