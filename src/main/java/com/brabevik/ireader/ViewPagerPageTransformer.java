/*
 * Applies a visual transform to one page view, given a float parameter.
 */
package com.brabevik.ireader;

import android.view.View;

public interface ViewPagerPageTransformer {
		 
		void transformPage(View paramView, float paramFloat);
}
