/*
 * Turns flings at the start or end of the pager into one-step moves with goToPage. It first
 * classifies a fling as vertical or horizontal. Scroll mode, vertical paging and horizontal paging
 * each have their own test, and a move happens only on the first or last page with the image at
 * the matching edge. The fling is never consumed.
 */
package com.brabevik.ireader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.polites.android.GestureImageView;

class ReaderFlingListener extends GestureDetector.SimpleOnGestureListener {
    final MangaReader reader;

    ReaderFlingListener(MangaReader mangaReader) {
        this.reader = mangaReader;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a pager image view or without both touch events, nothing happens.
        if (!(this.reader.pager == null || this.reader.pager.imageView == null || e1 == null || e2 == null)) {
            boolean verticalFlingGesture;
            boolean horizontalFlingGesture;
            // Deltas are start minus end, so a positive deltaY is an upward finger move and a
            // positive deltaX a leftward one.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            // A vertical fling needs at least 100 px/s of vertical speed, 30 px of vertical
            // travel, and more vertical than horizontal travel. Example: dy 40 with dx 50 fails
            // the last test.
            if (Math.abs(velocityY) < 100.0f || Math.abs(deltaY) < 30.0f || Math.abs(deltaY) <= Math.abs(deltaX)) {
                verticalFlingGesture = false;
            } else {
                verticalFlingGesture = true;
            }
            if (Math.abs(velocityX) < 100.0f || Math.abs(deltaX) < 30.0f || Math.abs(deltaX) <= Math.abs(deltaY)) {
                horizontalFlingGesture = false;
            } else {
                horizontalFlingGesture = true;
            }
            // Scroll mode ignores both direction flags and uses only the sign of deltaY with the
            // first-item or last-item check.
            if (this.reader.scrollMode) {
                if (deltaY > 0.0f && this.reader.isAtLastItem()) {
                    this.reader.hideControls(false);
                    this.reader.goToPage(this.reader.currentIndexValue() + 1);
                } else if (deltaY < 0.0f && this.reader.isAtFirstItem()) {
                    this.reader.goToPage(this.reader.currentIndexValue() - 1);
                }
            } else if (GestureImageView.verticalPaging) {
                if (verticalFlingGesture) {
                    boolean fitHeight;
                    // If the zoomed image fits the view, any fling turns the page. If not, the pan
                    // must already be at the matching edge, flagged by atBottomEdge or atTopEdge.
                    if (this.reader.pager.imageView.getScaledHeight() <= this.reader.pager.imageView.displayHeight) {
                        fitHeight = true;
                    } else {
                        fitHeight = false;
                    }
                    if (deltaY > 0.0f) {
                        if (this.reader.atLastPage && (fitHeight || this.reader.pager.imageView.atBottomEdge)) {
                            this.reader.hideControls(false);
                            this.reader.goToPage(this.reader.currentIndexValue() + 1);
                        }
                    } else if (this.reader.atFirstPage && (fitHeight || this.reader.pager.imageView.atTopEdge)) {
                        this.reader.goToPage(this.reader.currentIndexValue() - 1);
                    }
                }
            } else if (horizontalFlingGesture) {
                boolean fitWidth;
                if (this.reader.pager.imageView.getScaledWidth() <= this.reader.pager.imageView.displayWidth) {
                    fitWidth = true;
                } else {
                    fitWidth = false;
                }
                // A leftward swipe, where deltaX is positive, is the forward direction here.
                if (deltaX > 0.0f) {
                    if (this.reader.atLastPage && (fitWidth || this.reader.pager.imageView.atRightEdge)) {
                        this.reader.hideControls(false);
                        // Pager positions are already mirrored in right-to-left mode, and goToPage
                        // picks the chapter past either end by that mode.
                        this.reader.goToPage(this.reader.currentIndexValue() + 1);
                    }
                } else if (this.reader.atFirstPage && (fitWidth || this.reader.pager.imageView.atLeftEdge)) {
                    this.reader.goToPage(this.reader.currentIndexValue() - 1);
                }

            }
        }
        // Returning false leaves every fling unconsumed, even after a page change.
        return false;
    }
}
