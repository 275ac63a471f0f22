/*
 * Holds a bookmark row's child views so BookmarkAdapter can rebind recycled rows.
 */
package com.brabevik.imanga;

import android.widget.CheckBox;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

class BookmarkViewHolder {
    TextView chapterName;
    CheckBox checkBox;
    TextView pageName;
    IconTextView indicator;
}
