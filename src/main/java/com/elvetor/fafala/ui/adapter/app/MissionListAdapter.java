/*
 * Stores executable and unexecutable missions in two lists and presents them as one sequence.
 * Positions below the executable count map to the first list; the rest map to the second, offset
 * by that count. Rows reuse AppMissionAdapter's holder and layout and show the mission's app
 * fields. The two groups differ only in alpha and in whether a click listener is set.
 */
package com.elvetor.fafala.ui.adapter.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The additional missions: those the user can do now first (a tap goes to the listener with the
 * mission), then those not open yet, dimmed.
 */
public class MissionListAdapter extends RecyclerView.Adapter<AppMissionAdapter.Holder> {

    private final Context context;
    private final OnItemClickListener listener;
    private final List<PBAndroidAppMissionBase> executable = new ArrayList<>();
    private final List<PBAndroidAppMissionBase> unexecutable = new ArrayList<>();
    private final DecimalFormat moneyFormat = new DecimalFormat("#0.0");

    public MissionListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<PBAndroidAppMissionBase> executableMissions, List<PBAndroidAppMissionBase> unexecutableMissions) {
        executable.clear();
        // Both lists are copied, so the caller's later changes don't appear until setData runs
        // again.
        executable.addAll(executableMissions);
        unexecutable.clear();
        unexecutable.addAll(unexecutableMissions);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return executable.size() + unexecutable.size();
    }

    @Override
    public AppMissionAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppMissionAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_app_mission, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppMissionAdapter.Holder holder, int position) {
        final boolean open = position < executable.size();
        // With 3 executable and 2 other missions, position 4 reads unexecutable.get(4 - 3), which
        // is unexecutable.get(1).
        final PBAndroidAppMissionBase mission = open ? executable.get(position) : unexecutable.get(position - executable.size());
        PBAndroidAppBase app = mission.base;
        holder.name.setText(app.name);
        holder.subtitle.setText(app.subtitle);
        // Shows app.money here, where AppMissionAdapter shows totalMoney.
        holder.money.setText(context.getString(R.string.app_mission_money, moneyFormat.format(app.money)));
        Picasso.with(context).load(app.iconURL).placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default).fit().into(holder.icon);
        // Alpha is set in both cases because a recycled row may come from the other group.
        holder.itemView.setAlpha(open ? 1f : 0.5f);
        // Passing null clears any listener left on a recycled open row, so a dimmed row does
        // nothing when tapped.
        holder.itemView.setOnClickListener(open ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the mission captured at bind time together with the holder's current
                    // position.
                    listener.onItemClick(v, holder.getAdapterPosition(), mission);
                }
            }
        } : null);
    }
}
