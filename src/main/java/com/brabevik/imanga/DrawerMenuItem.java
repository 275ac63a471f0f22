/*
 * Holds one drawer menu entry's title and icon; toString returns the title, which ArrayAdapter
 * shows by default.
 */
package com.brabevik.imanga;

import android.graphics.drawable.Drawable;

class DrawerMenuItem {
    public final String title;
    public final Drawable icon;
    final NavigationDrawerFragment owner;

    public DrawerMenuItem(NavigationDrawerFragment owner, String title, Drawable icon) {
        this.owner = owner;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
