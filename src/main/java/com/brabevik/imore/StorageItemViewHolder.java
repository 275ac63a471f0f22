/*
 * Caches the name and size TextViews of one storage detail row.
 */
package com.brabevik.imore;

import android.widget.TextView;

class StorageItemViewHolder{
	TextView nameView;
	TextView sizeView;
}
