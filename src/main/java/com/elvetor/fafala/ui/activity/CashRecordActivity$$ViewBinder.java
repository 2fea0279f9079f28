/*
 * Connects CashRecordActivity to its layout. bind looks up the header title, back text, right
 * button, record list and pull-to-refresh layout by id and stores them in the target's fields. It
 * then sets a debounced listener on the back button that calls the target's no-argument onClick.
 * unbind nulls the five fields.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

public class CashRecordActivity$$ViewBinder<T extends com.elvetor.fafala.ui.activity.CashRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is absent from the source, and castView checks that the view
    // matches the field's type.
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mHeadTitle'");
    target.mHeadTitle = finder.castView(view, R.id.action_head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.cash_record_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.cash_record_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.cash_record_reflesh_layout, "field 'mRefleshLayout'");
    target.mRefleshLayout = finder.castView(view, R.id.cash_record_reflesh_layout, "field 'mRefleshLayout'");
    // The back button is found only to attach the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHeadTitle = null;
    target.mBackText = null;
    target.mRightBtn = null;
    target.mListView = null;
    target.mRefleshLayout = null;
  }
}
