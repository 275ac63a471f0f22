/*
 * A LinearLayoutManager whose smoothScrollToPosition builds a VerticalSmoothScroller with the
 * RecyclerView's context, aims it at the requested position and starts it through
 * startSmoothScroll. The protected constructor passes a null context to the superclass.
 */
package com.brabevik.ireader;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    private Context context;


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new VerticalSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected SmoothScrollLayoutManager() {
        super(null);
    }
}
