/*
 * Copies a ranking row's avatar, name, VIP icon, money, time, top icon and top name views from the
 * row's item view into EnvelopesRankHolder's public fields. It registers no click handlers, so
 * unbind only has to clear those fields.
 */
package com.elvetor.fafala.ui.adapter.envelopes.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.CircleImageView;

public class EnvelopesRankHolder_ViewBinding implements Unbinder {
    private EnvelopesRankHolder target;

    /**
     * There is no single-argument form taking a window, because a view holder has none. The caller
     * supplies the row view as the search root.
     */
    @UiThread
    public EnvelopesRankHolder_ViewBinding(EnvelopesRankHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row layout lacks the id or the view is of
        // another type. Unlike a lookup that returns null, this stops a bad row layout when the
        // holder is created.
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar_img, "field 'mUserAvatar'", CircleImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
        target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'mMoneyTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'mTopIcon'", ImageView.class);
        target.mTopNameTv = Utils.findRequiredViewAsType(source, R.id.top_name_tv, "field 'mTopNameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnvelopesRankHolder target = this.target;
        // Guards against a second release: the first call set target to null, so repeating it
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once cleared, any use of these fields from the holder fails with a null reference, not
        // on a stale view.
        target.mUserAvatar = null;
        target.mUserNameTv = null;
        target.mVipIcon = null;
        target.mMoneyTv = null;
        target.mTimeTv = null;
        target.mTopIcon = null;
        target.mTopNameTv = null;
    }
}
