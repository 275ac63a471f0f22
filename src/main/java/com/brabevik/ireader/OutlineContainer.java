/*
 * Frames its children with a stroked rectangle inset 5 dp and pads them by 10 dp. On each draw it
 * takes the stroke colour from JazzyViewPager.outlineColor and the alpha from outlineAlpha.
 * Through Animatable, start sets running, records startTime and posts animator.
 */
package com.brabevik.ireader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.brabevik.imanganew.R;

public class OutlineContainer extends FrameLayout implements Animatable {
    private boolean running = false;
    private Paint paint;
    float outlineAlpha = 1.0f;
    long startTime;

    final Interpolator interpolator = new OutlineInterpolator(this);

    final Runnable animator = new OutlineAnimationRunnable(this);

    /**
     * applyDimension returns a float, which the cast truncates. 2 dp at density 1.5 gives 3 px.
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, res.getDisplayMetrics());
    }

    public OutlineContainer(Context context) {
        super(context);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(getResources(), 2));
        paint.setColor(getResources().getColor(R.color.skyBlueColor));
        paint.setStyle(Paint.Style.STROKE);


        int padding = dpToPx(getResources(), 10);
        this.setPadding(padding, padding, padding, padding);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is drawn after the children, so it lies over them.
        super.dispatchDraw(canvas);

        int padding = dpToPx(getResources(), 5);

        if (paint.getColor() != JazzyViewPager.outlineColor) {
            paint.setColor(JazzyViewPager.outlineColor);
        }

        // outlineAlpha is scaled to 0 to 255 and truncated; 0.5 gives 127.
        paint.setAlpha((int) (255 * outlineAlpha));
        canvas.drawRect(new Rect(padding, padding, getMeasuredWidth()
                - padding, getMeasuredHeight() - padding), paint);
    }

    public void setOutlineAlpha(float outlineAlpha) {
        this.outlineAlpha = outlineAlpha;
    }

    @Override
    public boolean isRunning() {

        return running;
    }

    @Override
    public void start() {

        // The guard stops a second start from posting animator again or resetting startTime.
        if (running) return;
        running = true;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        post(animator);
    }

    @Override
    public void stop() {

        // Only the running flag changes here.
        if (!running) return;
        running = false;

    }
}
