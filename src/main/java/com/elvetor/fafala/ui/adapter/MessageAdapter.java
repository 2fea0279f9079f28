/*
 * Lists system messages in a RecyclerView, showing a dot on each message whose read record is
 * missing or not marked read. setData stores the caller's two lists by reference. setAllRead flips
 * the stored records in place and rebinds, and each bind looks up the message's record by idx. A
 * tap passes the view, current position and message to the listener.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.MessageDao;
import com.elvetor.fafala.data.bean.db.MessageRecord;
import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The system messages, each with a dot while unread: a message without a read record is unread. The lists handed over
 * are kept as they are, so that refresh() shows changes made to them.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Starts empty so getItemCount works before setData; records stays null until then.
     */
    private List<PBMessage> messages = new ArrayList<>();
    private List<MessageRecord> records;

    public MessageAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<PBMessage> messages, List<MessageRecord> records) {
        // The lists are stored by reference, not copied, so changes the caller makes appear on the
        // next rebind.
        this.messages = messages;
        this.records = records;
        notifyDataSetChanged();
    }

    public PBMessage getItem(int position) {
        return messages.get(position);
    }

    /** Shows the read marks again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only existing records are changed, so a message with no record keeps its dot.
     */
    public void setAllRead() {
        if (records != null) {
            for (MessageRecord record : records) record.setRead(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_sys_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        final PBMessage message = messages.get(position);
        // The record is found by the message's idx.
        MessageRecord record = MessageDao.findById(records, message.idx);
        // INVISIBLE keeps the dot's space, so read and unread rows line up.
        holder.unread.setVisibility(record == null || !record.isRead() ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(message.title);
        holder.content.setText(message.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows can move after binding; it can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition(), message);
            }
        });
    }

    /**
     * Looks up the three views once per row so binding does not search again.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final View unread;
        final TextView title;
        final TextView content;

        MessageHolder(View view) {
            super(view);
            unread = view.findViewById(R.id.message_unread_dot);
            title = (TextView) view.findViewById(R.id.message_title_tv);
            content = (TextView) view.findViewById(R.id.message_content_tv);
        }
    }
}
