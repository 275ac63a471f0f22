/*
 * Renders drawer menu entries as text rows, with each item's icon drawn left of its title and 12
 * dp of padding between them. Icons and titles are read by position from the separate items array,
 * not from the objects given to ArrayAdapter, so the two arrays must line up. The row at position
 * 6 gets a coloured, smaller "(NEW: …)" suffix while EntranceAC has a badge value.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabevik.c.AdRemoval;
import com.brabevik.imanganew.R;

class DrawerMenuAdapter extends ArrayAdapter<DrawerMenuItem> {
    final NavigationDrawerFragment owner;
    final DrawerMenuItem[] items;

    DrawerMenuAdapter(NavigationDrawerFragment owner, Context context, int resource, int textViewResourceId, DrawerMenuItem[] objects, DrawerMenuItem[] items) {
        super(context, resource, textViewResourceId, objects);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        // items needs at least as many entries as the adapter's objects, or this index fails.
        textView.setCompoundDrawables(this.items[position].icon, null, null, null);
        textView.setCompoundDrawablePadding(AdRemoval.dpToPixels(12, this.owner.getActivity()));
        textView.setTextColor(this.owner.getResources().getColor(R.color.black25PercentColor));
        textView.setText(this.items[position].title);
        if (position == 6 && EntranceAC.newBadge != null) {
            String text = this.items[position].title + " (NEW: " + EntranceAC.newBadge + ")";
            textView.setText(text, TextView.BufferType.SPANNABLE);
            // Setting the text with BufferType.SPANNABLE is what allows getText to be cast to
            // Spannable. The spans start at the title's length, so for a 4-character title they
            // cover characters 4 through the end.
            Spannable spannable = (Spannable)textView.getText();
            // highlight and shrink the appended badge
            spannable.setSpan(new ForegroundColorSpan(com.mattyork.colours.Colour.watermelonColor()), this.items[position].title.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.7F), this.items[position].title.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return view;
    }
}
