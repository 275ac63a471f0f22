// Stand-in for the two switches a modified PhotoView 1.x added (the served PhotoView 1.2.4 has
// none): a = a long press on an unzoomed page may reach the reader (on unless turned off),
// b = double tap zooms (set from the reader's preference).
package uk.co.senab.photoview;

public class b_2 {
    public static boolean a = true;
    public static boolean b = true;
}
