// Stand-in for the start-up call of a modified Android-Bootstrap 1.x (com.beardedhen.androidbootstrap,
// not served): loads the library's typeface once, at application start.
package com.beardedhen.androidbootstrap;

import android.content.Context;

import com.beardedhen.androidbootstrap.utils.TypefaceCache;

public class BootstrapFonts {
    public static void preload(Context context) {
        TypefaceCache.get(context.getApplicationContext(), "roboto-black");
    }
}
