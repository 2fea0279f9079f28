/*
 * Shows one system message, passed in the intent as protobuf bytes under the "msg" extra, by
 * decoding it and putting its title in both the header and the detail title and its content below.
 */
package com.elvetor.fafala.ui.activity.sys_msg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.IOException;

public class SysMessageDetailActivity extends BaseActivity {

    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;
    @BindView(R.id.message_title_tv)
    TextView mDetailTitle;
    @BindView(R.id.message_content_tv)
    TextView mDetailContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_detail);

        Intent intent = getIntent();
        byte[] buffer = intent.getByteArrayExtra("msg");
        // If decoding fails the stack trace is printed and the views keep their layout text.
        try {
            PBMessage message = PBMessage.ADAPTER.decode(buffer);
            mActionHeadTitle.setText(message.title);
            mDetailTitle.setText(message.title);
            mDetailContent.setText(message.content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The header back button just closes the screen, without setting a result.
     */
    @OnClick(R.id.action_head_back_btn)
    public void OnClick() {
        finish();
    }
}
