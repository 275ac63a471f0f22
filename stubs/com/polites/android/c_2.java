// Stand-in for the shared tuning values of a modified GestureImageView (com.polites.android), set
// per orientation by the reader: a = how far below the fit scale a pinch may shrink the page (as a
// share of the fit scale), b = edge tolerance (share of the view size within which a panned page
// counts as at its edge).
package com.polites.android;

public class c_2 {
    public static float a = 0.95f;
    public static float b = 0.02f;
}
