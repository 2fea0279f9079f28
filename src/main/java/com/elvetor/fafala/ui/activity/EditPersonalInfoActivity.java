/*
 * Edits a single text value for a personal-info screen. The title and starting text come from
 * intent extras; initGestures fills and configures the input, sets the clear button's visibility,
 * adds the text watcher and schedules a timer task. The finish button returns the trimmed text as
 * a result, the back button leaves without one, and onDestroy cancels the timer.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;

import java.util.Timer;

public class EditPersonalInfoActivity extends BaseActivity
{

    @Bind(R.id.action_head_title)
    TextView mTitle;
    @Bind(R.id.action_head_back_text)
    TextView mBackText;
    @Bind(R.id.action_head_right_btn)
    TextView mRightBtn;
    @Bind(R.id.edit_personal_info_et)
    EditText mInfoEt;
    @Bind(R.id.edit_personal_info_clear_btn)
    ImageButton mClearBtn;

    private String titleName = null;
    private String initInput = null;

    private TextWatcher textWatcher = new InfoTextWatcher(this);

    private Timer timer = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Both extras are read before initGestures, which requires init_input to be non-null
        // because it is trimmed without a check.
        titleName = intent.getStringExtra("title_name");
        initInput = intent.getStringExtra("init_input");

        initGestures();
    }

    private void initGestures()
    {
        mTitle.setText(titleName);
        mBackText.setText(R.string.personal_info);
        mRightBtn.setVisibility(View.GONE);

        mInfoEt.setText(initInput.trim());
        // Puts the cursor at the end of the text, for example after the third character for "abc".
        mInfoEt.setSelection(mInfoEt.getText().length());
        if (mInfoEt.getText().toString() == null || mInfoEt.getText().toString().equals(""))
        {
            mClearBtn.setVisibility(View.GONE);
        } else
        {
            mClearBtn.setVisibility(View.VISIBLE);
        }
        // Added after the initial setText, so filling in the starting value does not reach the
        // watcher; the clear button's first state is set by hand just above.
        mInfoEt.addTextChangedListener(textWatcher);

        mInfoEt.setFocusable(true);
        mInfoEt.setFocusableInTouchMode(true);

        timer = new Timer();
        // The task runs on the Timer's own thread after the delay, unless onDestroy cancels it
        // first.
        timer.schedule(new ShowKeyboardTask(this), 998);
    }

    @Override protected void onDestroy()
    {
        // Cancelling before super.onDestroy stops a still-pending task from running once the
        // screen is gone.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnClick({ R.id.action_head_back_btn, R.id.finish_btn, R.id.edit_personal_info_clear_btn })
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.action_head_back_btn:
            // Leaves without setResult, so the caller gets the default cancelled result and no
            // text.
            finish();
            break;
        case R.id.finish_btn:
            Intent intent = new Intent();
            // Trimmed again at output, so spaces typed at the ends are dropped: "  Ann " is
            // returned as "Ann".
            intent.putExtra("output_complete", mInfoEt.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.edit_personal_info_clear_btn:
            // Setting empty text goes through the watcher added in initGestures.
            mInfoEt.setText("");
            break;
        }
    }
}
