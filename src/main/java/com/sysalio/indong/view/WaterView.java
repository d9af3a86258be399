/*
 * Draws water filling a circle. onMeasure fixes a square side and sizes two height arrays. Each
 * onDraw fills those arrays from two sine waves, clips to the inscribed circle, and shifts down
 * according to the fill fraction. It then fills each column below each wave. onMeasure must run
 * before onDraw, because onDraw uses the arrays it allocates.
 */
package com.sysalio.indong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水柱效果
 */
public class WaterView extends View {
    // 第1、2条水波的Y值（波峰或波谷的高低）
    float[] wave1Heights,wave2Heights;
    /**
     * The side of the square view in pixels, which is also the length of both wave arrays.
     */
    private int size;


    public Paint paint;
    private int phase = 0;
    /**
     * A vertical offset added to every wave point. setUp redraws immediately.
     */
    private float up = 0;
    // 水的百分比
    private float percentF = 0f;
    // 水的颜色
    private int waterColor;
    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public float getPercentF() {
        return percentF;
    }

    public float getUp() {
        return up;
    }

    public int getWaterColor() {
        return waterColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Setting omega to 2π/size makes one full sine period span the width. With a size of 200,
        // omega is about 0.0314. The first wave has an amplitude of 15 px; the second has 20 px
        // and is offset by 10 radians.
        float omega = (float) (Math.PI * 2 / size);
        for (int x = 0; x < size; x++){
            // 用正弦函数控制波峰和波谷的值
            // 从而得到两条正弦曲线
            wave1Heights[x] = (float) (15 * Math.sin(omega * x + phase) + up);
        }
        for (int x = 0; x < size; x++){
            wave2Heights[x] = (float) (20 * Math.sin(omega * x + phase + 10.0f) + up);
        }
        Path path = new Path();
        path.reset();
        // Integer division sets the centre and radius. A size of 201 gives centre 100 and radius
        // 100.
        path.addCircle(size /2,size /2,size /2, Path.Direction.CCW);
        // From API 28, only intersecting or difference clip ops are accepted, so REPLACE is used
        // only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
           canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        // save comes after the clip, so restore undoes only the translate and the circular clip
        // stays in force.
        canvas.save();
        // 从底部开始画从而最终达到一个均衡的画下来效果
        canvas.translate(0, size * (1 - percentF));
        for(int x = 0; x < size; x++){
            // 实心式绘图的直线绘制，用以绘制填充水波曲线
            canvas.drawLine(x, wave1Heights[x], x, size, paint);
        }

        // The second wave is drawn over the first with the same paint, so both fill one colour
        // region whose top follows the higher of the two curves.
        for(int x = 0; x < size; x++){
            // 实心式绘图的直线绘制，用以绘制填充水波曲线
            canvas.drawLine(x, wave2Heights[x], x, size, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mode of each spec is ignored, and the smaller spec size becomes the square side.
        // Both arrays are reallocated on every measure.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        wave1Heights = new float[size];
        wave2Heights = new float[size];
        setMeasuredDimension(size, size);
    }

    /**
     * This setter does not call invalidate, so a new percentage appears only on the next redraw,
     * for example after setUp. The fill fraction is expected to lie between 0 and 1.
     */
    public void setPercentF(float percentF) {
        this.percentF = percentF;
    }

    public void setUp(float up) {
        this.up = up;
        invalidate();
    }

    public void setWaterColor(int waterColor) {
        this.waterColor = waterColor;
        // The paint colour changes without invalidate, so the new colour appears on the next draw.
        paint.setColor(waterColor);
    }

}
