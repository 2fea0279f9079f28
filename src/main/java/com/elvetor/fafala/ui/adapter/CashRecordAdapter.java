/*
 * Lists cash withdrawal records taken straight from a ConfigPb.msg_get_cash_records message; each
 * row shows the time, payout way, amount and a coloured status label. The record count is cached
 * when the message is set. getView reuses row views through a CashRecordHolder held in the view's
 * tag.
 */
package com.elvetor.fafala.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.adapter.holder.CashRecordHolder;

public class CashRecordAdapter extends BaseAdapter {
    private ConfigPb.msg_get_cash_records cashRecords = null;
    /**
     * Cached from getInfoCount in setCashRecords; it stays 0 until records are set, so an adapter
     * with nothing set shows no rows.
     */
    private int count = 0;
    private Context context;

    public CashRecordAdapter(Context context) {
        this.context = context;
    }

    public void setCashRecords(ConfigPb.msg_get_cash_records cash) {
        this.cashRecords = cash;
        // cash must be non-null here, since its count is read at once.
        count = this.cashRecords.getInfoCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    public ConfigPb.msg_cash_records getCashRecord(int index) {
        // Returns null while no records are loaded; otherwise index must lie within 0 to count -
        // 1.
        return count <= 0 ? null : this.cashRecords.getInfo(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigPb.msg_cash_records cash = getCashRecord(position);
        CashRecordHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_record_list, null);
            vh = new CashRecordHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (CashRecordHolder)convertView.getTag();
        }
        // Nothing is bound when no record is available for the position.
        if (cash != null) {
            vh.mTimeTv.setText(cash.getTime());
            // Way code 1 selects cash_record_way_alpay; every other value selects
            // cash_record_way_wx.
            if (cash.getWay() == 1) {
                vh.mWayTv.setText(context.getString(R.string.cash_record_way_alpay));
            } else {
                vh.mWayTv.setText(context.getString(R.string.cash_record_way_wx));
            }
            // The amount goes through String.valueOf, so no rounding or currency formatting is
            // applied.
            String amount = String.valueOf(cash.getAmount());
            vh.mMoneyTv.setText(amount);
            // status: 0 submitted, 1 checking, 2 success, 3 failed
            switch (cash.getStatu()) {
                case 0:
                    vh.mStatuTv.setTextColor(0xFF469A03);
                    vh.mStatuTv.setText(context.getString(R.string.cash_record_statu_submit));
                    break;
                case 1:
                    vh.mStatuTv.setTextColor(0xFFE84846);
                    vh.mStatuTv.setText(context.getString(R.string.cash_record_statu_check));
                    break;
                case 2:
                    vh.mStatuTv.setTextColor(0xFFF8830C);
                    vh.mStatuTv.setText(context.getString(R.string.cash_record_statu_success));
                    break;
                case 3:
                    vh.mStatuTv.setTextColor(0xFF888888);
                    vh.mStatuTv.setText(context.getString(R.string.cash_record_statu_fail));
                    break;
            }
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getCashRecord(position);
    }
}
