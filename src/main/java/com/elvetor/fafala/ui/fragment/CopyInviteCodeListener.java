/*
 * Copies the invite code shown in the invite screen to the system clipboard when that view is
 * long-pressed, then shows a confirmation toast.
 */
package com.elvetor.fafala.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.elvetor.fafala.base.ToastHelper;

class CopyInviteCodeListener implements View.OnLongClickListener {
    final InviteFragment fragment;


    CopyInviteCodeListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // The text is read from the view at press time, so it is whatever the fragment last
        // displayed, possibly empty.
        String content = this.fragment.mNumberTv.getText().toString();
        ClipboardManager clipboardManager = (ClipboardManager) this.fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and carries only the plain text.
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.getInstance().showToast(this.fragment.mContext, "复制成功");
        // Returning false leaves the long-press unconsumed by this listener.
        return false;
    }
}
