/*
 * Sets up a list backed by items, then asks EnvelopesApi.getHongBaoRank for the envelope whose idx
 * comes from the intent. The callbacks post either the decoded item list or a toast string to the
 * handler. handleMessage replaces items, finds the index of the largest money value in best, and
 * refreshes the adapter. onBindViewHolder then fills each row and shows the top marks only on the
 * row at best.
 */
package com.elvetor.fafala.ui.activity.envelopes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankItem;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoRankList;
import com.elvetor.fafala.net.api.EnvelopesApi;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.adapter.envelopes.holder.EnvelopesRankHolder;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Who took an envelope (its idx under the extra named as this class), first taker first, with what each got; the
 * one who got the most is marked.
 */
public class EnvelopesRankActivity extends BaseActivity implements Handler.Callback {

    private static final int MSG_LIST = 1;
    private static final int MSG_TOAST = 2;

    private final MessageHandler handler = new MessageHandler(this);
    /**
     * Items are held in the order the server sends them and replaced as a whole on each MSG_LIST;
     * the adapter reads them directly.
     */
    private final List<PBHongBaoRankItem> items = new ArrayList<>();
    private RecyclerView.Adapter<EnvelopesRankHolder> adapter;
    /**
     * The value -1 means no row is marked, which is the case before data arrives or when the list
     * is empty.
     */
    private int best = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envelopes_rank);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.envelopes_rank_title);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rank_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<EnvelopesRankHolder>() {
            @Override
            public EnvelopesRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EnvelopesRankHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_envelopes_rank, parent, false));
            }

            @Override
            public void onBindViewHolder(EnvelopesRankHolder holder, int position) {
                PBHongBaoRankItem item = items.get(position);
                holder.mUserNameTv.setText(item.nickname);
                // The pattern always gives two decimals and at least one integer digit, so 0.5
                // shows as "0.50" and 3.1 as "3.10", followed by the reward unit.
                holder.mMoneyTv.setText(new DecimalFormat("#0.00").format(item.money) + getString(R.string.reward_unit));
                // The time is in seconds. Multiplying by 1000L turns it into a long millisecond
                // value for Date, and it is shown as hours:minutes:seconds in the device's default
                // time zone.
                holder.mTimeTv.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(item.time * 1000L)));
                if (!TextUtils.isEmpty(item.avatarURL)) {
                    Picasso.with(EnvelopesRankActivity.this).load(item.avatarURL).fit().centerCrop().into(holder.mUserAvatar);
                }
                // Holders are recycled, so the top marks are hidden first. Otherwise a holder that
                // once showed the best row would keep the mark on another row.
                holder.hideVipAndTopViews();
                if (position == best) {
                    holder.mTopIcon.setVisibility(View.VISIBLE);
                    holder.mTopNameTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);

        // A missing extra requests envelope idx 0.
        int idx = getIntent().getIntExtra(EnvelopesRankActivity.class.getSimpleName(), 0);
        new EnvelopesApi().getHongBaoRank(idx, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                handler.send(MSG_TOAST, getString(R.string.net_unable_connect));
            }

            @Override
            public void onSuccess(byte[] data) {
                try {
                    // Only the list of items is passed on; the rest of the decoded response is not
                    // used.
                    handler.send(MSG_LIST, PBHongBaoRankList.ADAPTER.decode(data).item);
                } catch (IOException e) {
                    handler.send(MSG_TOAST, getString(R.string.get_data_fail));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                handler.send(MSG_TOAST, message);
            }

            @Override
            public void onTokenTimeout(int code) {
                handler.send(MSG_TOAST, getString(R.string.user_token_timeout));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (!isDestroy()) {
            if (msg.what == MSG_LIST) {
                // The list is cleared before it is filled, so a repeated reply replaces the rows
                // and does not add duplicates.
                items.clear();
                items.addAll((List<PBHongBaoRankItem>) msg.obj);
                best = -1;
                // The strict > keeps the first of tied maxima. For example, money values [2.0,
                // 5.0, 5.0] give best = 1.
                for (int i = 0; i < items.size(); i++) {
                    if (best < 0 || items.get(i).money > items.get(best).money) best = i;
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastHelper.getInstance().show(this, (String) msg.obj);
            }
        }
        return true;
    }
}
