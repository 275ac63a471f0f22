/*
 * Supplies the page thumbnail strip with one cell per imageList entry. Each cell shows a
 * placeholder until loadThumbnail fills it. It also shows a one-based page number, highlighted
 * when it matches the seek bar's page.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabevik.download.FileStorage;
import com.brabevik.imanganew.R;
import com.mattyork.colours.Colour;

class ThumbnailAdapter extends BaseAdapter {
    final MangaReader reader;
    Drawable placeholder;

    ThumbnailAdapter(MangaReader mangaReader) {
        this.reader = mangaReader;
        // One placeholder drawable is shared by every cell.
        this.placeholder = new ColorDrawable(mangaReader.getResources().getColor(R.color.bthumbnail_placeholder));
    }

    public int getCount() {
        return this.reader.imageList != null ? this.reader.imageList.size() : 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.thumbnail_item, null);
            holder = new ViewHolder();
            holder.thumbView = convertView.findViewById(R.id.thumbImageView);
            holder.pageNumberView = convertView.findViewById(R.id.thumbTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Online thumbnails come from the downloaded-comic file for this chapter and position,
        // while local ones come from imagePathAt.
        String thumbPath = !MangaReader.isLocal ? FileStorage.getComicFilePath(MangaReader.websites, MangaReader.mangaName, FileStorage.getImageFileName(this.reader.ch_name, String.valueOf(position)), this.reader) : this.reader.imagePathAt(position);
        // The tag records which page this recycled cell now shows, matching the position passed to
        // loadThumbnail.
        holder.thumbView.setTag(position);
        // Resetting to the placeholder stops a recycled cell from showing its previous page while
        // the new thumbnail loads.
        holder.thumbView.setImageDrawable(this.placeholder);
        this.reader.loadThumbnail(thumbPath, holder.thumbView, position);
        holder.pageNumberView.setText("" + (position + 1));
        // In two-page mode the seek bar counts two slots per image, so a progress of 7 highlights
        // thumbnail 3.
        if (this.reader.pSeekBar1 == null || position != (MangaReader.twoPageMode ? this.reader.pSeekBar1.getProgress() / 2 : this.reader.pSeekBar1.getProgress())
) {
            holder.pageNumberView.setTextColor(Color.WHITE);
        } else {
            holder.pageNumberView.setTextColor(Colour.successColor());
        }
        return convertView;
    }
}
