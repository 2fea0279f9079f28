/*
 * Copies the given step texts into its own list and binds each to a row that shows a 1-based
 * number and the text, reusing recycled rows.
 */
package com.elvetor.fafala.ui.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission's steps, numbered, one row each.
 */
public class StepListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> steps = new ArrayList<>();

    public StepListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        steps.clear();
        // The list is copied, so the caller's later changes don't appear until setData runs again.
        steps.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public String getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both texts of a recycled row are rewritten, so nothing from its previous step remains.
        // Numbering is position + 1: position 0 shows "1".
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_mission_step, parent, false);
        ((TextView) view.findViewById(R.id.step_index_tv)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.step_content_tv)).setText(steps.get(position));
        return view;
    }
}
