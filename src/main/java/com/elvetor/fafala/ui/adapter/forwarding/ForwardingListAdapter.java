/*
 * Shows the forwarding articles from a private copy of the list, along with a set of row positions
 * marked as forwarded on this screen. setItems replaces both the list and the marks and redraws
 * every row. markForwarded adds one position and redraws only that row. onBindViewHolder reads
 * both to fill a row and wires its tap to the listener. Because the marks are kept by position, a
 * new list always starts with no row marked.
 */
package com.elvetor.fafala.ui.adapter.forwarding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.forwarding.PBForwardingItem;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The articles to forward: image, title, summary and reward; a row forwarded in this screen says so. A tap hands the
 * row's position and item to the listener.
 */
public class ForwardingListAdapter extends RecyclerView.Adapter<ForwardingListAdapter.Holder> {

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * A copy of the list passed to setItems, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<PBForwardingItem> items = new ArrayList<>();
    /**
     * Positions, not items, shown as forwarded. setItems empties it so old marks cannot land on
     * rows of a new list.
     */
    private final Set<Integer> forwarded = new HashSet<>();

    public ForwardingListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<PBForwardingItem> items) {
        this.items.clear();
        this.items.addAll(items);
        forwarded.clear();
        notifyDataSetChanged();
    }

    /** Marks the row at the position forwarded (-1 or out of range: nothing). */
    public void markForwarded(int position) {
        if (position >= 0 && position < items.size()) {
            forwarded.add(position);
            notifyItemChanged(position);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_forwarding_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final PBForwardingItem item = items.get(position);
        holder.title.setText(item.title);
        holder.summary.setText(item.summary);
        // Two decimals and at least one integer digit: a reward of 3.5 shows as "+3.50", and 0.456
        // as "+0.46".
        holder.money.setText("+" + new DecimalFormat("#0.00").format(item.money));
        // Set in both branches because holders are reused: a holder that showed the mark for one
        // row must hide it when bound to an unmarked one.
        holder.forwarded.setVisibility(forwarded.contains(position) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.imageURL)) {
            Picasso.with(context).load(item.imageURL).placeholder(R.mipmap.pic_loading_default).into(holder.image);
        } else {
            // With no URL, any load still pending into this reused ImageView is cancelled, so an
            // earlier row's picture cannot arrive over the placeholder.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.pic_loading_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it is the row's current place. It can
                    // be RecyclerView.NO_POSITION (-1), which markForwarded ignores.
                    listener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView summary;
        final TextView money;
        final TextView forwarded;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.forwarding_img);
            title = (TextView) v.findViewById(R.id.forwarding_title);
            summary = (TextView) v.findViewById(R.id.forwarding_summary);
            money = (TextView) v.findViewById(R.id.forwarding_money);
            forwarded = (TextView) v.findViewById(R.id.forwarding_done);
        }
    }
}
