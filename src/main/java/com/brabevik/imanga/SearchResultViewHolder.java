/*
 * Holds the six views of one search result row that SearchResultAdapter fills.
 */
package com.brabevik.imanga;

import android.widget.TextView;

import com.brabevik.iviews.RoundImageView;

class SearchResultViewHolder
{
	RoundImageView cover;
	TextView author;
	TextView name;
	TextView status;
	TextView latestChapter;
	TextView website;
}
