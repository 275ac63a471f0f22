/*
 * Adapts a DisplayHelper's manga list to a grid, one cell per entry, with the count taken from
 * getMangaCount. Each cell shows the entry's name, its latest text styled by isOn, and its cover
 * passed to ImageLoaderSingleton with the fragment's imageOptions. Cell views are recycled through
 * a GridCellHolder kept in the view tag.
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

class GridAdapter extends BaseAdapter {
    final DisplayHelper fragment;

    GridAdapter(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.getMangaCount();
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both the position itself; callers read the entry's fields from
        // fragment.mangaList by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View newView = convertView;
        GridCellHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.tag_grid_item, null);
            holder = new GridCellHolder();
            holder.coverImage = (ImageView) newView.findViewById(R.id.coverImageview);
            holder.latestText = (TextView) newView.findViewById(R.id.latestTextview);
            holder.nameText = (TextView) newView.findViewById(R.id.nameTextview);
            holder.container = (RelativeLayout) newView.findViewById(R.id.bbThumbnail);
            newView.setTag(holder);
        } else {
            holder = (GridCellHolder) newView.getTag();
        }
        // With the container neither focusable nor clickable, taps fall through to the grid's item
        // click listener instead of being taken by the cell.
        holder.container.setFocusable(false);
        holder.container.setFocusableInTouchMode(false);
        holder.container.setClickable(false);
        holder.latestText.setText(fragment.mangaList.getLatest(position));
        // Both branches set background and text color, because a recycled cell keeps the previous
        // entry's styling. An entry that is not on gets the black50PercentColor band with white
        // text; one that is on gets a transparent background with black25PercentColor text.
        if (!fragment.mangaList.isOn(position)) {
            holder.latestText.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.black50PercentColor));
            holder.latestText.setTextColor(Color.WHITE);
        } else {
            holder.latestText.setBackgroundColor(Color.TRANSPARENT);
            holder.latestText.setTextColor(fragment.getResources().getColor(R.color.black25PercentColor));
        }
        holder.nameText.setText(fragment.mangaList.getName(position));
        // Runs on every bind, just ahead of the image loader call.
        DisplayHelper.initImageLoader(fragment.getActivity(), false);
        ImageLoaderSingleton.getInstance().displayImage(fragment.mangaList.getCover(position), holder.coverImage, fragment.imageOptions, null);
        return newView;
    }
}
