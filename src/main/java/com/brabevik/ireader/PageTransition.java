package com.brabevik.ireader;

/**
 * Page animation types. The ordinal order presumably matches the dialog's choice index.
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
