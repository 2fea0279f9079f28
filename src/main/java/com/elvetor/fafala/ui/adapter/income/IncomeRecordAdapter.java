/*
 * Base adapter for income record lists. Each subclass says how to read the title, time and amount
 * from its record type T. The base keeps a copy of the records, inflates one row layout for all of
 * them and formats the amount the same way for every list.
 */
package com.elvetor.fafala.ui.adapter.income;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an income record list: what the income came from, its time and the amount.
 */
public abstract class IncomeRecordAdapter<T> extends RecyclerView.Adapter<IncomeRecordAdapter.Holder> {

    private final Context context;
    /**
     * Replaced as a whole by setData. The list is copied, so the caller's list can change freely
     * afterwards.
     */
    private final List<T> records = new ArrayList<>();

    protected IncomeRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        records.clear();
        records.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_income_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T record = records.get(position);
        // May be null, and is then shown as zero.
        Float income = income(record);
        holder.title.setText(title(record));
        holder.time.setText(time(record));
        // The amount is formatted to two decimals and put into the income_record_amount string:
        // 12.5 becomes "12.50", and a null amount becomes "0.00".
        holder.income.setText(context.getString(R.string.income_record_amount,
                new DecimalFormat("#0.00").format(income == null ? 0 : income)));
    }

    /** What the income came from. */
    protected abstract String title(T record);

    /**
     * The time text for the row, shown as it is returned.
     */
    protected abstract String time(T record);

    /**
     * The record's amount. Null is allowed and shows as 0.00.
     */
    protected abstract Float income(T record);

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, time, income;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.income_record_title);
            time = (TextView) view.findViewById(R.id.income_record_time);
            income = (TextView) view.findViewById(R.id.income_record_amount);
        }
    }
}
