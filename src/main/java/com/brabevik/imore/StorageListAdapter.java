/*
 * Adapter for the overall storage screen: a header, one row per entry of the static
 * OverallStorageManager.sizeItems, a second header, then rows for the image cache and index sizes.
 * getCount is sizeItems.size() + 4, and getItemViewType marks both header positions as type 0, so
 * recycled header views never reach the item branch. With two sites the count is 6: 0 is the
 * header, 1 and 2 are sites, 3 is the other header, 4 is the cache file and 5 is the index.
 */
package com.brabevik.imore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;

class StorageListAdapter extends BaseAdapter {

	final OverallStorageManager activity;

	StorageListAdapter(OverallStorageManager activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 || position == this.getCount() - 3 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return OverallStorageManager.sizeItems.size() + 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Header rows are inflated anew on every call and carry no view holder.
		if (position == 0 || position == this.getCount() - 3) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.list_row_category, parent, false);

			if (position == 0) {
				((TextView) view).setText(activity.getResources().getString(R.string.manga_image));
			} else {
				((TextView) view).setText(activity.getResources().getString(R.string.other));
			}
			view.setBackgroundResource(R.color.section_black_translucent2);
		} else {
			StorageViewHolder holder = new StorageViewHolder();
			// Recycled item views reuse the holder stored in their tag.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.storage_list_item, parent, false);
				holder.titleView = (TextView) view.findViewById(R.id.storageTV);
				holder.sizeView = (TextView) view.findViewById(R.id.sizeTV);
				holder.container = (LinearLayout) view.findViewById(R.id.sizeLL);
				holder.iconView = (ImageView) view.findViewById(R.id.detailIndicator);
				// The indicator drawable is set once, when the row is inflated.
				holder.iconView.setImageDrawable(activity.icon);
				view.setTag(holder);
			} else {
				holder = (StorageViewHolder) view.getTag();
			}
			if (position == this.getCount() - 1) {
				holder.titleView.setText(R.string.index);
				String sizeText = OverallStorageManager
						.formatSize(activity.websiteCacheSize / (1024 * 1024f));
				holder.sizeView.setText(sizeText + "MB");
				holder.iconView.setVisibility(View.INVISIBLE);
				// Clearing clickable stops a recycled site row, which keeps its click listener,
				// from opening the detail screen.
				holder.container.setClickable(false);
			} else if (position == this.getCount() - 2) {
				holder.titleView.setText(R.string.cache_file);
				String sizeText = OverallStorageManager
						.formatSize(activity.imageCacheSize / (1024 * 1024f));
				holder.sizeView.setText(sizeText + "MB");
				holder.iconView.setVisibility(View.INVISIBLE);
				holder.container.setClickable(false);
			} else {
				// Site rows sit one position after their sizeItems index because of the leading
				// header; SizeWebsiteToken holds a Float that is formatted without division and
				// shown with MB.
				holder.titleView
						.setText((String) OverallStorageManager.sizeItems
								.get(position - 1).get("SizeWebsiteName"));
				String sizeText = OverallStorageManager
						.formatSize(((Float) OverallStorageManager.sizeItems
								.get(position - 1).get("SizeWebsiteToken"))
								.floatValue());
				holder.sizeView.setText(sizeText + "MB");
				holder.iconView.setVisibility(View.VISIBLE);
				holder.container.setClickable(true);
				holder.container.setFocusable(false);
				holder.container.setFocusableInTouchMode(false);

				// The listener gets the adapter position, which it turns back into a sizeItems
				// index by subtracting one.
				holder.container
						.setOnClickListener(new StorageItemClickListener(this,
								position));
			}

		}
		return view;
	}
}
