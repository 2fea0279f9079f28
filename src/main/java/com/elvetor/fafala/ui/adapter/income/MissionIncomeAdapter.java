package com.elvetor.fafala.ui.adapter.income;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.income.PBMissionIncomeRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's mission income (the mission's title), its time and the amount.
 */
public class MissionIncomeAdapter extends RecyclerView.Adapter<MissionIncomeAdapter.Holder> {

    private final Context context;
    private final List<PBMissionIncomeRecord> records = new ArrayList<>();

    public MissionIncomeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PBMissionIncomeRecord> data) {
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
        PBMissionIncomeRecord record = records.get(position);
        holder.title.setText(record.title);
        holder.time.setText(record.time);
        holder.income.setText(context.getString(R.string.income_record_amount,
                new DecimalFormat("#0.00").format(record.income == null ? 0 : record.income)));
    }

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
