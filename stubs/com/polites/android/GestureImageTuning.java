// Stand-in for the shared tuning values of a modified GestureImageView (com.polites.android), set
// per orientation by the reader: minScaleRatio = how far below the fit scale a pinch may shrink the page
// (as a share of the fit scale), edgeTolerance = share of the view size within which a panned page
// counts as at its edge.
package com.polites.android;

public class GestureImageTuning {
    public static float minScaleRatio = 0.95f;
    public static float edgeTolerance = 0.02f;
}
