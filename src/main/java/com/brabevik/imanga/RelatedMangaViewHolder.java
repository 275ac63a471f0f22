/*
 * Holds the six views of one related-manga row that RelatedMangasAdapter fills.
 */
package com.brabevik.imanga;

import android.widget.TextView;

import com.brabevik.iviews.RoundImageView;

class RelatedMangaViewHolder
{
	RoundImageView cover;
	TextView name;
	TextView author;
	TextView latestChapter;
	TextView website;
	TextView status;
}
