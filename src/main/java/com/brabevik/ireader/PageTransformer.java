/*
 * Applies a visual transform to a page view, given a float parameter.
 */
package com.brabevik.ireader;

import android.view.View;

public interface PageTransformer {
         
        void transformPage(View paramView, float paramFloat);
}
