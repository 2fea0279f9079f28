/*
 * Keeps its own list of withdrawal records and binds one record to each row. setData replaces the
 * list and redraws everything. Binding maps each record's fields to the row's four text views and
 * turns missing numbers into defaults.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.income.PBCashRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's withdrawals: time, way (1 Alipay, else WeChat), amount and status (0
 * submitted, 1 checking, 2 done, 3 failed), in the app's cash record row.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    private final Context context;
    /**
     * The adapter owns this list. setData copies the caller's records into it, so later changes to
     * the caller's list don't reach the rows until setData runs again.
     */
    private final List<PBCashRecord> records = new ArrayList<>();

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PBCashRecord> data) {
        records.clear();
        // A null list leaves the rows empty instead of failing, and getItemCount then returns 0.
        if (data != null) records.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cash_record_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PBCashRecord record = records.get(position);
        holder.time.setText(record.time);
        // A null way and any value other than 1 both give the WeChat text. The null check comes
        // first so the Integer is not unboxed when it is absent.
        holder.way.setText(record.way != null && record.way == 1 ? R.string.cash_record_way_alpay : R.string.cash_record_way_wx);
        // Two decimals with at least one integer digit: 12 shows as "12.00", 0.5 as "0.50", and a
        // null amount as "0.00".
        holder.money.setText(new DecimalFormat("#0.00").format(record.amount == null ? 0 : record.amount));
        // A null status counts as 0. So do unknown codes such as 4, which fall through to default;
        // both show as submitted.
        int status = record.status == null ? 0 : record.status;
        // Each case sets both the color and the text, because a recycled row would otherwise keep
        // the previous record's color.
        switch (status) {
            case 1:
                holder.status.setTextColor(0xFFE84846);
                holder.status.setText(R.string.cash_record_statu_check);
                break;
            case 2:
                holder.status.setTextColor(0xFFF8830C);
                holder.status.setText(R.string.cash_record_statu_success);
                break;
            case 3:
                holder.status.setTextColor(0xFF888888);
                holder.status.setText(R.string.cash_record_statu_fail);
                break;
            default:
                holder.status.setTextColor(0xFF469A03);
                holder.status.setText(R.string.cash_record_statu_submit);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time, way, money, status;

        Holder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.item_cash_record_time_tv);
            way = (TextView) view.findViewById(R.id.item_cash_record_way_tv);
            money = (TextView) view.findViewById(R.id.item_cash_record_money_tv);
            status = (TextView) view.findViewById(R.id.item_cash_record_statu_tv);
        }
    }
}
