/*
 * Toggles a source row's expanded state in the adapter. For a row bound as collapsed it first
 * flips the delete button, reading the state from before the toggle and hiding the button when the
 * row already counts as expanded.
 */
package com.brabevik.imore;

import android.view.View;

class ExpandToggleClickListener implements View.OnClickListener {
	
	final SourceListAdapter adapter;
	final boolean expanded;
	final int position;
	final SourceViewHolder holder;


	ExpandToggleClickListener(SourceListAdapter sourceListAdapter,
			boolean expnd, int p, SourceViewHolder h) {
		this.adapter = sourceListAdapter;
		this.expanded = expnd;
		this.position = p;
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		if(!expanded){
			if(adapter.isExpanded(position)){
				holder.deleteButton.setVisibility(View.GONE);
			}else{
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		}
		adapter.toggle(position);
	}

}
