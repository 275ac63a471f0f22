/*
 * A TextView for headings that reads its styled attributes and then switches to a cached
 * "roboto-black" typeface. Every constructor funnels into the three-argument one, and that
 * constructor runs applyStyle after the superclass constructor.
 */
package com.beardedhen.androidbootstrap.typography;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.R;
import com.beardedhen.androidbootstrap.utils.TypefaceCache;

public class Heading extends TextView {

	public Heading(Context context) {
		this(context, null);
	}

	public Heading(Context context, AttributeSet attrs) {
		// Passes the theme attribute as the default style, so a theme can style every heading that
		// has no explicit style.
		this(context, attrs, R.attr.bootstrapHeadingStyle);
	}

	public Heading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle(context, attrs, defStyle);
	}

    private void applyStyle(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor preview it returns before any attributes or typeface are read.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BootstrapTypography, defStyle,
                R.style.BootstrapTypographyHeading);

        try {
            if (a.getString(R.styleable.BootstrapTypography_bt_test) != null) {
                a.getBoolean(R.styleable.BootstrapTypography_bt_test, false);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            a.recycle();
        }
		
		Typeface robotoBlack;
		robotoBlack = TypefaceCache.get(context, "roboto-black");
		// A null from the cache leaves the TextView's current typeface in place.
		if (robotoBlack != null) {
			setTypeface(robotoBlack);
		}
	}
}
