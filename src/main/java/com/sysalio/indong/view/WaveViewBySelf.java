/*
 * Draws a circle in the background colour and, clipped to it, two filled sine curves whose surface
 * sits at the height fraction. A Runnable that reposts itself shifts their phase to animate them.
 * startWave and stopWave switch both the running flag and the posting, and onDetachedFromWindow
 * stops it. Every setter invalidates, so a change shows on the next draw.
 */
package com.sysalio.indong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round water view: two sine waves fill it from the bottom up to the wave height percent
 * (0 to 1; the training screen animates the "waveHeightPercent" property). startWave moves the
 * waves sideways until stopWave.
 */
public class WaveViewBySelf extends View {

    private final Paint wave1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wave2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveHeightPercent;
    private float offset;
    private boolean running;

    private final Runnable mover = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Advances 0.05 rad per 30 ms tick and wraps at 2π, so a full sideways cycle takes
            // about 126 ticks, roughly 3.8 s; e.g. 6.25 + 0.05 = 6.30 wraps to about 0.017.
            offset = (offset + 0.05f) % (float) (2 * Math.PI);
            invalidate();
            postDelayed(this, 30);
        }
    };

    public WaveViewBySelf(Context context) {
        this(context, null);
    }

    public WaveViewBySelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        wave1Paint.setColor(Color.parseColor("#404388ff"));
        wave2Paint.setColor(Color.parseColor("#404388ff"));
        bgPaint.setColor(Color.TRANSPARENT);
    }

    public void startWave() {
        // The flag check keeps a second call from posting a second mover chain, which would double
        // the wave speed.
        if (!running) {
            running = true;
            post(mover);
        }
    }

    public void stopWave() {
        running = false;
        removeCallbacks(mover);
    }

    public void resetWave() {
        offset = 0;
        invalidate();
    }

    public void setWaveHeightPercent(float percent) {
        // Clamps to 0..1, so 1.3 draws as full and -0.2 draws as empty.
        waveHeightPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getWaveHeightPercent() {
        return waveHeightPercent;
    }

    public void setWave1Color(int color) {
        wave1Paint.setColor(color);
        invalidate();
    }

    public void setWave2Color(int color) {
        wave2Paint.setColor(color);
        invalidate();
    }

    public void setmWaveViewBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the repost chain so a detached view is not invalidated every 30 ms.
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, bgPaint);
        if (waveHeightPercent <= 0) {
            return;
        }
        canvas.save();
        Path clip = new Path();
        clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        drawWave(canvas, w, h, wave1Paint, offset);
        drawWave(canvas, w, h, wave2Paint, offset + (float) Math.PI / 2);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int w, int h, Paint paint, float phase) {
        // Surface measured from the top: with h = 200 and percent 0.25, level = 150 and amplitude
        // = 8, so the curve runs between y 142 and 158. It spans one full sine period across the
        // width, sampled every 4 px.
        float level = h * (1 - waveHeightPercent);
        float amplitude = h * 0.04f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        // Closing through the bottom corners turns the curve into a filled area below the surface,
        // and the circle clip set in onDraw trims it to the round view.
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
