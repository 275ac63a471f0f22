/*
 * Feeds the storage detail list from the activity's mangaList. Each row is a map with a name under
 * SizeMangaName and a Float size under SizeMangaToken, which is shown through formatSize with an
 * MB suffix.
 */
package com.brabevik.imore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevik.imanganew.R;

class StorageDetailAdapter extends BaseAdapter {
	
	final SourceStorageManagerAC activity;

	StorageDetailAdapter(SourceStorageManagerAC a){
		this.activity = a;
	}
	
	@Override
	public int getCount() {
		return activity.mangaList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are read from mangaList by position, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		StorageItemViewHolder holder = new StorageItemViewHolder();
		
		// Only new views are inflated and looked up; a recycled view reuses the holder in its tag,
		// and the holder created above is then dropped.
		if(c == null){
			c = LayoutInflater.from(activity).inflate(R.layout.storage_detail_item, parent, false);
			
			holder.nameView = (TextView) c.findViewById(R.id.sizeMangaNameTV);
			holder.sizeView = (TextView) c.findViewById(R.id.sizeMangaTv);
			c.setTag(holder);
		}else{
			holder = (StorageItemViewHolder) c.getTag();
		}
		
		holder.nameView.setText((String)activity.mangaList.get(position).get("SizeMangaName"));
		float ft = (Float)activity.mangaList.get(position).get("SizeMangaToken");
		holder.sizeView.setText(OverallStorageManager.formatSize(ft) +"MB");
		return c;
	}

}
