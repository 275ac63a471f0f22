/*
 * Fills the chapter list with one row per chapter. Counts and names come from the currently opened
 * online manga, or in local mode from the reader's own counter and files. Each row is a single
 * TextView, and the row whose name equals the reader's current chapter name gets the success-color
 * background.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevik.imanga.ManhuaDetailAC;
import com.brabevik.imanganew.R;
import com.mattyork.colours.Colour;

class ChapterListAdapter extends BaseAdapter {
    final MangaReader reader;

    ChapterListAdapter(MangaReader reader) {
        this.reader = reader;
    }

    public int getCount() {
        // In online mode with no manga loaded, the list is empty instead of failing.
        if (!MangaReader.isLocal) {
            return ManhuaDetailAC.currentManga != null ? ManhuaDetailAC.currentManga.getChapterCount() : 0;
        } else {
            return this.reader.ch_counter;
        }
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mulu_item, null);
            // The inflated layout root is used directly as the title view, so that root must be a
            // TextView or the cast fails.
            holder.titleView = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name;
        if (!MangaReader.isLocal) {
            name = ManhuaDetailAC.currentManga.getChapterName(position);
        } else {
            // Local mode reads names from imageFiles, which must hold at least ch_counter entries
            // because getCount reports that many rows.
            name = this.reader.imageFiles.get(position).getName();
        }
        holder.titleView.setText(name);
        holder.titleView.setTextColor(Color.WHITE);
        // A null name is never highlighted, and the match with ch_name is exact string equality.
        if (name == null || !name.equals(this.reader.ch_name)) {
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.titleView.setBackgroundColor(Colour.successColor());
        }
        return convertView;
    }
}
