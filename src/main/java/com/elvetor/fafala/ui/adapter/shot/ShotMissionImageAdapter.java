/*
 * Splits each server string into a screenshot key and an uploaded URL when constructed, keeping
 * both lists in step by position. imagePaths maps a key to the path of a locally picked picture.
 * putImagePath fills it and redraws the grid. getView shows the local picture first, then the
 * uploaded one, then a placeholder.
 */
package com.elvetor.fafala.ui.adapter.shot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screenshots a mission needs, one cell each: "key_||_url" from the server (the url empty until
 * uploaded). A cell shows the picture picked for its key, else the uploaded one, else a placeholder,
 * with the key under it.
 */
public class ShotMissionImageAdapter extends BaseAdapter {

    /**
     * Splits a server string into its key, before it, and its URL, after it.
     */
    private static final String SEPARATOR = "_||_";

    private final List<String> keys = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * Keyed by the key, not the position, so two screenshots with the same key share one picked
     * picture.
     */
    private final Map<String, String> imagePaths = new HashMap<>();

    public ShotMissionImageAdapter(List<String> screenshots) {
        if (screenshots != null) {
            for (String screenshot : screenshots) {
                // The first occurrence is used: "a_||_b" gives key "a" and URL "b", "a_||_" gives
                // "a" and "", and a string without the separator becomes the whole key with URL
                // "".
                int split = screenshot.indexOf(SEPARATOR);
                keys.add(split < 0 ? screenshot : screenshot.substring(0, split));
                urls.add(split < 0 ? "" : screenshot.substring(split + SEPARATOR.length()));
            }
        }
    }

    public String getKey(int position) {
        return keys.get(position);
    }

    /** The local picture picked for the key, or null. */
    public String getImagePath(String key) {
        return imagePaths.get(key);
    }

    public void putImagePath(String key, String path) {
        imagePaths.put(key, path);
        // The grid is redrawn so the cell shows the newly picked picture.
        notifyDataSetChanged();
    }

    /** The uploaded picture's URL ("" when none is uploaded yet). */
    public String getNetUrl(int position) {
        return urls.get(position);
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shot_mission_image, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        ((TextView) view.findViewById(R.id.key)).setText(keys.get(position));
        // Looked up by the cell's key. A picked picture outranks an uploaded one.
        String path = imagePaths.get(keys.get(position));
        Picasso picasso = Picasso.with(parent.getContext());
        if (!TextUtils.isEmpty(path)) {
            // Loads from the file on the device rather than from the network.
            picasso.load(new File(path)).placeholder(R.mipmap.pic_loading_default).fit().centerCrop().into(image);
        } else if (!TextUtils.isEmpty(urls.get(position))) {
            picasso.load(urls.get(position)).placeholder(R.mipmap.pic_loading_default).fit().centerCrop().into(image);
        } else {
            // The view may be recycled, so a load still pending for its earlier cell is cancelled
            // before the placeholder is set.
            picasso.cancelRequest(image);
            image.setImageResource(R.mipmap.pic_loading_default);
        }
        return view;
    }
}
