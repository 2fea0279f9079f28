/*
 * Builds a title-less dialog around a view the caller supplies: the constructor only stores the
 * texts, the view and the cancelable flag, and onCreate inflates the layout, binds the views and
 * fills them. Both setters write the one listener field, so whichever is called last wins. A null
 * listener leaves the buttons only closing the dialog.
 */
package com.elvetor.fafala.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;

/**
 * A dialog with a title, the caller's content view and two buttons. Either button closes it and
 * then tells the listener: the left one calls onCancel, the right one onConfirm.
 */
public class FlexibleDialog extends Dialog {

    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }

    public interface ButtonCallback extends DialogListener {
    }

    @Bind(R.id.flexible_title_tv) TextView mTitleTv;
    @Bind(R.id.flexible_content_fl) FrameLayout mContentFl;
    @Bind(R.id.flexible_left_btn) Button mLeftBtn;
    @Bind(R.id.flexible_right_btn) Button mRightBtn;
    @Bind(R.id.flexible_large_line) View mLargeLine;
    @Bind(R.id.flexible_line) View mLine;

    private final View contentView;
    private final String title;
    private final String leftText;
    private final String rightText;
    private DialogListener listener;

    public FlexibleDialog(Context context, View contentView, String title, String leftText, String rightText,
                          boolean cancelable) {
        super(context);
        this.contentView = contentView;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses a window feature requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_flexible_dialog);
        // Clears the window's default background so only the layout's own drawing shows around the
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding has to follow setContentView, since the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this, getWindow().getDecorView());

        mTitleTv.setText(title);
        // The content view is attached here, so it must not already have a parent;
        // ViewGroup.addView throws for a view that does.
        mContentFl.addView(contentView);
        mLeftBtn.setText(leftText);
        mRightBtn.setText(rightText);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setButtonCallback(ButtonCallback callback) {
        this.listener = callback;
    }

    @OnClick(R.id.flexible_left_btn)
    void onLeftBtnClick() {
        // Dismissing first means the listener runs with the dialog already closed, so it may open
        // another dialog at once.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.flexible_right_btn)
    void onRightBtnClick() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
