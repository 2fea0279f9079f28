/*
 * Timer task that opens the soft keyboard for mInfoEt in EditPersonalInfoActivity. It runs on the
 * Timer's thread, gets InputMethodManager from the edit text's context, and calls showSoftInput
 * with flags 0.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
  final EditPersonalInfoActivity activity;
  ShowKeyboardTask(EditPersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void run(
    
  ) {
    InputMethodManager imm = (InputMethodManager) activity.mInfoEt.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(activity.mInfoEt, 0);
  }

}
