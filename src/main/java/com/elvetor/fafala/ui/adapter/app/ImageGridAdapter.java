/*
 * Splits each picture string into a [key, url] list and keeps a separate map from key to a file
 * path picked on this device. Each row shows the key and loads, in order of preference, the local
 * file, the server URL, or a default picture. setLocalPath records a pick and redraws so the new
 * file appears. Both listeners receive the row's split list and are called without a null check,
 * so both must be supplied.
 */
package com.elvetor.fafala.ui.adapter.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.ItemLongClickListener;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An upload mission's pictures ("key_||_url" each): the one picked on this device, else the one on
 * the server. A tap or long press hands the listener the entry split as [key, url].
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final OnItemClickListener clickListener;
    private final ItemLongClickListener longClickListener;
    private final List<ArrayList<String>> items = new ArrayList<>();
    /**
     * Kept apart from items so setData can replace the server list without losing pictures already
     * picked; the keys link the two.
     */
    private final HashMap<String, String> localPaths = new HashMap<>();

    public ImageGridAdapter(Context context, OnItemClickListener clickListener, ItemLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public void setData(List<String> imageAnswers) {
        items.clear();
        for (String answer : imageAnswers) {
            // Uses the same literal "_||_" split with limit -1: "front_||_" gives ["front", ""],
            // and a string with no separator gives a one-element list.
            String[] parts = answer.split("_\\|\\|_", -1);
            ArrayList<String> item = new ArrayList<>();
            for (String part : parts) item.add(part);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public String getLocalPath(String key) {
        return localPaths.get(key);
    }

    public void setLocalPath(String key, String path) {
        localPaths.put(key, path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ArrayList<String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView. Everything shown and both listeners are set again below, so a
        // recycled row drops its previous entry.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
        ImageView image = view.findViewById(R.id.upload_img);
        final ArrayList<String> item = items.get(position);
        ((android.widget.TextView) view.findViewById(R.id.upload_img_key)).setText(item.get(0));
        // The local path wins: once setLocalPath("front", p) has run, the server URL for "front"
        // is no longer loaded.
        String local = localPaths.get(item.get(0));
        if (!TextUtils.isEmpty(local)) {
            // fit and centerCrop scale the file to the view's size and crop the overflow.
            Picasso.with(context).load(new File(local)).fit().centerCrop().into(image);
        } else if (item.size() > 1 && !TextUtils.isEmpty(item.get(1))) {
            Picasso.with(context).load(item.get(1)).placeholder(R.mipmap.pic_loading_default).fit().centerCrop().into(image);
        } else {
            image.setImageResource(R.mipmap.pic_loading_default);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position, item);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(v, position, item);
                // Returning true consumes the long press, so a click is not fired as well.
                return true;
            }
        });
        return view;
    }
}
