// Stand-in for the two switches a modified PhotoView 1.x added (the served PhotoView 1.2.4 has
// none): longPressEnabled = a long press on an unzoomed page may reach the reader (on unless turned
// off), doubleTapZoom = double tap zooms (set from the reader's preference).
package uk.co.senab.photoview;

public class PhotoViewSettings {
    public static boolean longPressEnabled = true;
    public static boolean doubleTapZoom = true;
}
