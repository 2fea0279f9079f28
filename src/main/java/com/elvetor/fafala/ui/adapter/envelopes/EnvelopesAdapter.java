/*
 * Presents two lists as one: envelope rows come first, then ad rows offset by the envelope count,
 * and the view type is picked by the same split. Envelope rows show the push time and wire the
 * open and rank buttons to the click listener. Ad rows show the ad's extra text and send row taps
 * to the ad listener. Both listeners come from setListeners and may be null, in which case taps do
 * nothing. Every list change redraws everything.
 */
package com.elvetor.fafala.ui.adapter.envelopes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBao;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;
import com.elvetor.fafala.ui.activity.envelopes.helper.EnvelopeClickListener;
import com.elvetor.fafala.ui.activity.envelopes.helper.EnvelopesCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A group's envelopes, oldest first (as a chat: the newest at the bottom), each with its push time, a tap to take it
 * and a link to who took it; then the ads, if any.
 */
public class EnvelopesAdapter extends RecyclerView.Adapter<EnvelopesAdapter.Holder> {

    private static final int TYPE_ENVELOPE = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final List<PBHongBao> envelopes = new ArrayList<>();
    private final List<PBHongBaoAd> ads = new ArrayList<>();
    private EnvelopeClickListener clickListener;
    private EnvelopesCallback adListener;

    public EnvelopesAdapter(Context context) {
        this.context = context;
    }

    public void setListeners(EnvelopeClickListener clickListener, EnvelopesCallback adListener) {
        this.clickListener = clickListener;
        this.adListener = adListener;
    }

    /** The oldest envelope shown, or null. */
    public PBHongBao getFirstHongBao() {
        return envelopes.isEmpty() ? null : envelopes.get(0);
    }

    /** A refresh replaces the envelopes; otherwise the list holds older ones, put before those shown. */
    public void addHongBaoList(List<PBHongBao> list, boolean refresh) {
        if (refresh) {
            envelopes.clear();
        }
        // After a clear, size() is 0, so both branches insert at index 0. When older envelopes
        // arrive they go in front: shown [c, d] plus [a, b] gives [a, b, c, d].
        envelopes.addAll(refresh ? envelopes.size() : 0, list);
        notifyDataSetChanged();
    }

    public void setAdvList(List<PBHongBaoAd> advList) {
        ads.clear();
        // Replaces the ads, which always sit after every envelope.
        ads.addAll(advList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 envelopes and 2 ads, positions 0 to 3 are envelopes and positions 4 and 5 are
        // ads.
        return position < envelopes.size() ? TYPE_ENVELOPE : TYPE_AD;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(viewType == TYPE_ENVELOPE
                ? R.layout.item_envelopes : R.layout.item_envelopes_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position < envelopes.size()) {
            final PBHongBao hongBao = envelopes.get(position);
            // pushTime is in seconds; multiplying by 1000L gives milliseconds as a long. Only the
            // hour and minute are shown.
            holder.time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(hongBao.pushTime * 1000L)));
            // Listeners go on the two buttons, not on the row. They are set on every bind so a
            // recycled row points at its new envelope.
            holder.itemView.findViewById(R.id.envelopes_open_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.envelopesClick(hongBao);
                }
            });
            holder.itemView.findViewById(R.id.envelopes_rank_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.envelopesRankClick(hongBao);
                }
            });
        } else {
            // With 4 envelopes, position 5 reads ads.get(5 - 4), which is ads.get(1).
            final PBHongBaoAd ad = ads.get(position - envelopes.size());
            holder.time.setText(ad.extraValue);
            // Ad rows take taps on the whole row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) adListener.advClick(ad);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return envelopes.size() + ads.size();
    }

    /**
     * Both layouts need envelopes_time_tv, because this one holder shows the time for envelopes
     * and the extra text for ads.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;

        Holder(View v) {
            super(v);
            time = (TextView) v.findViewById(R.id.envelopes_time_tv);
        }
    }
}
