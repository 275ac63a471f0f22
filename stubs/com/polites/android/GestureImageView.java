// Stand-in for a heavily modified GestureImageView (com.polites.android, not published): an
// ImageView with pinch zoom, pan, fling and double-tap zoom that tells the reader's pager whether
// the page is zoomed and which of its edges are showing.
package com.polites.android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.OverScroller;

public class GestureImageView extends ImageView {
    /** Vertical paging: pages follow one another top to bottom. */
    public static boolean verticalPaging;
    /** Double tap zooms in (and back to fit). */
    public static boolean doubleTapZoom = true;
    /** Banner mode: with horizontal paging a wide page fits the height and pans sideways. */
    public static boolean bannerMode;

    /** View height and width. */
    public int displayHeight, displayWidth;
    /** The page's left, top, right and bottom edge is showing (within GestureImageTuning.edgeTolerance of the view edge). */
    public boolean atLeftEdge, atTopEdge, atRightEdge, atBottomEdge;
    /** The whole page is inside the view. */
    public boolean fitted;

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private ScaleType fitType = ScaleType.CENTER_INSIDE;
    private float scale = 1f, fitScale = 1f, tx, ty;
    private boolean pinching;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector detector;
    private OverScroller scroller;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector det) {
                pinching = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector det) {
                float next = Math.max(fitScale * GestureImageTuning.minScaleRatio, Math.min(fitScale * MAX_ZOOM, scale * det.getScaleFactor()));
                zoomTo(next, det.getFocusX(), det.getFocusY());
                return true;
            }
        });
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!pinching) {
                    tx -= dx;
                    ty -= dy;
                    apply();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int sw = getScaledWidth(), sh = getScaledHeight();
                scroller.fling((int) tx, (int) ty, (int) vx, (int) vy,
                        Math.min(0, displayWidth - sw), 0, Math.min(0, displayHeight - sh), 0);
                postOnAnimation(flingStep);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                if (!doubleTapZoom || getDrawable() == null) return false;
                animateZoom(isZoomed() ? fitScale : fitScale * 2f, ev.getX(), ev.getY());
                return true;
            }
        });
    }

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                tx = scroller.getCurrX();
                ty = scroller.getCurrY();
                apply();
                postOnAnimation(this);
            }
        }
    };

    /** CENTER_CROP fills the view (fit width for a tall page); any other type fits the page inside. */
    @Override
    public void setScaleType(ScaleType type) {
        if (type != ScaleType.MATRIX) {
            fitType = type;
            reset(false);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (scroller != null) reset(false);
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        super.onSizeChanged(w, hh, oldw, oldh);
        displayWidth = w;
        displayHeight = hh;
        reset(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) return super.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        detector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pinching = false;
            if (scale < fitScale) animateZoom(fitScale, displayWidth / 2f, displayHeight / 2f);
        }
        return true;
    }

    /** A pinch is under way. */
    public boolean isPinching() {
        return pinching;
    }

    /** The page is zoomed beyond its fit scale. */
    public boolean isZoomed() {
        return scale > fitScale * 1.01f;
    }

    public int getScaledWidth() {
        Drawable dr = getDrawable();
        return dr == null ? 0 : Math.round(dr.getIntrinsicWidth() * scale);
    }

    public int getScaledHeight() {
        Drawable dr = getDrawable();
        return dr == null ? 0 : Math.round(dr.getIntrinsicHeight() * scale);
    }

    /** Back to the fit scale, showing the page's start (top left) or, with atEnd, its end. */
    public void resetPosition(boolean atEnd) {
        reset(atEnd);
    }

    /** Lets go of the page image. */
    public void release() {
        scroller.forceFinished(true);
        setImageDrawable(null);
    }

    private void reset(boolean atEnd) {
        Drawable dr = getDrawable();
        if (dr == null || displayWidth == 0 || displayHeight == 0 || dr.getIntrinsicWidth() <= 0 || dr.getIntrinsicHeight() <= 0) return;
        float iw = dr.getIntrinsicWidth(), ih = dr.getIntrinsicHeight();
        if (bannerMode && !verticalPaging && iw > ih) fitScale = displayHeight / ih;
        else if (fitType == ScaleType.CENTER_CROP) fitScale = Math.max(displayWidth / iw, displayHeight / ih);
        else fitScale = Math.min(displayWidth / iw, displayHeight / ih);
        scale = fitScale;
        tx = atEnd ? displayWidth - iw * scale : 0;
        ty = atEnd ? displayHeight - ih * scale : 0;
        apply();
    }

    private void zoomTo(float next, float fx, float fy) {
        tx = fx - (fx - tx) * next / scale;
        ty = fy - (fy - ty) * next / scale;
        scale = next;
        apply();
    }

    private void animateZoom(float target, final float fx, final float fy) {
        ValueAnimator anim = ValueAnimator.ofFloat(scale, target);
        anim.addUpdateListener(va -> zoomTo((Float) va.getAnimatedValue(), fx, fy));
        anim.setDuration(200).start();
    }

    /** Keeps the page inside the view (centred on an axis it does not fill) and sets the edge flags. */
    private void apply() {
        Drawable dr = getDrawable();
        if (dr == null) return;
        float sw = dr.getIntrinsicWidth() * scale, sh = dr.getIntrinsicHeight() * scale;
        tx = sw <= displayWidth ? (displayWidth - sw) / 2 : Math.max(displayWidth - sw, Math.min(0, tx));
        ty = sh <= displayHeight ? (displayHeight - sh) / 2 : Math.max(displayHeight - sh, Math.min(0, ty));
        float tolX = GestureImageTuning.edgeTolerance * displayWidth, tolY = GestureImageTuning.edgeTolerance * displayHeight;
        atLeftEdge = tx >= -tolX;
        atRightEdge = tx + sw <= displayWidth + tolX;
        atTopEdge = ty >= -tolY;
        atBottomEdge = ty + sh <= displayHeight + tolY;
        fitted = sw <= displayWidth + tolX && sh <= displayHeight + tolY;
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        setImageMatrix(matrix);
    }
}
