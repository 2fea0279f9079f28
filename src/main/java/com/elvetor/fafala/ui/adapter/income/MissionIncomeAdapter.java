package com.elvetor.fafala.ui.adapter.income;

import android.content.Context;

import com.elvetor.fafala.data.protobuf.income.PBMissionIncomeRecord;

/**
 * The rows of the user's mission income (the mission's title), its time and the amount.
 */
public class MissionIncomeAdapter extends IncomeRecordAdapter<PBMissionIncomeRecord> {

    public MissionIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(PBMissionIncomeRecord record) {
        return record.title;
    }

    @Override
    protected String time(PBMissionIncomeRecord record) {
        return record.time;
    }

    @Override
    protected Float income(PBMissionIncomeRecord record) {
        return record.income;
    }
}
