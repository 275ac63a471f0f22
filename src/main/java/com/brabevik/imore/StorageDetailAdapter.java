package com.brabevik.imore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevik.imanganew.R;

/**
 * A list adapter backed directly by activity.mangaList. Each row is a map holding "SizeMangaName"
 * and "SizeMangaToken".
 */
class StorageDetailAdapter extends BaseAdapter {
	
	final SourceStorageManagerAC activity;

	StorageDetailAdapter(SourceStorageManagerAC activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.mangaList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from mangaList by position, so getItem is never used to fetch data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When convertView is reused, this fresh holder is replaced by the one stored in the tag.
		StorageItemViewHolder holder = new StorageItemViewHolder();
		
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.storage_detail_item, parent, false);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.sizeMangaNameTV);
			holder.sizeView = (TextView) convertView.findViewById(R.id.sizeMangaTv);
			convertView.setTag(holder);
		}else{
			holder = (StorageItemViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText((String)activity.mangaList.get(position).get("SizeMangaName"));
		// This expects a Float size value. A missing key causes a NullPointerException when
		// unboxing.
		float sizeMB = (Float)activity.mangaList.get(position).get("SizeMangaToken");
		// The size is labelled in MB, for example "12.5" becomes "12.5MB", depending on
		// formatSize.
		holder.sizeView.setText(OverallStorageManager.formatSize(sizeMB) +"MB");
		return convertView;
	}

}
