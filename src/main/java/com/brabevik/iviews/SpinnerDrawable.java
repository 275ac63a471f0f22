/*
 * Draws a 270-degree arc whose start angle comes from the uptime clock, so it turns once per
 * second. start sets the running flag and asks for a redraw; each draw then asks for the next
 * while the flag is set. stop only clears the flag, so the spin ends after the frame already asked
 * for.
 */
package com.brabevik.iviews;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate loading drawable: an arc that turns round once a second while it runs.
 */
public class SpinnerDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;

    public SpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF3399CC);
    }

    @Override
    public void draw(Canvas canvas) {
        float size = Math.min(getBounds().width(), getBounds().height());
        // The stroke is a tenth of the shorter side, but at least 2 px. Example: 100 px bounds
        // give a 10 px stroke and an oval inset 10 px on each side, which keeps the round caps
        // inside the bounds.
        float stroke = Math.max(2, size / 10);
        paint.setStrokeWidth(stroke);
        oval.set(getBounds().centerX() - size / 2 + stroke, getBounds().centerY() - size / 2 + stroke,
                getBounds().centerX() + size / 2 - stroke, getBounds().centerY() + size / 2 - stroke);
        // Example: uptime ending in 250 ms gives a start angle of 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(oval, start, 270, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the arc is painted and the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
