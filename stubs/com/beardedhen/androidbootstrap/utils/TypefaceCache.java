// Stand-in for the typeface loader of a modified Android-Bootstrap 1.x (com.beardedhen.androidbootstrap,
// not served): a typeface by name from the app's assets, fonts/<name>.ttf, loaded once; null if absent.
package com.beardedhen.androidbootstrap.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface get(Context context, String name) {
        if (!cache.containsKey(name)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            } catch (RuntimeException e) {
                // no such font in the assets: callers keep their default typeface
            }
            cache.put(name, typeface);
        }
        return cache.get(name);
    }
}
