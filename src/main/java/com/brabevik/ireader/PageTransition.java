package com.brabevik.ireader;

/**
 * Page animation types. MangaReader.setTransitionEffect maps each page-turn style to one of them.
 */
public enum PageTransition {
    Standard, Tablet,
    CubeIn, CubeOut,
    FlipVertical, FlipHorizontal,
    Stack, ZoomIn, ZoomOut,
    RotateUp, RotateDown,
    Accordion,
    V_Accordion, V_CubeOut,
    V_Stack,
}
