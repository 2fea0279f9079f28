/*
 * Connects RnadHongBaoResultActivity to its layout: the constructor looks up the ticker and coin
 * image views under the given root and stores them in the activity's fields. It also attaches a
 * debounced click listener to the button view that calls the activity's textViewBtn method. unbind
 * reverses this exactly once, clearing the fields and detaching the listener, and a second call
 * throws.
 */
package com.elvetor.fafala.ui.activity.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;
import com.elvetor.fafala.R;

public class RnadHongBaoResultActivity_ViewBinding implements Unbinder {
  private RnadHongBaoResultActivity target;

  private View viewTextViewBtn;

  @UiThread
  public RnadHongBaoResultActivity_ViewBinding(RnadHongBaoResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RnadHongBaoResultActivity_ViewBinding(final RnadHongBaoResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TickerView; the quoted text names the field
    // in that error.
    target.tickerView = Utils.findRequiredViewAsType(source, R.id.tickerView, "field 'tickerView'", TickerView.class);
    target.imageViewCoins = Utils.findRequiredViewAsType(source, R.id.imageViewCoins, "field 'imageViewCoins'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textViewBtn, "method 'textViewBtn'");
    // Kept only so unbind can later detach the listener from this view.
    viewTextViewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textViewBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnadHongBaoResultActivity target = this.target;
    // A null target means the bindings were already released, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerView = null;
    target.imageViewCoins = null;

    // Detaching stops the view from holding the anonymous listener, which in turn holds the
    // activity.
    viewTextViewBtn.setOnClickListener(null);
    viewTextViewBtn = null;
  }
}
