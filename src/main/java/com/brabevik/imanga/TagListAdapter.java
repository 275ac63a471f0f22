/*
 * Lists every tag from the shared tag data, one row per tag index, each with an add button that
 * marks the tag as a favourite. Row positions double as tag indices: AddTagClickListener stores
 * them in favTagIds, and the button visibility check compares against them. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

class TagListAdapter extends BaseAdapter {
    final TagDrawerFragment fragment;

    TagListAdapter(TagDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The list has zero rows until tag data exists.
        return SharedApplication.tagData != null ? SharedApplication.tagData.getTagCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the XML root's layout parameters are not resolved against the
            // list.
            convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.right_drawer_item, null);
            holder = new ViewHolder();
            holder.addButton = (ImageButton)convertView.findViewById(R.id.rightItemAddIcon);
            holder.title = (TextView)convertView.findViewById(R.id.rightItemTitle);
            // The fade listeners reach the favourited label through this holder field.
            holder.favoritedLayout = (LinearLayout)convertView.findViewById(R.id.favoritedLL);
            holder.addButton.setImageDrawable((new IconDrawable(this.fragment.getActivity(), MaterialIcons.md_add)).color(this.fragment.getResources().getColor(R.color.drawer_section_text)).actionBarSize());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.title.setText(SharedApplication.tagData.getTagName(position));
        holder.title.setTextColor(this.fragment.getResources().getColor(R.color.drawer_section_text));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        // A new listener is attached on every bind because a recycled row may now stand for a
        // different position.
        holder.addButton.setOnClickListener(new AddTagClickListener(this, position, holder));
        // Keeping the button unfocusable lets taps elsewhere on the row still reach the list's
        // item click listener.
        holder.addButton.setFocusable(false);
        holder.addButton.setFocusableInTouchMode(false);
        // contains boxes the int and matches by value, so after row 3 is added, row 3 hides its
        // button. INVISIBLE keeps the button's space so the layout does not shift.
        if (this.fragment.favTagIds.contains(position)) {
            holder.addButton.setVisibility(View.INVISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay fixed because each position is a tag index.
        return true;
    }
}
