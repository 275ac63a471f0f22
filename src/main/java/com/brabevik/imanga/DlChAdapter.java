/*
 * Builds each row of the chapter download list, reusing recycled views through a
 * DownloadItemHolder kept in the view tag. In edit mode a row shows its checkbox, ticked when its
 * position is in selectedPositions, and hides the status container; outside edit mode it does the
 * reverse. Status is picked by a fixed priority and drawn through the activity's updateStatusView.
 * The container gets a PauseResumeClickListener bound to that row.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.DownloadTask;
import com.brabevik.imanganew.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

/**
 * Renders the comic's chapter tasks, the same list as the adapter's data.
 */
class DlChAdapter extends ArrayAdapter<DownloadTask> {
    final DlChAc activity;

    /**
     * The list goes to the library ArrayAdapter, while getView reads tasks from activity.comic, so
     * both must hold the same rows in the same order.
     */
    public DlChAdapter(DlChAc activity, ArrayList data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        View newView = existingView;
        DownloadItemHolder holder;
        // Views are looked up only for a freshly inflated row; a recycled row gets its holder back
        // from the tag.
        if (existingView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.dl_ch_list_item, null);
            holder = new DownloadItemHolder();
            holder.titleView = (TextView) newView.findViewById(R.id.chNameTV);
            holder.infoView = (TextView) newView.findViewById(R.id.chProgressTV);
            holder.countView = (TextView) newView.findViewById(R.id.chStatusTv);
            holder.progressBar = (NumberProgressBar) newView.findViewById(R.id.chProgressBar);
            holder.selectBox = (CheckBox) newView.findViewById(R.id.chCheckbox);
            holder.container = (RelativeLayout) newView.findViewById(R.id.chRL);
            newView.setTag(holder);
        } else {
            holder = (DownloadItemHolder) newView.getTag();
        }

        DownloadTask task = activity.comic.getTasks().get(
                position);

        // Both branches set every visibility and check state, because a recycled view keeps
        // whatever the previous row left on it.
        if (activity.editMode) {
            if (activity.selectedPositions.contains(position)) {
                holder.selectBox.setChecked(true);
            } else {
                holder.selectBox.setChecked(false);
            }
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.INVISIBLE);
        } else {
            holder.selectBox.setVisibility(View.INVISIBLE);
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(task.getKey());
        holder.infoView.setText(task.getDownloadedPages() + "/" + task.getTotalPages());
        // Loading if this comic and row are the current download position, as decided by DownloadManager.isPosition.
        boolean loading = DownloadManager.isPosition(activity.comicItemIndex,
                position);
        // Checks run in this order: complete, then needs-refresh, then the active download, then
        // too many failures, else waiting. For example, a task that needs refresh and is also the
        // current position shows PAUSED.
        if (task.isComplete()) {
            activity.updateStatusView(holder.countView, holder.progressBar,
                    DownloadStatus.DONE);
        } else if (task.getNeedsRefresh()) {
            activity.updateStatusView(holder.countView, holder.progressBar,
                    DownloadStatus.PAUSED);
        } else if (loading) {
            activity.updateStatusView(holder.countView, holder.progressBar,
                    DownloadStatus.LOADING);
        } else if (task.isTooManyFailures()) {
            activity.updateStatusView(holder.countView, holder.progressBar,
                    DownloadStatus.FAILED);
        } else {
            activity.updateStatusView(holder.countView, holder.progressBar,
                    DownloadStatus.WAITING);
        }
        // Skips the division when there are no pages, leaving the bar untouched. Integer math
        // rounds down: 7 of 20 pages gives 35, and 1 of 3 gives 33.
        if (task.getTotalPages() > 0) {
            holder.progressBar.setProgress(task.getDownloadedPages() * 100
                    / task.getTotalPages());
        }
        // A new listener is attached on each bind, so a recycled container acts on its current
        // task and position.
        holder.container.setOnClickListener(
                new PauseResumeClickListener(this, task, holder, position));
        return newView;
    }
}
