/*
 * Splits each touch gesture between the pager and the page's GestureImageView.
 * onInterceptTouchEvent gives the gesture to the JazzyViewPager superclass when the image fits or
 * is unzoomed, or when it sits at the edge matching the drag direction; otherwise it returns false
 * so the image can pan. dispatchTouchEvent feeds every event to both the pager and the detector
 * installed by setGestureDetector.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.polites.android.GestureImageView;

public class VerticalManhuaPager extends JazzyViewPager {
    GestureDetector gestureDetector;
    public GestureImageView imageView;
    public PageListener listener;


    public VerticalManhuaPager(Context context) {
        super(context);
    }

    public VerticalManhuaPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Later calls return early, so the detector and PagerTouchListener are installed only once.
     */
    public void setGestureDetector(Context context) {
        if (gestureDetector != null)
            return;

        gestureDetector = new GestureDetector(context, new PagerGestureListener(this));
        setOnTouchListener(new PagerTouchListener(this));
    }

    //use to indicate direction
    PointF lastDownPoint;

    /**
     * For MOVE and UP, returns the first pointer's {dx, dy} from lastDownPoint; for example, a
     * down at (100, 200) then a move to (60, 210) gives {-40, 10}. It returns null on DOWN, which
     * records the point, on other actions, and before any DOWN has been seen.
     */
    private float[] getPointerDelta(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                PointF currentPointer = new PointF(event.getX(0), event.getY(0));

                if (lastDownPoint != null) {
                    float dx = currentPointer.x - lastDownPoint.x;
                    float dy = currentPointer.y - lastDownPoint.y;
                    return new float[]{dx, dy};
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastDownPoint = new PointF(event.getX(0), event.getY(0));
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The superclass sees every ACTION_UP, even when this method ends by returning false.
        if (action == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(event);
        }

        if (imageView == null)
            return super.onInterceptTouchEvent(event);

        float[] deltas = getPointerDelta(event);

        int orientation = getContext().getResources().getConfiguration().orientation;

        boolean portraitMode = Configuration.ORIENTATION_PORTRAIT == orientation;

        if (imageView.isPinching()) {
            super.isHorizontalPaging();
        }


        // In vertical paging the pager may take the gesture only while the scaled image fits the
        // display height; in horizontal paging this is always true.
        boolean scrollable = (GestureImageView.verticalPaging && imageView.getScaledHeight() <= imageView.displayHeight) || (!GestureImageView.verticalPaging);

        if ((!imageView.isZoomed() && portraitMode && scrollable) ||
                (!portraitMode && imageView.getScaledHeight() <= imageView.displayHeight)) {
            return super.onInterceptTouchEvent(event);
        }

        if (super.isHorizontalPaging()) {
            // xDir is true only in landscape, with an unzoomed image and a drag that is mostly
            // horizontal or not yet measured. For example, deltas of (-40, 10) give true and take
            // the first branch.
            boolean xDir = !(imageView.isZoomed() || (deltas != null && !(Math.abs(deltas[1]) < Math.abs(deltas[0])))
                    || portraitMode);

            if (deltas != null && ((imageView.atRightEdge || xDir) && deltas[0] < 0)) {
                //going left
                return super.onInterceptTouchEvent(event);

            } else if (deltas != null && ((imageView.atLeftEdge || xDir) && deltas[0] > 0)) {
                //going right
                return super.onInterceptTouchEvent(event);

            } else if (deltas == null && (imageView.atRightEdge || imageView.atLeftEdge) || xDir) {
                // The condition groups as (no delta and at a side edge) or xDir, so xDir alone
                // hands the gesture over.
                return super.onInterceptTouchEvent(event);
            }

        } else {
            // The gesture goes to the pager at the bottom edge with the finger moving up, or at
            // the top edge moving down. With no delta, any edge on the current paging axis counts.
            if (deltas != null && imageView.atBottomEdge && deltas[1] < 0) {
                //going up
                return super.onInterceptTouchEvent(event);

            } else if (deltas != null && imageView.atTopEdge && deltas[1] > 0) {
                //going down
                return super.onInterceptTouchEvent(event);
            } else if (deltas == null && ((GestureImageView.verticalPaging && (imageView.atBottomEdge || imageView.atTopEdge)) ||
                    (!GestureImageView.verticalPaging && (imageView.atLeftEdge || imageView.atRightEdge)))) {
                return super.onInterceptTouchEvent(event);
            }
        }


        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Both receive every event, so the detector sees events even when the pager consumed them.
        // gestureDetector must be set before touches arrive, since it is used without a null
        // check.
        boolean viewpagerDispatch = super.dispatchTouchEvent(event);

        boolean childDispatch = gestureDetector.onTouchEvent(event);

        return viewpagerDispatch | childDispatch;
    }
}
