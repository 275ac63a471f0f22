/*
 * Adapts the search activity's results list with an extra header row at position 0 that shows the
 * search_result text followed by the result count. Positions from 1 map to results index position
 * - 1 and bind a search_item row through a SearchResultViewHolder kept as the view tag. Each
 * result row loads its cover with its site's Referer and colours the first occurrence of the
 * submitted query in the name, or else in the author.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevik.greendao.Comic;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.RoundImageView;
import com.mattyork.colours.ThemeColors;

class SearchResultAdapter extends BaseAdapter
{
	final SearchAc searchActivity;

	SearchResultAdapter(SearchAc activity)
	{
		super();
		this.searchActivity = activity;
	}

	@Override
	public int getCount()
	{
		// The extra 1 is the header, so an empty result list still has one row, showing a count of
		// 0.
		return searchActivity.results.size() + 1;
	}

	@Override
	public Object getItem(int i)
	{
		// Same header offset as getView: row 1 is results index 0, and the header row has no item.
		return i == 0 ? null : searchActivity.results.get(i - 1);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Two view types keep recycled header and result views apart, so a result row never gets
		// the header's TextView as its convertView.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View v = convertView;
		SearchResultViewHolder holder = null;
		if (position == 0)
		{
			// The header is inflated anew on every call; convertView is not reused.
			v = LayoutInflater.from(searchActivity)
							  .inflate(R.layout.list_row_category,parent,false);
			String categoryName = searchActivity.getResources()
												.getString(R.string.search_result) + searchActivity.results.size();
			((TextView) v).setText(categoryName);
		}
		else
		{
			if (v == null)
			{
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
																 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.search_item,null);

				holder = new SearchResultViewHolder();
				holder.cover = (RoundImageView) v.findViewById(R.id.searchMangaCover);
				holder.author = (TextView) v.findViewById(R.id.searchMangaAuthor);
				holder.name = (TextView) v.findViewById(R.id.searchMangaName);
				holder.latestChapter = (TextView) v.findViewById(R.id.searchMangaLatest);
				holder.status = (TextView) v.findViewById(R.id.searchMangaStatus);
				holder.website = (TextView) v.findViewById(R.id.webisteTV);
				v.setTag(holder);
			}
			else
			{
				holder = (SearchResultViewHolder) v.getTag();
			}

			Comic comic = searchActivity.results.get(position - 1);
			// Cover options are rebuilt with the row's site Referer.
			searchActivity.loadImageOptions(SharedApplication.getCoverReferer(comic.website));
			DisplayHelper.initImageLoader(searchActivity,false);
			ImageLoaderSingleton.getInstance()
								.displayImage(comic.getCover(),
										holder.cover,searchActivity.imageOptions,null);
			// The SPANNABLE buffer type is what makes the casts to Spannable below valid.
			holder.name.setText(comic.getName(),TextView.BufferType.SPANNABLE);
			holder.author.setText(comic.getAuthor(),TextView.BufferType.SPANNABLE);
			holder.latestChapter.setText(comic.getLatest());
			holder.website.setText(comic.website);

			// highlight the keyword in the name, or else in the author
			int start = comic.getName()
							 .indexOf(searchActivity.submittedQuery);
			if (start != -1)
			{
				((Spannable) holder.name.getText()).setSpan(new ForegroundColorSpan(ThemeColors.keywordColor()),
						start,
						start + searchActivity.submittedQuery.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			else
			{
				// The author is searched only when the name has no match, so at most one field is
				// highlighted.
				start = comic.getAuthor()
							 .indexOf(searchActivity.submittedQuery);
				if (start != -1)
				{
					((Spannable) holder.author.getText()).setSpan(new ForegroundColorSpan(ThemeColors.keywordColor()),
							start,
							start + searchActivity.submittedQuery.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			// A true getIsOn shows ongoing; anything else shows complete.
			if (comic.getIsOn())
			{
				holder.status.setText(R.string.s_manga_status_ongoing);
			}
			else
			{
				holder.status.setText(R.string.s_manga_status_complete);
			}
		}

		return v;
	}

}
