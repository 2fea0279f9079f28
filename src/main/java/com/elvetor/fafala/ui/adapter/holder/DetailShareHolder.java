/*
 * Holds the time, path and reward text views of a share row. The constructor lets Butter Knife
 * fill the @Bind fields from the view.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class DetailShareHolder {
	
	@Bind(R.id.item_detail_share_time_tv)//时间
    public TextView mShareTimeTv;
	
	@Bind(R.id.item_detail_share_way_tv)//路径
    public TextView mShareWayTv;
	
	@Bind(R.id.item_detail_share_award_tv)//奖励
    public TextView mShareAwardTv;
	
	 public DetailShareHolder(View view) {
	        ButterKnife.bind(this,view);
	    }
	 
}
