package com.brabevik.imanga;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brabevik.imanganew.R;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final ManhuaBMark activity;

    BookmarkItemClickListener(ManhuaBMark ac) {
        activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Clicks are ignored once the screen has begun closing.
        if (activity.isClosing)
            return;
        activity.listView.clearChoices();
        activity.adapter.notifyDataSetChanged();
        if (activity.editing) {
            //我们处于多选模式
            CheckBox cb = (CheckBox) view.findViewById(R.id.bookmarkCheckbox);
            // The checkbox state flips, and the selected positions follow it.
            cb.setChecked(!cb.isChecked());
            if (cb.isChecked()) {
                activity.selectedPositions.add(position);
            } else {
                // Cast to Integer so the value is removed, not the element at that index.
                activity.selectedPositions.remove((Integer) position);
            }
        } else {
            String chName = ManhuaDetailAC.readHistory.getChapterUrl(position);
            int rdpage = ManhuaDetailAC.readHistory.getChapterPage(position);
            int chCount = ManhuaDetailAC.currentManga.getChapterCount();

            int fetchID = ManhuaDetailAC.currentManga.indexOfChapter(chName);
            // With no chapter of that name, the index is derived from the bookmark's stored chapter
            // order counted from the end; for example 20 chapters and order 3 give index 16.
            if (fetchID == -1) {
                int offset = chCount - ManhuaDetailAC.readHistory.getChapters().get(position).getIndex() - 1;
                fetchID = offset;
            }
            String detailLink = ManhuaDetailAC.currentManga.getChapterLink(fetchID);
            // Note the argument order: the link from the chapter list first, the bookmark's
            // chapter name second.
            activity.openReader(detailLink, chName, rdpage, fetchID, chCount);
        }
    }
}
