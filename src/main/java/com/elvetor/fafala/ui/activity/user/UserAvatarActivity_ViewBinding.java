/*
 * Connects UserAvatarActivity to its layout. The constructor stores the title and avatar views in
 * the activity and attaches debounced back and pick listeners that both call its onClick. unbind
 * clears these in reverse and may run only once.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.CircleImageView;

/**
 * Binds the title and the avatar, and sends back and pick clicks to onClick.
 */
public class UserAvatarActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null value marks the bindings as cleared.
   */
  private UserAvatarActivity target;

  private View viewActionHeadBackBtn;

  private View viewAvatarPickBtn;

  @UiThread
  public UserAvatarActivity_ViewBinding(UserAvatarActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAvatarActivity_ViewBinding(final UserAvatarActivity target, View source) {
    this.target = target;

    View view;
    // If an id is absent, the lookup throws an exception naming the field.
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", CircleImageView.class);
    // The back and pick buttons are not activity fields; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewActionHeadBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_pick_btn, "method 'onClick'");
    viewAvatarPickBtn = view;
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
    UserAvatarActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTitle = null;
    target.mAvatarImg = null;

    // Each listener is removed before the view reference is dropped, so the activity is no longer
    // reachable from the views.
    viewActionHeadBackBtn.setOnClickListener(null);
    viewActionHeadBackBtn = null;
    viewAvatarPickBtn.setOnClickListener(null);
    viewAvatarPickBtn = null;
  }
}
