/*
 * Binds a list of Comic items to search_item rows on the related-manga screen and reuses views
 * through a RelatedMangaViewHolder stored as each view's tag. Each bound row points the image
 * options at its site's cover Referer, sets up the image loader and loads the cover. It then fills
 * the text fields and highlights the name when it matches the activity's name, or else the author
 * when it matches the activity's author.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevik.greendao.Comic;
import com.brabevik.imanganew.R;
import com.brabevik.iviews.RoundImageView;
import com.mattyork.colours.ThemeColors;

import java.util.ArrayList;
import java.util.List;

class RelatedMangasAdapter extends BaseAdapter
{
	final RelatedMangasAC relatedMangasActivity;
	/**
	 * The constructor replaces this empty list, and the raw List it receives is read as Comic
	 * items in getView.
	 */
	List<Comic> items = new ArrayList<>();

	public RelatedMangasAdapter(RelatedMangasAC activity,List data)
	{
		super();
		this.relatedMangasActivity = activity;
		// The caller's list is kept by reference, not copied.
		this.items = data;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The id is the position itself.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		RelatedMangaViewHolder holder = null;
		// A null convertView means a new row: inflate it and build its holder; a recycled row
		// brings its holder in the tag.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
															 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.search_item,null);
			holder = new RelatedMangaViewHolder();
			holder.cover = (RoundImageView) view.findViewById(R.id.searchMangaCover);
			holder.author = (TextView) view.findViewById(R.id.searchMangaAuthor);
			holder.name = (TextView) view.findViewById(R.id.searchMangaName);
			holder.latestChapter = (TextView) view.findViewById(R.id.searchMangaLatest);
			holder.status = (TextView) view.findViewById(R.id.searchMangaStatus);
			holder.website = (TextView) view.findViewById(R.id.webisteTV);
			view.setTag(holder);
		}
		else
		{
			holder = (RelatedMangaViewHolder) view.getTag();
		}
		Comic comic = items.get(position);

		// The image options are rebuilt for every bound row with the row's site cover Referer.
		relatedMangasActivity.setImageHeaders(SharedApplication.getCoverReferer(comic.website));
		DisplayHelper.initImageLoader(relatedMangasActivity,false);

		ImageLoaderSingleton.getInstance()
							.displayImage(comic.getCover(),holder.cover,
									relatedMangasActivity.displayOptions,null);
		holder.name.setText(comic.getName());
		holder.author.setText(comic.getAuthor());
		holder.latestChapter.setText(comic.getLatest());
		holder.website.setText(comic.website);

		// The match ignores case. Each branch sets both colours, so a recycled row never keeps an
		// earlier row's highlight.
		if (comic.getName()
				 .equalsIgnoreCase(relatedMangasActivity.name))
		{
			holder.name.setTextColor(ThemeColors.highlightColor());
			holder.author.setTextColor(ThemeColors.textColor());
		}
		else
		{
			holder.name.setTextColor(ThemeColors.textColor());
			if (comic.getAuthor()
					 .equalsIgnoreCase(relatedMangasActivity.author))
			{
				holder.author.setTextColor(ThemeColors.highlightColor());
			}
			else
			{
				holder.author.setTextColor(ThemeColors.textColor());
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
		return view;
	}
}
