/*
 * Supplies a fixed six-cell share menu. Each cell's icon and label come from its position alone,
 * with no backing data list. Cells are recycled through a ShareItemHolder kept in the view's tag.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.adapter.holder.ShareItemHolder;

public class ShareMenuAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must agree with the switch in getView, where positions 0 to 4 have their own cases and 5
     * falls to default.
     */
    private final int itemCount = 6;

    public ShareMenuAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int i) {
        // No item objects exist; the position is the only identity of a menu choice.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ShareItemHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_menu,viewGroup,false);
            holder = new ShareItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ShareItemHolder) convertView.getTag();
        }
        // Each branch sets both icon and label, so a recycled cell is fully overwritten. Any
        // position from 5 upward would get the copy-link entry, and with six cells only 5 does.
        switch (i){
            case 0:
                holder.icon.setImageResource(R.drawable.umeng_socialize_wxcircle);
                holder.placeName.setText("微信朋友圈");
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.umeng_socialize_wechat);
                holder.placeName.setText("微信好友");
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.umeng_socialize_qq_on);
                holder.placeName.setText("QQ好友");
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.umeng_socialize_qzone_on);
                holder.placeName.setText("QQ空间");
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.umeng_socialize_sina_on);
                holder.placeName.setText("微博");
                break;
            default:
                holder.icon.setImageResource(R.drawable.pic_share_copy_link);
                holder.placeName.setText("复制链接");
                break;
        }
        return convertView;
    }
}
