/*
 * Supplies rows for the navigation drawer list. The rows are fixed entries, a section header at
 * index fixedItemCount - 1, an optional recommend-category row, and one row per recommended tag
 * from the shared tag data. Row views are inflated fresh on every call; the two view types keep
 * the header layout apart from item layouts. Both the count and the tag-index offset depend on
 * whether the owner has a non-empty recommendLink, so the two must change together.
 */
package com.brabevik.imanga;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

class DrawerAdapter extends BaseAdapter {
    final NavigationDrawerFragment owner;

    DrawerAdapter(NavigationDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the section header and type 1 is every other row, which is why
        // getViewTypeCount returns 2.
        boolean isItem = true;
        if (position == NavigationDrawerFragment.fixedItemCount - 1) {
            isItem = false;
        }

        return isItem ? 1 : 0;
    }

    @Override
    public int getCount() {
        if (SharedApplication.tagData != null) {
            // Example: with 6 recommended tags and a non-empty recommendLink, the count is 6 +
            // fixedItemCount + 1; without a link it is 6 + fixedItemCount.
            int count = SharedApplication.tagData.getRecommendCount() + NavigationDrawerFragment.fixedItemCount;
            count = !TextUtils.isEmpty(this.owner.recommendLink) ? count + 1 : count;
            return count;
        } else {
            // Without tag data only the fixed positions are counted, so no tag-name lookup is
            // requested.
            return NavigationDrawerFragment.fixedItemCount;
        }
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == NavigationDrawerFragment.fixedItemCount - 1) {
            // section header row
            view = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.list_row_category, parent, false);
            ((TextView)view).setText(this.owner.getResources().getString(R.string.recommend_tag));
            int colorRes = R.color.section_black_translucent;
            // The dark theme uses an alternate translucent section colour.
            if (ThemeUtils.isDarkThemeActive()) {
                colorRes = R.color.section_black_translucent2;
            }

            view.setBackgroundColor(this.owner.getResources().getColor(colorRes));
        } else {
            view = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.left_drawer_item, parent, false);
            ImageView icon = (ImageView)view.findViewById(R.id.leftItemIcon);
            TextView title = (TextView)view.findViewById(R.id.leftItemTitle);
            switch(position) {
                case 0:
                    icon.setImageDrawable((new IconDrawable(this.owner.getActivity(), MaterialIcons.md_star)).color(com.mattyork.colours.Colour.watermelonColor()).sizeDp(33));
                    title.setText(R.string.manga_favorite);
                    break;
                case 1:
                    icon.setImageDrawable((new IconDrawable(this.owner.getActivity(), MaterialIcons.md_file_download)).color(com.mattyork.colours.Colour.waveColor()).sizeDp(34));
                    title.setText(R.string.manga_download);
                    break;
                case 2:
                    icon.setImageDrawable((new IconDrawable(this.owner.getActivity(), MaterialIcons.md_history)).color(com.mattyork.colours.Colour.mandarinColor()).sizeDp(30));
                    title.setText(R.string.manga_histroy);
                    break;
                case 3:
                    icon.setImageDrawable((new IconDrawable(this.owner.getActivity(), MaterialIcons.md_image)).color(com.mattyork.colours.Colour.seafoamColor()).sizeDp(28));
                    title.setText(R.string.local_read);
                    break;
                default:
                    // Position 5 shows the recommend-category label only while a recommendLink
                    // exists; otherwise it is treated as a tag row.
                    if (position != 5 || TextUtils.isEmpty(this.owner.recommendLink)) {
                        // The tag index is the position minus fixedItemCount, minus one more when
                        // a link row is present. So with a link, position fixedItemCount + 1 reads
                        // tag 0; without one, position fixedItemCount reads tag 0.
                        int categoryIndex = position - NavigationDrawerFragment.fixedItemCount;
                        if (!TextUtils.isEmpty(this.owner.recommendLink)) {
                            --categoryIndex;
                        }

                        title.setText(SharedApplication.tagData.getRecommendTagName(categoryIndex));
                    } else {
                        title.setText(R.string.recommend_cat);
                    }
            }

            // Rows above the header keep their icon and no padding; rows below it hide the icon
            // and indent the title by 15 pixels.
            if (position < NavigationDrawerFragment.fixedItemCount - 1) {
                icon.setVisibility(View.VISIBLE);
                title.setPadding(0, 0, 0, 0);
            } else {
                title.setPadding(15, 0, 0, 0);
                icon.setVisibility(View.GONE);
            }

            // Every item row, fixed or tag, gets the same colour and a 22sp size.
            title.setTextColor(this.owner.getResources().getColor(R.color.drawer_section_text));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
