/*
 * Binds each saved download to a list row: a cover image fetched with site-specific request
 * headers, the name and website, and either a checkbox in edit mode or an arc progress with a
 * done/total count. Rows are read from DownloadManager's download list by position, and each bind
 * attaches fresh listeners for the cover and progress area that carry that position. The owning
 * fragment supplies edit mode, selected positions and the final status text. Removal both updates
 * the list and saves it.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.brabevik.download.DownloadManager;
import com.brabevik.download.MangaDownload;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DownloadListAdapter extends ArrayAdapter<MangaDownload> {

    final DownloadFragment fragment;

    public DownloadListAdapter(final DownloadFragment f, ArrayList objects) {
        super(objects);
        this.fragment = f;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        DownloadViewHolder viewHolder;

        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the tag for later binds.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.dl_list_item, null);

            viewHolder = new DownloadViewHolder();
            viewHolder.cover = (RoundImageView) convertView.findViewById(R.id.dlMangaCover);
            viewHolder.cover.setClickable(true);
            viewHolder.cover.setFocusable(false);
            viewHolder.cover.setFocusableInTouchMode(false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.dlMangaName);
            viewHolder.status = (TextView) convertView.findViewById(R.id.dlMangaStatus);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.dlProgressTv);

            viewHolder.checkBox = (AppCompatCheckBox) convertView
                    .findViewById(R.id.dlCheckbox);

            // The disabled state is listed first because the first matching state wins; an enabled
            // box matches only the second entry and gets the tint color, a disabled one cool gray.
            int[][] state = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_enabled} // enabled
            };
            int[] color = new int[]{
                    com.mattyork.colours.Colour.coolGrayColor(),
                    ContextCompat.getColor(fragment.getActivity(), R.color.checkbox_tint_color) // enabled
            };
            ColorStateList checkBoxTint = new ColorStateList(state, color);
            viewHolder.checkBox.setSupportButtonTintList(checkBoxTint);

            viewHolder.website = (TextView) convertView.findViewById(R.id.dlWebsite);
            viewHolder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.dlProgressLL);
            viewHolder.progressBar = (ArcProgress) convertView
                    .findViewById(R.id.donut_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) convertView.getTag();
        }
        final MangaDownload currentItem = DownloadManager.getDownloads().get(pos);
        Map<String, String> headers = SharedApplication
                .getRequestHeaders(SharedApplication.getCoverReferer(currentItem.getWebsite()));

        // Options are rebuilt per row because the request headers depend on the item's website;
        // they are stored on the fragment, so each bind overwrites the previous options.
        fragment.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(ContextCompat.getColor(fragment.getActivity(),
                        R.color.bthumbnail_placeholder))).cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(headers).build();

        DisplayHelper.initImageLoader(fragment.getActivity(), false);
        ImageLoaderSingleton.getInstance().displayImage(currentItem.getCoverUrl(), viewHolder.cover,
                fragment.imageOptions, null);
        viewHolder.name.setText(currentItem.getName());

        viewHolder.website.setText(currentItem.getWebsite());

        // Every branch sets checkbox state and visibility explicitly, since a recycled row may
        // still carry the previous item's values.
        if (fragment.editMode) {
            if (fragment.selectedPositions.contains(pos))
                viewHolder.checkBox.setChecked(true);
            else
                viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        }

        int[] progress = currentItem.getProgress();
        // Multiplying before dividing keeps integer precision, e.g. 3 of 12 gives 300 / 12 = 25; a
        // zero total shows 0 instead of dividing by zero.
        viewHolder.progressBar.setProgress(progress[1] == 0 ? 0
                : 100 * progress[0] / progress[1]);
        viewHolder.progressText.setText(progress[0] + "/" + progress[1]);

        // Listeners are replaced on every bind so a recycled row acts on its current item and
        // position, not the one it showed before.
        viewHolder.progressLayout.setOnClickListener(new DownloadPauseToggleListener(this, currentItem, pos, viewHolder));

        viewHolder.cover.setOnClickListener(new CoverClickListener(this, pos));

        if (fragment.editMode) {
            viewHolder.progressLayout.setVisibility(View.GONE);
        }
        // The fragment fills the status last, after this row's progress values and visibility are
        // already set.
        fragment.updateItemStatus(viewHolder.status, viewHolder.progressBar, viewHolder.progressLayout, currentItem, pos);

        return convertView;
    }


    /**
     * Removes the downloads at the selected positions from DownloadManager's list (the list this
     * adapter holds), redraws and saves.
     */
    void removeSelected(List<Integer> positions) {
        // Items are collected first and then removed as objects in one call, so removing earlier
        // ones cannot shift the later positions.
        ArrayList<MangaDownload> removed = new ArrayList<MangaDownload>();
        for (Integer position : positions) {
            removed.add(DownloadManager.getDownloads().get(position));
        }
        removeAll(removed);
        DownloadManager.saveDownloads();
    }
}
