/*
 * Binds reading-history entries to list rows. Each row is built or recycled through a
 * HistoryViewHolder and filled from the shared history list by position. It gets a cover loaded
 * with site-specific request headers and is wired to a HistoryCoverClickListener. The owning
 * fragment's editMode and selectedPositions decide whether a row shows a selection checkbox or its
 * last-read and date lines, so the fragment must refresh the adapter after changing either.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabevik.download.ReadingEntry;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

class HistoryListAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<com.brabevik.download.ReadingEntry> {
    final HistoryFragment owner;
    
	public HistoryListAdapter(HistoryFragment historyFragment, ArrayList<com.brabevik.download.ReadingEntry> items) {
		super(items);
		this.owner = historyFragment;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		HistoryViewHolder viewHolder;
		if (convertView == null) {
		    // The views found here are cached in the holder, so recycled rows skip the lookups.
		    convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.his_list_item, null);
		    viewHolder = new HistoryViewHolder();
            viewHolder.cover = (RoundImageView) convertView.findViewById(R.id.historyMangaCover);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.historyMangaAuthor);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.historyMangaName);
            viewHolder.lastReadView = (TextView) convertView.findViewById(R.id.historyMangaLastRead);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.historyMangaDate);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.hisCheckbox);
            viewHolder.websiteView = (TextView) convertView.findViewById(R.id.historyWebsite);
            convertView.setTag(viewHolder);
		} else {
		    viewHolder = (HistoryViewHolder) convertView.getTag();
		}
		
		// The entry is read from the shared history list, not from the items given to the
		// constructor, so position must index that list and the two must stay in step.
		ReadingEntry manga = com.brabevik.download.HistoryManager.getHistories().get(position);
		
		Map<String, String> headers = SharedApplication.getRequestHeaders(SharedApplication.getCoverReferer(manga.getWebsite()));
		
		// Options are rebuilt for every row and stored on the fragment, because the request
		// headers depend on the Referer for this entry's website. The placeholder colour shows
		// while the cover loads.
		owner.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(ContextCompat.getColor(owner.getActivity(),R.color.bthumbnail_placeholder)))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(headers)
                .build();
		
		DisplayHelper.initImageLoader(owner.getActivity(), false);
		ImageLoaderSingleton.getInstance().displayImage(manga.getCover(),
				viewHolder.cover, owner.imageOptions, null);
                
        viewHolder.nameView.setText(manga.getName());
        viewHolder.authorView.setText(manga.getAuthor());
        viewHolder.lastReadView.setText(owner.getResources().getString(R.string.read_to) + manga.getCurrentChapter());
        viewHolder.websiteView.setText(manga.getWebsite());
        viewHolder.dateView.setText(com.brabevik.download.HistoryManager.formatTime(manga));
        viewHolder.cover.setOnClickListener(new HistoryCoverClickListener(this, manga));
        
        if(owner.editMode) {
            // Both states are set explicitly because a recycled row keeps the check state of the
            // entry it showed before. For example, with positions 0 and 2 selected, row 2 is
            // checked and a reused row for position 1 is cleared.
            if(owner.selectedPositions.contains(position)){
                viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.lastReadView.setVisibility(View.GONE);
            viewHolder.dateView.setVisibility(View.GONE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.lastReadView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
        }
        
		return convertView;
	}
	
}
