/*
 * Picks the receive result from the intent: "receiver_result" is used first, and the receive field
 * of "enter_data" is used only when that result is missing. It shows the money or an
 * empty-envelope text, and a rank button that opens EnvelopesRankActivity for the envelope's idx.
 * RESULT_OK is set during creation, so every way of closing the screen reports OK.
 */
package com.elvetor.fafala.ui.activity.envelopes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupResponse;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoResponse;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * What the user got from an envelope: "receiver_result" (a PBReceiveHongBaoResponse), or the envelope received on
 * entering a group ("enter_data", a PBEnterHongBaoGroupResponse). The money, or that it was gone; a link to who took
 * it. Closing it answers RESULT_OK (the group screen then loads its list).
 */
public class EnvelopesReceiveActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_RECEIVER_RESULT = "receiver_result";
    public static final String KEY_ENTER_DATA = "enter_data";

    private PBReceiveHongBaoResponse result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envelopes_receive);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.envelopes_receive_title);
        Intent intent = getIntent();
        result = (PBReceiveHongBaoResponse) intent.getSerializableExtra(KEY_RECEIVER_RESULT);
        // An enter_data extra is read only when no receiver_result exists, so the direct result
        // wins when both are present.
        if (result == null && intent.hasExtra(KEY_ENTER_DATA)) {
            result = ((PBEnterHongBaoGroupResponse) intent.getSerializableExtra(KEY_ENTER_DATA)).receive;
        }
        TextView money = (TextView) findViewById(R.id.receive_money_tv);
        // A null anywhere along result, its result or its money falls through to the empty text.
        if (result != null && result.result != null && result.result.money != null) {
            money.setText(getString(R.string.envelopes_receive_money, new DecimalFormat("#0.00").format(result.result.money)));
        } else {
            money.setText(R.string.envelopes_receive_empty);
        }
        View rank = findViewById(R.id.receive_rank_btn);
        // The rank button is shown only when hongBao exists, which is what onClick relies on when
        // it reads result.hongBao.idx.
        rank.setVisibility(result != null && result.hongBao != null ? View.VISIBLE : View.GONE);
        rank.setOnClickListener(this);
        findViewById(R.id.action_head_back_btn).setOnClickListener(this);
        // The result is set up front, so closing through the back button or the system back key
        // both return RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receive_rank_btn) {
            Intent in = new Intent(this, EnvelopesRankActivity.class);
            // The extra key is the same class simple name that EnvelopesRankActivity reads, and
            // idx is cast to int to match getIntExtra.
            in.putExtra(EnvelopesRankActivity.class.getSimpleName(), (int) result.hongBao.idx);
            startActivity(in);
        } else {
            // Any other clicked view, which here is the back button, closes the screen.
            finish();
        }
    }
}
