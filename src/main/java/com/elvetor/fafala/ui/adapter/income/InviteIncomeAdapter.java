package com.elvetor.fafala.ui.adapter.income;

import android.content.Context;

import com.elvetor.fafala.data.protobuf.income.PBInviteIncomeRecord;

/**
 * The rows of the user's invite income (the invitee's nick name), its time and the amount.
 */
public class InviteIncomeAdapter extends IncomeRecordAdapter<PBInviteIncomeRecord> {

    public InviteIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(PBInviteIncomeRecord record) {
        return record.nickname;
    }

    @Override
    protected String time(PBInviteIncomeRecord record) {
        return record.time;
    }

    @Override
    protected Float income(PBInviteIncomeRecord record) {
        return record.income;
    }
}
