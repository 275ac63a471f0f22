// Stand-in for PoppyView's PoppyViewHelper (com.fourmob.poppyview, not served): puts a bar, inflated
// from a layout, over the bottom of a scrolling view and slides it away while the content scrolls
// down and back while it scrolls up.
package com.fourmob.poppyview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class PoppyViewHelper {
    private final Activity activity;
    private View poppy;
    private boolean shown = true;

    public PoppyViewHelper(Activity activity) {
        this.activity = activity;
    }

    /** Puts the bar from poppyLayoutId over the view scrollViewId and returns the bar. */
    public View createPoppyViewOnRecyclerView(int scrollViewId, int poppyLayoutId) {
        View scroll = activity.findViewById(scrollViewId);
        ViewGroup parent = (ViewGroup) scroll.getParent();
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (parent instanceof RelativeLayout) {
            poppy = inflater.inflate(poppyLayoutId, parent, false);
            ((RelativeLayout.LayoutParams) poppy.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, scrollViewId);
            parent.addView(poppy);
        } else {
            int index = parent.indexOfChild(scroll);
            ViewGroup.LayoutParams params = scroll.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
            poppy = inflater.inflate(poppyLayoutId, frame, false);
            ((FrameLayout.LayoutParams) poppy.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            frame.addView(poppy);
        }
        if (scroll instanceof RecyclerView) {
            ((RecyclerView) scroll).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0) show(false);
                    else if (dy < 0) show(true);
                }
            });
        } else {
            scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> show(y < oldY));
        }
        return poppy;
    }

    private void show(boolean show) {
        if (show == shown) return;
        shown = show;
        int offset = poppy.getHeight();
        ViewGroup.LayoutParams params = poppy.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) offset += ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        poppy.animate().translationY(show ? 0 : offset).setDuration(200).start();
    }
}
