// Stand-in for com.mattyork.colours.ThemeColors, a theme palette the app used next to the Colours
// library (the served ColoursLibrary has no such class): the three colours the callers ask for.
package com.mattyork.colours;

public class ThemeColors {
    public static int highlightColor() {
        return 0xFFE67E22;
    }

    public static int textColor() {
        return 0xFF808080;
    }

    public static int keywordColor() {
        return 0xFFE74C3C;
    }
}
