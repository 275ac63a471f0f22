/*
 * Shows a set of words as a tag cloud. addLabel only records text; setLabelType turns each label
 * into a TextView with a random size and colour and an entrance animation. onMeasure limits every
 * word to the parent width. onLayout packs the words greedily into lines, centres each line
 * horizontally and centres the whole block vertically. Set the click and touch listeners before
 * calling setLabelType, because they are attached to each TextView when it is created.
 */
package com.brabevik.iviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keyword cloud: the added labels are shown as tappable words of mixed sizes and colours, in
 * centred lines. Label type 1 flies the words in from large, type 2 grows them from small.
 */
public class CloudLabels extends ViewGroup {
    /**
     * Text colours; each label takes one uniformly at random.
     */
    private static final int[] COLORS = {0xFFE74C3C, 0xFF2980B9, 0xFF27AE60, 0xFF8E44AD, 0xFFD35400, 0xFF16A085};
    private final List<String> labels = new ArrayList<String>();
    private final Random random = new Random();
    /**
     * Entrance animation length in milliseconds. A change affects only labels created by a later
     * setLabelType call.
     */
    private long duration = 800;
    private View.OnClickListener itemClickListener;
    private View.OnTouchListener itemTouchListener;

    public CloudLabels(Context context) {
        super(context);
    }

    public CloudLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Tapping a label hands the label's TextView to the listener; tapping the background, this view. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
        setOnClickListener(listener);
    }

    public void setOnItemTouchListenner(View.OnTouchListener listener) {
        // The listener is only stored; it reaches the labels created by the next setLabelType
        // call.
        itemTouchListener = listener;
    }

    public void addLabel(String label) {
        // Nothing is shown until setLabelType rebuilds the children; duplicates are kept and shown
        // twice.
        labels.add(label);
    }

    public void clearLabels() {
        labels.clear();
        removeAllViews();
    }

    /** Shows the added labels with the animation of the given type. */
    public void setLabelType(int type) {
        // Old children are removed first, so a repeat call rebuilds every label with a fresh size
        // and colour instead of adding copies.
        removeAllViews();
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            // nextInt(10) returns 0 to 9, so the text size falls between 14 and 23 sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(10));
            tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
            int pad = dp(6);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(itemClickListener);
            tv.setOnTouchListener(itemTouchListener);
            addView(tv);
            // Type 1 shrinks from twice the size to full size. Any other type grows from zero.
            // Both fade in at the same time.
            float from = type == 1 ? 2f : 0f;
            // true makes the scale and the fade share one interpolator.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.setDuration(duration);
            tv.startAnimation(set);
        }
    }

    private int dp(float v) {
        // The cast truncates. At density 1.5, 6 dp gives 9 px; at 1.33 it gives 7 px (7.98 cut
        // down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may be as wide as the parent but no wider, and take any height they need. The
        // view's own size comes from the specs alone, so wrap_content does not shrink around the
        // words.
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        List<List<View>> lines = new ArrayList<List<View>>();
        List<View> line = new ArrayList<View>();
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A new line starts when the next word would pass the width. A line always takes at
            // least one word, so a word wider than the view sits alone on its line.
            if (!line.isEmpty() && lineWidth + child.getMeasuredWidth() > width) {
                lines.add(line);
                line = new ArrayList<View>();
                lineWidth = 0;
            }
            line.add(child);
            lineWidth += child.getMeasuredWidth();
        }
        if (!line.isEmpty()) lines.add(line);
        int total = 0;
        for (List<View> row : lines) total += rowHeight(row);
        // The block of lines is centred vertically. If it is taller than the view, the offset is
        // clamped to 0 and the block overflows at the bottom. Example: height 400 with lines
        // totalling 100 starts at y = 150.
        int y = Math.max(0, (b - t - total) / 2);
        for (List<View> row : lines) {
            int rowWidth = 0;
            for (View child : row) rowWidth += child.getMeasuredWidth();
            int x = Math.max(0, (width - rowWidth) / 2);
            int h = rowHeight(row);
            for (View child : row) {
                // In a line, each shorter word is centred vertically against the tallest word.
                int top = y + (h - child.getMeasuredHeight()) / 2;
                child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
            y += h;
        }
    }

    private static int rowHeight(List<View> row) {
        int h = 0;
        for (View child : row) h = Math.max(h, child.getMeasuredHeight());
        return h;
    }
}
