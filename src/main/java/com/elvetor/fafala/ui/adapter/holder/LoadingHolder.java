/*
 * Wraps a loading row for a RecyclerView, finding its progress bar by id when the row is created.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.elvetor.fafala.R;

public class LoadingHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;

    public LoadingHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar)itemView.findViewById(R.id.loading_progress);

    }
}
