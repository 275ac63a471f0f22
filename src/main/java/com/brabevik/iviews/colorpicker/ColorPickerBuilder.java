/*
 * Collects a title, colours and a listener through chained setters. build then creates a plain
 * Dialog whose content is a five-column GridView. An inline adapter draws each colour as a
 * grey-outlined circle 48 dp across, with a quarter of that as padding and spacing. The adapter
 * and the click handler read the colors and listener fields when they run, not a copy taken at
 * build time. A tap reports the colour and closes the dialog.
 */
package com.brabevik.iviews.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brabevik.iviews.color.TintChangeCallback;

/**
 * Builds a dialog with a grid of round colour swatches; tapping one tells the listener that colour
 * and closes the dialog.
 */
public class ColorPickerBuilder {

    private final Context context;
    private String title;
    /**
     * Starts empty, so a dialog built without setColors shows an empty grid.
     */
    private int[] colors = new int[0];
    private TintChangeCallback listener;

    public ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public ColorPickerBuilder setListener(TintChangeCallback listener) {
        this.listener = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        // A null or empty title removes the title bar. requestWindowFeature has to come before
        // setContentView, which runs at the end of build.
        if (TextUtils.isEmpty(title))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        else
            dialog.setTitle(title);

        // Example: at density 2 a swatch is 96 px, and the padding and spacing are 24 px each.
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        final int pad = size / 4;
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setHorizontalSpacing(pad);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View swatch = convertView != null ? convertView : new View(context);
                // Recycled views also get new params and a new circle, because their position, and
                // so their colour, has changed.
                swatch.setLayoutParams(new GridView.LayoutParams(size, size));
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(colors[position]);
                circle.setStroke(2, Color.GRAY);
                swatch.setBackground(circle);
                return swatch;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // A missing listener is allowed; the dialog still closes on a tap.
            if (listener != null)
                listener.onTintChanged(colors[position]);
            dialog.dismiss();
        });
        dialog.setContentView(grid);
        return dialog;
    }
}
