/*
 * Shows a dialog-style prompt telling the signed-in user their phone is not bound, with their
 * balance formatted into the message, and lets them close it or open BindPhoneNumberActivity.
 * onCreate reads the user from UserSession and binds the views; onDestroy writes the "don't show
 * again" choice back to UserSession before releasing the bindings. When there is no user, the
 * screen closes before any layout or binding exists, and onDestroy is written to cope with that.
 */
package com.elvetor.fafala.ui.activity.user.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.activity.user.BindPhoneNumberActivity;

import java.text.DecimalFormat;

public class NotBindPhoneTipActivity extends Activity {

    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.not_show_tip_again)
    CheckBox mCheckout;

    private Unbinder unbinder;
    /**
     * Defaults to false, so if onCreate finishes early for lack of a user, onDestroy skips the
     * checkbox and never touches an unbound mCheckout.
     */
    private boolean showNotAgainCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PBUser user = UserSession.getInstance().getUser();
        // With no user there is no balance to show. The activity closes without setting a layout,
        // which leaves unbinder null.
        if (user == null) {
            finish();
        } else {
            setContentView(R.layout.activity_not_bind_phone_tip);

            unbinder = ButterKnife.bind(this);

            // Callers that omit the extra get the checkbox. Only an explicit false hides it, and
            // then the preference is left unchanged on exit.
            showNotAgainCheck = getIntent().getBooleanExtra("show_not_again_check", true);
            if (!showNotAgainCheck) {
                mCheckout.setVisibility(View.GONE);
            }
            // "#0.00" keeps at least one integer digit and exactly two decimals, so a balance of 5
            // shows as "5.00" and 0.5 as "0.50".
            String text = getString(R.string.bind_phone_tips, new DecimalFormat("#0.00").format(user.balance));
            mContentTv.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        // The preference is saved before unbind, because unbind sets mCheckout to null. A checked
        // box stores false, meaning the tip is not shown again.
        if (showNotAgainCheck) {
            UserSession.getInstance().setShowBindPhoneTip(!mCheckout.isChecked());
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.close, R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.confirm_btn:
                // The application context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it. finish() then runs
                // onDestroy, which saves the checkbox choice.
                Intent intent = new Intent(getApplicationContext(), BindPhoneNumberActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
                break;
        }
    }
}
