// Stand-in for a modified TagGroup (me.gujun.android.taggroup; the served 1.4 keeps TagView private
// and hands listeners a String): a group that lays out its tags as rounded labels in lines that
// wrap, and hands a tapped tag's view to the listener.
package me.gujun.android.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tag);
    }

    private static final int TEXT_COLOR = 0xFF49C120;
    private OnTagClickListener listener;
    private final int hSpacing, vSpacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    /**
     * Spacing, colours and text size here are fixed values, and the attribute set goes only to the
     * ViewGroup constructor, unlike the library's TagGroup, which reads these from its own styled
     * layout attributes.
     */
    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        hSpacing = dp(8);
        vSpacing = dp(6);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) addView(new TagView(getContext(), tag));
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = Math.min(child.getMeasuredWidth(), maxWidth);
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + vSpacing;
                lineHeight = 0;
            }
            x += w + hSpacing;
            usedWidth = Math.max(usedWidth, x - hSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = Math.min(child.getMeasuredWidth(), maxWidth), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + vSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + hSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** One tag: a label with a rounded outline. */
    public class TagView extends TextView {
        private int background = Color.TRANSPARENT, border = TEXT_COLOR;
        private boolean checked;

        TagView(Context context, String text) {
            super(context);
            setText(text);
            setTextColor(TEXT_COLOR);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setPadding(dp(12), dp(4), dp(12), dp(4));
            setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(this);
            });
            paint();
        }

        /** Sets the fill and outline colours. */
        public void setColors(int backgroundColor, int borderColor) {
            background = backgroundColor;
            border = borderColor;
            paint();
        }

        /** Marks the tag as checked (drawn with a thicker outline). */
        public void setChecked(boolean checked) {
            this.checked = checked;
            paint();
        }

        private void paint() {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(20));
            shape.setColor(background);
            shape.setStroke(dp(checked ? 2 : 1), border);
            setBackground(shape);
        }
    }
}
