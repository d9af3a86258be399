/*
 * Draws one day cell of a single-row week strip for the calendar library's WeekView, with the same
 * look as the month view. The base view passes only the cell's left edge x, so every vertical
 * position is measured from the top of the view. Circles are centred mItemWidth/2 right of x and
 * -mItemHeight/6 + mItemHeight/2 down, with radius mItemWidth/2 minus 7dp. The three overrides
 * draw the selection disc, the scheme ring with its bitmap, and the day number. Paints are built
 * once in the constructor and reused on every draw.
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
import com.haibin.calendarview.WeekView;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.R;

public class MeizuWeekView extends WeekView {
    private Paint textPaint = new Paint();
    private Paint schemePaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint selectedPaint = new Paint();
    private Paint bitmapPaint;
    private float circleRadius;


    public MeizuWeekView(Context context) {
        super(context);
        // Sizes are given in dp and converted with the display density when the view is built.
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        // Grey 1dp outline for days that are neither selected nor marked.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#E6E6E6"));
        borderPaint.setStrokeWidth(dpToPx(context, 1));

        // Light fill for the selected day's disc.
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#EEF0FD"));
        selectedPaint.setStrokeWidth(dpToPx(context, 1));

        // Blue 1dp ring drawn around marked days.
        schemePaint.setStyle(Paint.Style.STROKE);
        schemePaint.setStrokeWidth(dpToPx(context, 1));
        schemePaint.setColor(Color.parseColor("#6B7FEF"));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        circleRadius = dpToPx(getContext(), 7);
        int margin = dpToPx(getContext(), 4);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        float baseLine = metrics.descent - metrics.bottom
                + (metrics.bottom - metrics.top) / 2
                - dpToPx(getContext(), 1);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 1dp gives 1.5 + 0.5 = 2.0, which becomes 2.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // With mItemWidth 120, mItemHeight 60 and density 3, the centre is (x+60, -10+30) = (x+60,
        // 20) and the radius is 60 - 21 = 39 px.
        canvas.drawCircle(x + mItemWidth / 2, -mItemHeight / 6 + mItemHeight/2,
                  mItemWidth/2-dpToPx(getContext(), 7), schemePaint);
        // Fetched on every scheme draw; the cast throws ClassCastException unless the resource
        // resolves to a BitmapDrawable.
        Bitmap bmpdefault = ((BitmapDrawable)getResources().getDrawable(R.drawable.shape_round_blue)).getBitmap();//图片资源
        Rect rectsrc=new Rect(0, 0, bmpdefault.getWidth(), bmpdefault.getHeight());//图片的总宽度
        // Writes the bitmap's pixel width and height to the log under the tag cyz each time a
        // marked day is drawn.
        LogUtils.log("cyz", "getWidth==" + bmpdefault.getWidth());
        LogUtils.log("cyz", "getHeight==" + bmpdefault.getHeight());
        //图片大小变化的控制在这里
        Rect rectdst = new Rect(x+mItemHeight/4, mItemHeight/4,
                mItemHeight/4+bmpdefault.getWidth()+x, mItemHeight/4+bmpdefault.getHeight());
        // Drawn with a null paint into a rectangle a quarter of the cell height right of x and
        // down from the top, at the bitmap's natural size, so it is not scaled.
        canvas.drawBitmap(bmpdefault, rectsrc, rectdst, null);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // cy is the raised top; adding mItemHeight/2 gives the centre shared with the scheme and
        // border rings.
        int cx = x + mItemWidth / 2;
        int cy = -mItemHeight / 6;
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);

        // Returning true lets the base view still draw the scheme layer when the selected day is
        // also marked.
        canvas.drawCircle(cx, cy + mItemHeight / 2, mItemWidth / 2 - dpToPx(getContext(), 7), selectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The number is centred at cx, mTextBaseLine below the raised top.
        final int cx = x + mItemWidth / 2;
        final int top = -mItemHeight / 6;
        //如果是选中的状态下
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);

        } else if (hasScheme) {

            // Marked days outside the current month fall back to the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            // The grey ring appears only on days that are unselected and unmarked.
            canvas.drawCircle(cx, mItemHeight / 2 + top, mItemWidth / 2 - dpToPx(getContext(), 7), borderPaint);
            // Today wins over current-month days, which win over neighbouring-month days.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
