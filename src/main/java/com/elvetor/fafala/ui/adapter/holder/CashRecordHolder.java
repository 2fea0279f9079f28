/*
 * Holds the time, type, amount and status text views of a cash record row. The constructor has
 * Butter Knife fill the @Bind fields from the given view through CashRecordHolder$$ViewBinder.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class CashRecordHolder {
	@Bind(R.id.item_cash_record_time_tv)//时间
    public TextView mTimeTv;
	
	@Bind(R.id.item_cash_record_way_tv)//类型
	public TextView mWayTv;
	
	@Bind(R.id.item_cash_record_money_tv)//金额
	public TextView mMoneyTv;
	
	@Bind(R.id.item_cash_record_statu_tv)//状态
	public TextView mStatuTv;
	
	
	public CashRecordHolder(View view) {
        ButterKnife.bind(this,view);
    }
}
