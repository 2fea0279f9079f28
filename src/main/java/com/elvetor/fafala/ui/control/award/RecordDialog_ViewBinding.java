/*
 * Binds RecordDialog's views from the inflated layout and later undoes that. The constructor looks
 * up each required view by id, stores it in the dialog's matching field, and routes clicks on the
 * close view to onClick through a debouncing listener. unbind sets the same fields to null and
 * removes that click listener. ButterKnife.bind in onCreateView creates this object and
 * onDestroyView calls unbind, which may succeed only once.
 */
package com.elvetor.fafala.ui.control.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class RecordDialog_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so a second unbind finds null and throws.
   */
  private RecordDialog target;

  /**
   * Kept only so unbind can remove the click listener from the close view.
   */
  private View closeView;

  @UiThread
  public RecordDialog_ViewBinding(final RecordDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error.
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'mDateText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusText'", TextView.class);
    target.mAwardTotalText = Utils.findRequiredViewAsType(source, R.id.award_total, "field 'mAwardTotalText'", TextView.class);
    target.mCarveUpText = Utils.findRequiredViewAsType(source, R.id.carve_up, "field 'mCarveUpText'", TextView.class);
    target.mUnitPriceTx = Utils.findRequiredViewAsType(source, R.id.single_award, "field 'mUnitPriceTx'", TextView.class);
    target.mJoinMember = Utils.findRequiredViewAsType(source, R.id.join_member, "field 'mJoinMember'", TextView.class);
    target.mCarveMember = Utils.findRequiredViewAsType(source, R.id.carve_member, "field 'mCarveMember'", TextView.class);
    target.mBeginDate = Utils.findRequiredViewAsType(source, R.id.begin_date, "field 'mBeginDate'", TextView.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'mEndDate'", TextView.class);
    target.mJoinStatus = Utils.findRequiredViewAsType(source, R.id.join_status, "field 'mJoinStatus'", TextView.class);
    target.mDateTable = Utils.findRequiredViewAsType(source, R.id.date_table, "field 'mDateTable'", TableLayout.class);
    target.mSignInfo = Utils.findRequiredViewAsType(source, R.id.sign_info, "field 'mSignInfo'", TableRow.class);
    target.mMultipleText = Utils.findRequiredViewAsType(source, R.id.multiple, "field 'mMultipleText'", TextView.class);
    target.mJoinTimeText = Utils.findRequiredViewAsType(source, R.id.join_time, "field 'mJoinTimeText'", TextView.class);
    target.mAwardText = Utils.findRequiredViewAsType(source, R.id.award, "field 'mAwardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    // The debouncing listener suppresses rapid repeated clicks, so fast taps do not call onClick,
    // and therefore dismiss, several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDialog target = this.target;
    // target is cleared before the fields, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateText = null;
    target.mStatusText = null;
    target.mAwardTotalText = null;
    target.mCarveUpText = null;
    target.mUnitPriceTx = null;
    target.mJoinMember = null;
    target.mCarveMember = null;
    target.mBeginDate = null;
    target.mEndDate = null;
    target.mJoinStatus = null;
    target.mDateTable = null;
    target.mSignInfo = null;
    target.mMultipleText = null;
    target.mJoinTimeText = null;
    target.mAwardText = null;

    // Removing the listener stops a click after unbinding from reaching the dialog through this
    // binding.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
