package com.brabevik.ireader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.polites.android.GestureImageView;

/**
 * Turns flings into page changes. A fling counts on an axis only when its velocity is at least
 * 100, its distance at least 30, and it is strictly longer than on the other axis.
 */
class ReaderFlingListener extends GestureDetector.SimpleOnGestureListener {
    final MangaReader reader;

    ReaderFlingListener(MangaReader mangaReader) {
        this.reader = mangaReader;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!(this.reader.pageView == null || this.reader.pageView.gestureView == null || e1 == null || e2 == null)) {
            int verticalFlingGesture;
            int horizontalFlingGesture;
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            if (Math.abs(velocityY) < 100.0f || Math.abs(deltaY) < 30.0f || Math.abs(deltaY) <= Math.abs(deltaX)) {
                verticalFlingGesture = 0;
            } else {
                verticalFlingGesture = 1;
            }
            if (Math.abs(velocityX) < 100.0f || Math.abs(deltaX) < 30.0f || Math.abs(deltaX) <= Math.abs(deltaY)) {
                horizontalFlingGesture = 0;
            } else {
                horizontalFlingGesture = 1;
            }
            // In scroll mode, pages turn only once the scroll has reached its end or start, so a
            // fling mid-page just scrolls.
            if (this.reader.scrollMode) {
                if (deltaY > 0.0f && this.reader.scrollAtEnd) {
                    this.reader.hideMenu();
                    this.reader.nextPage();
                } else if (deltaY < 0.0f && this.reader.scrollAtStart) {
                    this.reader.previousPage(true);
                }
            } else if (GestureImageView.a) {
                if (verticalFlingGesture != 0) {
                    int fitHeight;
                    // If the zoomed image fits the view, any fling turns the page. If not, the pan
                    // must already be at the matching edge, flagged by f or d.
                    if (this.reader.pageView.gestureView.getScaledHeight() <= this.reader.pageView.gestureView.l) {
                        fitHeight = 1;
                    } else {
                        fitHeight = 0;
                    }
                    if (deltaY > 0.0f) {
                        if (this.reader.hasNextPage && (fitHeight != 0 || (fitHeight == 0 && this.reader.pageView.gestureView.f))) {
                            this.reader.hideMenu();
                            this.reader.nextPage();
                        }
                    } else if (this.reader.hasPreviousPage && (fitHeight != 0 || (fitHeight == 0 && this.reader.pageView.gestureView.d))) {
                        this.reader.previousPage(true);
                    }
                }
            } else if (horizontalFlingGesture != 0) {
                int fitWidth;
                if (this.reader.pageView.gestureView.getScaledWidth() <= this.reader.pageView.gestureView.m) {
                    fitWidth = 1;
                } else {
                    fitWidth = 0;
                }
                if (deltaX > 0.0f) {
                    if (this.reader.hasNextPage && (fitWidth != 0 || (fitWidth == 0 && this.reader.pageView.gestureView.e))) {
                        this.reader.hideMenu();
                        // In right-to-left mode a leftward fling goes back a page and a rightward
                        // one goes forward.
                        if (MangaReader.rightToLeft) {
                            this.reader.previousPage(true);
                        } else {
                            this.reader.nextPage();
                        }
                    }
                } else if (this.reader.hasPreviousPage && (fitWidth != 0 || (fitWidth == 0 && this.reader.pageView.gestureView.c))) {
                    if (MangaReader.rightToLeft) {
                        this.reader.nextPage();
                    } else {
                        this.reader.previousPage(true);
                    }
                }
            }
        }
        // Returns false so the fling stays unconsumed and other handlers can still see it.
        return false;
    }
}
