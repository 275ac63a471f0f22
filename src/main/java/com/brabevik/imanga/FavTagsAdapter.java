/*
 * Builds rows for the favourite-tag list from the fragment's list of tag indices;
 * TagDrawerFragment wraps this adapter in a SwipeDismissAdapter. Rows reuse the add-tag layout but
 * show a reorder icon that takes no clicks or focus. Titles come from the fragment's getTagName,
 * which maps a row position through favTagIds to a name in the shared tag data.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;

class FavTagsAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<Integer> {
    final TagDrawerFragment fragment;
    private final Context context;

    public FavTagsAdapter(TagDrawerFragment fragment, Context context, ArrayList<Integer> list) {
        super(list);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // An Integer's hashCode is its value, so the id is the tag index itself (tag 7 gets id 7)
        // and follows the tag, not the row; hasStableIds depends on this. Duplicate indices would
        // share an id.
        return (long)this.getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // New rows store a ViewHolder as the view's tag, and recycled rows read it back, so the
        // icon setup runs only once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.right_drawer_item, parent, false);
            holder.addButton = (ImageButton)view.findViewById(R.id.rightItemAddIcon);
            holder.title = (TextView)view.findViewById(R.id.rightItemTitle);
            // With click and focus turned off, the icon does not take taps or focus away from the
            // row.
            holder.addButton.setClickable(false);
            holder.addButton.setFocusable(false);
            holder.addButton.setFocusableInTouchMode(false);
            holder.addButton.setImageDrawable((new IconDrawable(this.fragment.getActivity(), MaterialIcons.md_reorder)).color(this.fragment.getResources().getColor(R.color.drawer_section_text)).actionBarSize());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.addButton.getLayoutParams();
            // Margins are in pixels: 2 above and below, 5 on the right.
            layoutParams.setMargins(0, 2, 5, 2);
            holder.addButton.setLayoutParams(layoutParams);
            holder.addButton.setScaleType(ImageView.ScaleType.CENTER);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        // Gives an empty string when the position or the stored tag index is out of range.
        String name = this.fragment.getTagName(position);
        holder.title.setText(name);
        holder.title.setTextColor(this.fragment.getResources().getColor(R.color.drawer_section_text));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
