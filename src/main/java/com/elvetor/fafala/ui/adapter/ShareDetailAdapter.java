/*
 * Lists share records from a ConfigPb.msg_get_share message. Each row shows the share date, its
 * source and the profit formatted by ToastHelper.formatFloat. The entry count is cached when the
 * message is set, and rows are recycled through a DetailShareHolder held in the view's tag. One
 * formatter turns the second-based dates into year-month-day text.
 */
package com.elvetor.fafala.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.adapter.holder.DetailShareHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareDetailAdapter extends BaseAdapter {
    private SimpleDateFormat dateFormat = null;
    private ConfigPb.msg_get_share shareList = null;
    private int count = 0;
    private Context context;

    public ShareDetailAdapter(Context context) {
        this.context = context;
        // One formatter is reused for every row and formats in the device's default time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public void setShareList(ConfigPb.msg_get_share share) {
        shareList = share;
        // share must be non-null; getCount reports the cached count until the next set.
        count = this.shareList.getInfoCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    public ConfigPb.msg_share_info getShareInfo(int index) {
        // Returns null before any list is set; otherwise index must lie within 0 to count - 1.
        return count <= 0 ? null : this.shareList.getInfo(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigPb.msg_share_info share = getShareInfo(position);
        DetailShareHolder vh = null;
        // A holder is created only for new rows and kept in the view's tag; recycled rows fetch it
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_share_list, null);
            vh = new DetailShareHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DetailShareHolder)convertView.getTag();
        }
        if (share != null) {
            long liSeconds = 1000L;
            // getDate is in seconds; e.g. 1500000000 becomes 1500000000000 ms for Date.
            long shareTime = share.getDate() * liSeconds;
            Date date = new Date(shareTime);
            vh.mShareTimeTv.setText(dateFormat.format(date));
            vh.mShareWayTv.setText(share.getSource());
            vh.mShareAwardTv.setText(ToastHelper.formatFloat(share.getProfit()));
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getShareInfo(position);
    }
}
