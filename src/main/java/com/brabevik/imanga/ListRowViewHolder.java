/*
 * Groups a row's container, two text views and an icon in one holder object.
 */
package com.brabevik.imanga;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ListRowViewHolder
{
	RelativeLayout container;
	TextView title;
	TextView subtitle;
	ImageView icon;
}
