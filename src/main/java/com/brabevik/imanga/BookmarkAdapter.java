/*
 * Builds each bookmark row from the static read history in ManhuaDetailAC by position. It reuses
 * recycled row views through a BookmarkViewHolder kept in the view's tag. The owning ManhuaBMark's
 * editing flag and selectedPositions decide whether a row shows a checkbox with its checked state
 * or the indicator icon.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabevik.download.ChapterRef;
import com.brabevik.imanganew.R;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

class BookmarkAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<ChapterRef> {
    List<ChapterRef> items;
    final ManhuaBMark activity;

    public BookmarkAdapter(ManhuaBMark ac, List itemList) {
        super(itemList);
        activity = ac;
        items = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        // Only a new row is inflated and has its child views looked up; later bindings take them
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bookmark_item, null);
            holder = new BookmarkViewHolder();
            holder.chapterName = (TextView) convertView.findViewById(R.id.bookmarkChNameTV);
            holder.pageName = (TextView) convertView.findViewById(R.id.bookmarkPageName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.bookmarkCheckbox);
            holder.indicator = (IconTextView) convertView.findViewById(R.id.bookmarkIndicator);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) convertView.getTag();
        }

        // Text comes from readHistory by position, not from items, so the history's order must
        // match the rows; the shown value is the stored chapter URL.
        holder.chapterName.setText(ManhuaDetailAC.readHistory.getChapterUrl(position));
        // Stored pages are zero-based, so one is added for display: page 0 shows as 1.
        String pageText = String.format(activity.getResources().getString(R.string.bookmark_page), ManhuaDetailAC.readHistory.getChapterPage(position) + 1);
        holder.pageName.setText(pageText);
        // Both branches set every visibility and check state because a recycled row keeps whatever
        // an earlier position left on it.
        if (activity.editing) {
            if (activity.selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.indicator.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.indicator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
