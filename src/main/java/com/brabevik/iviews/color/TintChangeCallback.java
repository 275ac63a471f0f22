package com.brabevik.iviews.color;

/**
 * Told the colour picked in the colour picker.
 */
public interface TintChangeCallback {
    void onTintChanged(int color);
}
