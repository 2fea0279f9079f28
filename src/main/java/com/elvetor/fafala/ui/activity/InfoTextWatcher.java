/*
 * Text watcher for EditPersonalInfoActivity that shows or hides the clear button based on whether
 * mInfoEt holds any text. Only afterTextChanged does anything.
 */
package com.elvetor.fafala.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InfoTextWatcher implements TextWatcher {
  final EditPersonalInfoActivity activity;
  InfoTextWatcher(EditPersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void afterTextChanged(
    Editable s
  ) {
    
              // Reads mInfoEt's current text instead of the Editable passed in. Typing "a" into an
              // empty field shows the button, and deleting it again hides it. GONE also frees the
              // button's layout space.
              if(activity.mInfoEt.getText().toString() == null
                      || activity.mInfoEt.getText().toString().equals("")) {
                  activity.mClearBtn.setVisibility(View.GONE);
              }
              else {
                  activity.mClearBtn.setVisibility(View.VISIBLE);
              }
  }

  @Override public void beforeTextChanged(
    CharSequence s,
    int start,
    int count,
    int after
  ) {

  }

  @Override public void onTextChanged(
    CharSequence s,
    int start,
    int before,
    int count
  ) {

  }

}
