// Stand-in for the start-up call of a modified Android-Bootstrap 1.x (com.beardedhen.androidbootstrap,
// not served): loads the library's typeface once, at application start.
package com.beardedhen.androidbootstrap;

import android.content.Context;

import com.beardedhen.androidbootstrap.utils.c_2;

public class d_2 {
    public static void a(Context context) {
        c_2.a(context.getApplicationContext(), "roboto-black");
    }
}
