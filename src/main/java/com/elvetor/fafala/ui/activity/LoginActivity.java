/*
 * Hosts the login layout, created through BaseActivity's event-bus form of onCreate. When a
 * VisibilityHolder with getVisible() true arrives on the main thread, it returns RESULT_OK to the
 * caller and finishes.
 */
package com.elvetor.fafala.ui.activity;

import android.os.Bundle;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.data.holder.VisibilityHolder;

public class LoginActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateWithEventBus(savedInstanceState, true);
		setContentView(R.layout.layout_login_activity);
	}
	
    public void onEventMainThread(VisibilityHolder holder) {
        if (holder.getVisible()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
