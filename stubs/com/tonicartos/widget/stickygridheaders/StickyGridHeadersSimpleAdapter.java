// Stand-in for StickyGridHeaders' StickyGridHeadersSimpleAdapter (com.tonicartos, not served): a
// ListAdapter whose items carry the id of their section's header; consecutive items with one id
// form one section.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    /** The header of the section that holds the item at position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
