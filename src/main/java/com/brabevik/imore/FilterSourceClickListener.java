/*
 * Handles a tap on a source row's checkbox. A tap on the selected row or on a row outside the
 * current group goes to the adapter's item click. Otherwise the source name is added to or removed
 * from the activity's filter set, and the set is saved.
 */
package com.brabevik.imore;

import android.view.View;

class FilterSourceClickListener implements View.OnClickListener {
	final SourceListAdapter adapter;
	final int position;
	final int group;
	final int groupIndex;
	final SourceViewHolder holder;
	final String sourceName;

	FilterSourceClickListener(
			SourceListAdapter sourceListAdapter, int p, int g, int n,
			SourceViewHolder h, String sourceN) {
		this.adapter = sourceListAdapter;
		this.position = p;
		this.group = g;
		this.groupIndex = n;
		this.holder = h;
		this.sourceName = sourceN;
	}

	@Override
	public void onClick(View v) {
		if(adapter.activity.selectedItem == position || group != groupIndex){
			if(adapter.activity.selectedItem == position){
				// The selected row's box is forced back on before the adapter handles the click.
				holder.checkBox.setChecked(true);
			}
			adapter.onItemClick(holder.checkBox, position);
			return;
		}
		if(!holder.checkBox.isChecked()){
			adapter.activity.filterSources.add(sourceName);
		}else{
			adapter.activity.filterSources.remove(sourceName);
		}
		adapter.activity.preferences.edit().putStringSet("filterSoucesSet", adapter.activity.filterSources).commit();
	}

}
