/*
 * Shows the screenshot missions from the caller's own list, which is not copied. One shared click
 * listener is set on each row view when the view is created. That listener learns which mission
 * was tapped from the view's tag, which is reset on every bind. A caller that changes the list
 * must notify the adapter.
 */
package com.elvetor.fafala.ui.adapter.shot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.shot.PBShotMission;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * The screenshot missions' rows: icon, name, subtitle and reward. Each row's view holds its
 * PBShotMission as the tag, for the click listener.
 */
public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.Holder> {

    private final Context context;
    /**
     * The caller's list itself. Its size and contents are read on every bind and count.
     */
    private final List<PBShotMission> missions;
    private final View.OnClickListener clickListener;

    public MissionListAdapter(Context context, List<PBShotMission> missions, View.OnClickListener clickListener) {
        this.context = context;
        this.missions = missions;
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shot_mission_list, parent, false);
        // Attached once per created view rather than per bind. Since the view is reused for other
        // rows, the tag set in onBindViewHolder is what tells the listener which mission was
        // tapped.
        view.setOnClickListener(clickListener);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PBShotMission mission = missions.get(position);
        // Reset on every bind so a reused view's tag always points at the mission it now shows.
        holder.itemView.setTag(mission);
        holder.name.setText(mission.name);
        holder.subtitle.setText(mission.subtitle);
        // The reward goes through the format string from resources using the device locale, so any
        // decimal separator follows that locale.
        holder.money.setText(String.format(Locale.getDefault(),
                context.getString(R.string.shot_mission_list_item_format), mission.money));
        // fit() waits for the ImageView's size and centerCrop fills it, cropping the edges. The
        // placeholder shows while the icon loads.
        Picasso.with(context).load(mission.iconURL).placeholder(R.mipmap.pic_loading_default)
                .fit().centerCrop().into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView subtitle;
        final TextView money;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            money = (TextView) view.findViewById(R.id.money);
        }
    }
}
