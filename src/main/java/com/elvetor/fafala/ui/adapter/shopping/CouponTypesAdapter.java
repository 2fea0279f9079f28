/*
 * Shows coupon categories from a private copy of the list and keeps the index of the selected row.
 * setData resets the selection to the first row. select changes the index and redraws every row.
 * Binding sets the common colours through the holder, then gives the selected row its own colours.
 * A tap selects the row before calling the listener, so getSelected already returns the tapped
 * position inside the listener.
 */
package com.elvetor.fafala.ui.adapter.shopping;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategory;
import com.elvetor.fafala.ui.adapter.shopping.holder.CouponTypesHolder;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import java.util.ArrayList;

/**
 * The coupon categories, one selected (the first until another is tapped): its name in the
 * primary colour on the light background; a tap selects it and tells the listener.
 */
public class CouponTypesAdapter extends RecyclerView.Adapter<CouponTypesHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<PBCouponCategory> items = new ArrayList<>();
    /**
     * An index into items. It stays 0 while the list is empty, so no row matches until data
     * arrives. select does not check its range.
     */
    private int selected = 0;

    public CouponTypesAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(java.util.List<PBCouponCategory> data) {
        items.clear();
        items.addAll(data);
        selected = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. A caller that changes it must notify the adapter
     * itself.
     */
    public ArrayList<PBCouponCategory> getItems() {
        return items;
    }

    public PBCouponCategory getItem(int position) {
        return items.get(position);
    }

    public void select(int position) {
        selected = position;
        // The whole list is redrawn so the old selected row loses its colours and the new one gets
        // them.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public CouponTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponTypesHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_types, parent, false), context);
    }

    @Override
    public void onBindViewHolder(final CouponTypesHolder holder, int position) {
        holder.mTypeName.setText(items.get(position).name);
        // Runs on every bind before the selected-row colours, so those two colours, set only when
        // position equals selected, override it for that one row.
        holder.applyColors();
        if (position == selected) {
            holder.mItemCouponTypesLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.ffl_common_bg));
            holder.mTypeName.setTextColor(ContextCompat.getColor(context, R.color.ffl_primary));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) means the row is being removed or is not laid out yet. The tap
                // is dropped rather than selecting -1.
                if (position == RecyclerView.NO_POSITION) return;
                select(position);
                // The listener is not null-checked here, so the constructor must be given one.
                listener.onItemClick(v, position, items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
