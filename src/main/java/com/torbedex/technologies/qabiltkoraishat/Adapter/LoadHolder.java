/*
 * Holds the loading-row layout that the paging adapters create for a null list element, keeping a
 * reference to its progress bar.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.technologies.qabiltkoraishat.R;

public class LoadHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;

    public LoadHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progresss_bar);
    }
}
