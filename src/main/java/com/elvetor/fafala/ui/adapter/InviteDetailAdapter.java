/*
 * Lists invited friends from a ConfigPb.msg_get_invite message, one row per info entry. Each row
 * shows the nickname, the invite profit and the divided-into share, with both amounts passed
 * through ToastHelper.formatFloat. The entry count is cached when the message is set, and rows are
 * recycled through a DetailInviteHolder held in the view's tag.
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
import com.elvetor.fafala.ui.adapter.holder.DetailInviteHolder;

public class InviteDetailAdapter extends BaseAdapter {
    private ConfigPb.msg_get_invite inviteList = null;
    private int count = 0;
    private Context context;

    public InviteDetailAdapter(Context context) {
        this.context = context;
    }

    public void setInviteList(ConfigPb.msg_get_invite invite) {
        inviteList = invite;
        // invite must be non-null; the cached count drives getCount until the next set.
        count = this.inviteList.getInfoCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    public ConfigPb.msg_invite_info getInviteInfo(int index) {
        // Returns null while nothing is loaded; otherwise index must lie within 0 to count - 1.
        return count <= 0 ? null : this.inviteList.getInfo(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigPb.msg_invite_info info = getInviteInfo(position);
        DetailInviteHolder vh = null;
        if (convertView == null) {
            // A holder is created only for new rows and kept in the view's tag; recycled rows
            // fetch it back.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_invite_list, null);
            vh = new DetailInviteHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DetailInviteHolder)convertView.getTag();
        }
        if (info != null) {
            vh.mInviteFriendTv.setText(info.getNickname());
            String fella = ToastHelper.formatFloat(info.getInviteprofit());
            vh.mInviteInviteTv.setText(fella);
            String share = ToastHelper.formatFloat(info.getDividedinto());
            vh.mInviteShareTv.setText(share);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getInviteInfo(position);
    }
}
