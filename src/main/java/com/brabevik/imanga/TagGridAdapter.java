/*
 * Feeds a grid with the manga of one catalog section, chosen by the activity's sectionId and read
 * from RecommendFragment's catalog. Each cell shows a cover, the latest-chapter label and the
 * name. Cell views are reused through a ListRowViewHolder tag.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;

import org.json.JSONObject;

class TagGridAdapter extends BaseAdapter {
    final CatDetailAC activity;
    TagGridAdapter(CatDetailAC ac) {
        activity = ac;
    }

    @Override
    public int getCount() {
        // getView calls getCatalog without a null check, relying on getCount having returned 0
        // when there is no catalog.
        if (RecommendFragment.getCatalog() != null) {
            return RecommendFragment.getCatalog().getMangaCount(activity.sectionId);
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // The item and its id are just the position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ListRowViewHolder holder;
        // New views are inflated once and tagged with their holder; recycled views reuse that
        // holder instead of looking up their children again.
        if (view == null) {
            view = ((LayoutInflater) viewgroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tag_grid_item, null);
            holder = new ListRowViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.coverImageview);
            holder.title = (TextView) view.findViewById(R.id.latestTextview);
            holder.subtitle = (TextView) view.findViewById(R.id.nameTextview);
            holder.container = (RelativeLayout) view.findViewById(R.id.bbThumbnail);
            view.setTag(holder);
        } else {
            holder = (ListRowViewHolder) view.getTag();
        }
        JSONObject jsonobject = RecommendFragment.getCatalog().getManga(activity.sectionId, i);
        // The inner layout is made non-focusable and non-clickable so taps reach the grid item
        // instead of this child.
        holder.container.setFocusable(false);
        holder.container.setFocusableInTouchMode(false);
        holder.container.setClickable(false);
        holder.title.setText(RecommendFragment.getCatalog().getLatest(jsonobject));
        // Unfinished titles get a colored background with white text. Finished ones get a
        // transparent background.
        if (!RecommendFragment.getCatalog().isOn(jsonobject)) {
            holder.title.setBackgroundColor(com.mattyork.colours.Colour.charcoalColor());
            holder.title.setTextColor(Color.WHITE);
        } else {
            holder.title.setBackgroundColor(Color.TRANSPARENT);
            holder.title.setTextColor(com.mattyork.colours.Colour.coolGrayColor());
        }
        holder.subtitle.setText(RecommendFragment.getCatalog().getMangaName(jsonobject));
        DisplayHelper.initImageLoader(activity, false);
        // The site's cover referer is passed to the activity before the cover request is made.
        activity.loadImage(SharedApplication.getCoverReferer(RecommendFragment.getCatalog().getSite(jsonobject)));
        // Uses the activity's shared display options.
        ImageLoaderSingleton.getInstance().displayImage(RecommendFragment.getCatalog().getCover(jsonobject), holder.icon, activity.options, null);
        return view;
    }
}
