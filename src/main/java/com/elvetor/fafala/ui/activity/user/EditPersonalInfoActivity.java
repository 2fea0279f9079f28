/*
 * Single-field editor driven by intent extras for the title, initial text, maximum length and a
 * nick flag. It returns the trimmed text under "output_complete" with RESULT_OK. A TextWatcher
 * keeps the text within maxInputLength and shows or hides the clear button. A Timer opens the soft
 * keyboard shortly after setup and is cancelled in onDestroy.
 */
package com.elvetor.fafala.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class EditPersonalInfoActivity extends BaseActivity {

    /**
     * Filled from the intent in onCreate before initViews reads them.
     */
    private String titleName = null;
    private String initInput = null;
    /**
     * Used when "input_max" is missing or not positive.
     */
    private final int defaultMaxLength = 50;

    /**
     * When true, an empty result is refused instead of returned.
     */
    private boolean isNickEdit;
    private Timer mShowInputTimer;
    //限制最大输入限制
    private int maxInputLength;

    @BindView(R.id.action_head_title)
    TextView mTitle;
    @BindView(R.id.action_head_back_text)
    TextView mBackText;
    @BindView(R.id.action_head_right_btn)
    TextView mRightBtn;
    @BindView(R.id.edit_personal_info_et)
    EditText mInfoEt;
    @BindView(R.id.edit_personal_info_clear_btn)
    ImageButton mClearBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        Intent intent = getIntent();
        titleName = intent.getStringExtra("title_name");
        initInput = intent.getStringExtra("init_input");
        maxInputLength = intent.getIntExtra("input_max", defaultMaxLength);
        isNickEdit = intent.getBooleanExtra("edit_nick", false);
        // e.g. an input_max of 0 or -5 becomes 50.
        if(maxInputLength <= 0) maxInputLength = defaultMaxLength;

        initViews();
    }

    private void initViews() {
        mTitle.setText(titleName);
        mBackText.setText("");
        mRightBtn.setVisibility(View.GONE);

        // The initial text is trimmed and the cursor set at its end; "  Tom " shows as "Tom" with
        // the cursor at 3.
        mInfoEt.setText(initInput.trim());
        mInfoEt.setSelection(initInput.trim().length());
        // The clear button starts visible only when there is initial text.
        if (mInfoEt.getText().toString() == null || mInfoEt.getText().toString().equals("")) {
            mClearBtn.setVisibility(View.GONE);
        } else {
            mClearBtn.setVisibility(View.VISIBLE);
        }

        // Added after the initial setText, so the initial text is neither length-checked nor
        // passed to this listener.
        mInfoEt.addTextChangedListener(textWatcher);
        //开启输入板
        mInfoEt.setFocusable(true);
        mInfoEt.setFocusableInTouchMode(true);

        // Shows the keyboard 500 ms after setup; java.util.Timer runs the task on its own
        // background thread, not the UI thread.
        mShowInputTimer = new Timer();
        mShowInputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mInfoEt, 0);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        if (mShowInputTimer != null) {
            // Cancelling drops the keyboard task if the screen closes within the 500 ms delay.
            mShowInputTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.action_head_back_btn, R.id.finish_btn, R.id.edit_personal_info_clear_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            case R.id.finish_btn:
                String name = mInfoEt.getText().toString().trim();
                // Only nick edits reject empty text; other fields may return an empty string.
                if(isNickEdit && TextUtils.isEmpty(name)){
                    ToastHelper.getInstance().show(EditPersonalInfoActivity.this,getString(R.string.nick_not_allow_empty));
                    break;
                }
                Intent data = new Intent();
                // The returned value is trimmed, like the check above.
                data.putExtra("output_complete", mInfoEt.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.edit_personal_info_clear_btn:
                // Clearing fires the watcher, which hides the clear button.
                mInfoEt.setText("");
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String editText = s.toString();
            // Removes the final character, not necessarily the one just typed; e.g. with
            // maxInputLength 50, typing a 51st character at the end deletes it and shows the limit
            // toast.
            if (editText.length() > maxInputLength) {
                editText = s.delete(s.length() - 1, s.length()).toString();
                ToastHelper.getInstance().show(getApplicationContext(), getString(R.string.edit_input_max_tips, maxInputLength));
            }
            // Visibility follows the length after any removal above.
            if (editText.length() > 0) {
                mClearBtn.setVisibility(View.VISIBLE);
            } else {
                mClearBtn.setVisibility(View.GONE);
            }
        }
    };
}
