/*
 * Keeps a list of mission apps that pages of results either replace or extend. Each app is bound
 * to a row with its icon loaded by Picasso and its money formatted to one decimal. The click
 * handler looks up the app by the holder's adapter position at tap time, so a tap after removeApp
 * sends the app now at that position. refresh only redraws, and clear empties the list before
 * redrawing.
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
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of mission apps: icon, name, subtitle and the money the mission pays; a tap goes to the
 * listener with the row's app.
 */
public class AppMissionAdapter extends RecyclerView.Adapter<AppMissionAdapter.Holder> {

    private final Context context;
    private final OnItemClickListener listener;
    private final List<PBAndroidAppBase> apps = new ArrayList<>();
    /**
     * One decimal with at least one integer digit: 5 shows as "5.0" and 0.3 as "0.3".
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#0.0");

    public AppMissionAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Load type 0 replaces the rows (a first page); any other adds them (a later page). */
    public void updateItems(int loadType, List<PBAndroidAppBase> items) {
        if (loadType == 0) {
            apps.clear();
        }
        // Later pages go after the rows already shown, so row order follows load order.
        apps.addAll(items);
        notifyDataSetChanged();
    }

    public PBAndroidAppBase getItem(int position) {
        return apps.get(position);
    }

    /** Drops the rows of the package. */
    public void removeApp(String packageName) {
        // Walks backwards so that removing index i does not shift the indexes still to be checked.
        // Each removal is announced with its own index, which is still correct because only later
        // rows have moved. Apps with no package name are skipped, and a null argument matches
        // none.
        for (int i = apps.size() - 1; i >= 0; --i) {
            if (apps.get(i).packageName != null && apps.get(i).packageName.equals(packageName)) {
                apps.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        apps.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_mission, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PBAndroidAppBase app = apps.get(position);
        holder.name.setText(app.name);
        holder.subtitle.setText(app.subtitle);
        // The money comes from totalMoney, formatted and passed as the argument of the string
        // resource.
        holder.money.setText(context.getString(R.string.app_mission_money, moneyFormat.format(app.totalMoney)));
        // Shows the same default picture while loading and on error; fit scales the image to the
        // ImageView's size.
        Picasso.with(context).load(app.iconURL).placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default).fit().into(holder.icon);
        // The listener is set again on every bind because rows are recycled; it reads the position
        // only when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // getAdapterPosition is negative (NO_POSITION) while the row is being removed or
                // before layout settles, so such taps are dropped.
                if (at >= 0 && listener != null) {
                    listener.onItemClick(v, at, apps.get(at));
                }
            }
        });
    }

    /**
     * Package-private so that MissionListAdapter can reuse the same holder with the same row
     * layout.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView subtitle;
        final TextView money;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name_tv);
            subtitle = view.findViewById(R.id.app_subtitle_tv);
            money = view.findViewById(R.id.price_tv);
        }
    }
}
