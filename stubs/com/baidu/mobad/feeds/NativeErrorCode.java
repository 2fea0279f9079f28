// Stand-in for the Baidu ads SDK's NativeErrorCode: why no ad came.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
