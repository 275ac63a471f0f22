/*
 * RecyclerView that stores its context and the screen size from AdRemoval.getScreenSize, but only
 * through the context-only constructor; the XML constructors leave ctx and dimensions null.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevik.c.AdRemoval;

public class CustomRecyclerView extends RecyclerView{
	int[] dimensions;
	Context ctx;
	public CustomRecyclerView(Context ctx) {
		super(ctx);
		this.ctx=ctx;
		dimensions = AdRemoval.getScreenSize(ctx);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
