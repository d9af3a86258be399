// Stand-in for the update-app fork's NumberProgressBar (library not served): a bar with the percentage written at its head.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        reached.setColor(0xffe94339);
        reached.setStrokeWidth(2 * d);
        unreached.setColor(0xffcccccc);
        unreached.setStrokeWidth(d);
        text.setColor(0xffe94339);
        text.setTextSize(12 * d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (text.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress * 100 / Math.max(max, 1) + "%";
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), tw = text.measureText(label), y = getHeight() / 2f;
        float head = getPaddingLeft() + (w - tw) * progress / Math.max(max, 1);
        canvas.drawLine(getPaddingLeft(), y, head, y, reached);
        canvas.drawText(label, head, y - (text.descent() + text.ascent()) / 2, text);
        canvas.drawLine(head + tw, y, getPaddingLeft() + w, y, unreached);
    }

    /**
     * This stub clamps an out-of-range value into 0..max. The library's NumberProgressBar leaves
     * the progress unchanged when the value is below 0 or above max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        if (max > 0) this.max = max;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reached.setColor(color);
        invalidate();
    }
}
