/*
 * An enum with three constants for a scroll's state: idle, going left and going right.
 */
package com.brabevik.ireader;

enum ScrollState {
    IDLE,GOING_LEFT,GOING_RIGHT

}
