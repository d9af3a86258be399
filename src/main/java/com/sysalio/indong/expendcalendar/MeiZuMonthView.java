/*
 * Draws one day cell of a month grid for the calendar library's MonthView. The base view passes
 * each cell's top-left corner (x, y), and the cell size is in mItemWidth and mItemHeight. The
 * three overrides draw a selection disc, a scheme ring with a bitmap, and the day number. All
 * circles share one centre, mItemWidth/2 right of x and -mItemHeight/6 + mItemHeight/2 below y,
 * and one radius, mItemWidth/2 minus 7dp, so the rings and discs line up. Paints are built once in
 * the constructor and reused on every draw.
 */
package com.sysalio.indong.expendcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.sysalio.indong.R;

public class MeiZuMonthView extends MonthView {

    /**
     * 文本画笔
     */
    private Paint textPaint = new Paint();
    /**
     * 标记画笔
     */
    private Paint schemePaint = new Paint();
    /**
     * 边框画笔
     */
    private Paint borderPaint = new Paint();
    /**
     * 选择画笔
     */
    private Paint selectedPaint = new Paint();


    private float circleRadius;


    public MeiZuMonthView(Context context) {
        super(context);
        // Text size and stroke widths are given in dp and turned into pixels for the display
        // density when the view is built.
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        // Grey 1dp ring drawn around days that are neither selected nor marked.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#E6E6E6"));
        borderPaint.setStrokeWidth(dpToPx(context, 1));

        // Light fill for the selected day's disc in onDrawSelected.
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#EEF0FD"));
        selectedPaint.setStrokeWidth(dpToPx(context, 1));

        // Blue 1dp ring drawn around marked days in onDrawScheme.
        schemePaint.setStyle(Paint.Style.STROKE);
        schemePaint.setStrokeWidth(dpToPx(context, 1));
        schemePaint.setColor(Color.parseColor("#6B7FEF"));

        circleRadius = dpToPx(getContext(), 7);
        int margin = dpToPx(getContext(), 4);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        float baseLine = metrics.descent - metrics.bottom + (metrics.bottom - metrics.top) / 2 - dpToPx(getContext(), 1);
    }

    /**
     * Rounds to the nearest whole pixel: at density 2.75, 7dp gives 19.25 + 0.5 = 19.75, which the
     * cast truncates to 19.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 绘制标记的事务月历标记
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // With mItemWidth 100, mItemHeight 90 and density 2, the centre is (x+50, y-15+45) =
        // (x+50, y+30) and the radius is 50 - 14 = 36 px.
        canvas.drawCircle(x + mItemWidth / 2, y - mItemHeight / 6 + mItemHeight / 2, mItemWidth / 2 - dpToPx(getContext(), 7), schemePaint);
        // The drawable is fetched on every call, and the cast needs the resource to resolve to a
        // BitmapDrawable, otherwise it throws ClassCastException.
        Bitmap bmpdefault = ((BitmapDrawable)getResources().getDrawable(R.drawable.shape_round_blue)).getBitmap();//图片资源
        Rect rectsrc=new Rect(0, 0, bmpdefault.getWidth(), bmpdefault.getHeight());//图片的总宽度
        // The destination uses the bitmap's own width and height, so the bitmap is drawn unscaled,
        // a quarter of the cell height right of and below the cell corner.
        Rect rectdst = new Rect(x+mItemHeight/4, y+mItemHeight/4,
                mItemHeight/4+bmpdefault.getWidth()+x, mItemHeight/4+bmpdefault.getHeight()+y);
        canvas.drawBitmap(bmpdefault, rectsrc, rectdst, null);
    }

    /**
     * 绘制选中的日子
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // cy is the raised top shared with the other circles; adding mItemHeight/2 gives the same
        // centre as the scheme ring.
        int cx = x + mItemWidth / 2;
        int cy = y - mItemHeight / 6;
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);

        // Returning true lets the base view go on to draw the scheme for a selected day that is
        // also marked.
        canvas.drawCircle(cx, cy + mItemHeight / 2, mItemWidth / 2 - dpToPx(getContext(), 7), selectedPaint);
        return true;
    }

    /**
     * 绘制月历的数字文本
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The number is centred at cx, mTextBaseLine below the same raised top that the circles
        // use.
        final int cx = x + mItemWidth / 2;
        final int top = y - mItemHeight / 6;
        //如果是选中的状态下
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);

        } else if (hasScheme) {

            // Marked days get the scheme text paint only inside the current month; days from
            // adjacent months keep the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            // Only unmarked, unselected days get the grey ring, so they are outlined like the
            // others.
            canvas.drawCircle(cx, mItemHeight / 2 + top, mItemWidth / 2 - dpToPx(getContext(), 7), borderPaint);
            // Paint priority is today first, then current-month days, then days from neighbouring
            // months.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
