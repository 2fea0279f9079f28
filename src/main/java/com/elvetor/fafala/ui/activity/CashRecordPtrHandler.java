/*
 * Connects the pull-to-refresh layout to the cash-record screen: starting a refresh reloads the
 * records.
 */
package com.elvetor.fafala.ui.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class CashRecordPtrHandler extends PtrDefaultHandler {
    final CashRecordActivity activity;
    CashRecordPtrHandler(CashRecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The layout stays in its refreshing state until refreshComplete is called.
        activity.loadRecords();
    }
}
