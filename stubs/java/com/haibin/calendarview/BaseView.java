// Stand-in for huanghaibin's CalendarView cell-painting base (library not served): paints, cell size, taps and swipes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = paint(0xff333333), mOtherMonthTextPaint = paint(0xffe1e1e1),
            mCurDayTextPaint = paint(0xffff0000), mSelectTextPaint = paint(0xffffffff),
            mSchemeTextPaint = paint(0xff333333), mSelectedPaint = paint(0x80cfcfcf);
    CalendarView delegate;
    List<Calendar> items = new ArrayList<>();
    private float downX;

    public BaseView(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * d);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint}) {
            p.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            p.setTextAlign(Paint.Align.CENTER);
        }
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (items.size() + 6) / 7 * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar c = items.get(i);
            drawCell(canvas, c, i % 7 * mItemWidth, i / 7 * mItemHeight, delegate.hasScheme(c), c.equals(delegate.selected));
        }
    }

    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // In this stub, a drag of more than a quarter of the view's width pages on release,
            // with no sliding, while the library pages months through a ViewPager that follows the
            // finger.
            if (Math.abs(e.getX() - downX) > getWidth() / 4f) {
                delegate.scroll(e.getX() < downX ? 1 : -1);
            } else if (mItemWidth > 0) {
                int i = (int) (e.getY() / mItemHeight) * 7 + Math.min(6, (int) (e.getX() / mItemWidth));
                if (i >= 0 && i < items.size()) delegate.select(items.get(i), true);
            }
        }
        return true;
    }
}
