// Stand-in for the XG push SDK's XGPushRegisterResult: the outcome of registering the device (nothing is registered here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
