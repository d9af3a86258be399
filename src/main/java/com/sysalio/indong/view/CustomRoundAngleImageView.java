/*
 * Clips the image to a rounded rectangle with 12-pixel corners before drawing it. The clip path is
 * built from straight edges and quadratic corner curves, using the view size cached in onLayout.
 */
package com.sysalio.indong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义圆角图片处理
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    /**
     * These are zero until the first layout, so any draw that happens before layout skips the
     * clip.
     */
    float viewWidth;
    float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayerType(context, attrs);
    }

    private void initLayerType(Context context, AttributeSet attrs) {

        // 4.3之前关闭硬件加速，使用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The guard is asymmetric: the width may equal 12 but the height must exceed it. Smaller
        // views are drawn without rounded corners.
        if (viewWidth >= 12 && viewHeight > 12) {

            // 圆角坐标为图控件的长度和宽度
            Path path = new Path();
            // In a 100 x 100 view the top edge runs from (12,0) to (88,0), and a curve through the
            // (100,0) corner reaches (100,12).
            path.moveTo(12, 0);
            path.lineTo(viewWidth - 12, 0);
            path.quadTo(viewWidth, 0, viewWidth, 12);
            path.lineTo(viewWidth, viewHeight - 12);
            path.quadTo(viewWidth, viewHeight, viewWidth - 12, viewHeight);
            path.lineTo(12, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            // The clip must be set before super.onDraw, so that the bitmap is painted only inside
            // the rounded shape.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The sizes are raw pixels, so the 12-pixel radius looks smaller on denser screens.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
