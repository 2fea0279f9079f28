/*
 * Shows the sign items with their titles from the list given to setItems. Only each row's button
 * carries the tap, not the whole row. The tap passes the bound item and the row's current adapter
 * position to the listener.
 */
package com.elvetor.fafala.ui.adapter.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.global.PBSignItem;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign items of the config, each with its sign button; a tap on the button hands the item to the listener.
 */
public class SignItemAdapter extends RecyclerView.Adapter<SignItemAdapter.SignItemHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * setItems stores the given list itself rather than a copy, and it must not be null. The list
     * starts empty, so the count is 0 before any items arrive.
     */
    private List<PBSignItem> items = new ArrayList<>();

    public SignItemAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<PBSignItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SignItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignItemHolder(LayoutInflater.from(context).inflate(R.layout.item_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(final SignItemHolder holder, int position) {
        final PBSignItem item = items.get(position);
        holder.title.setText(item.title);
        // A new listener on each bind replaces the one left by the reused holder's previous row.
        holder.signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked. The position is read at tap time and can be
                // RecyclerView.NO_POSITION (-1).
                listener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
    }

    static class SignItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View signBtn;

        SignItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.sign_item_title);
            signBtn = view.findViewById(R.id.sign_item_btn);
        }
    }
}
