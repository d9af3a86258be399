package com.sysalio.indong.expendcalendar;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Reserves headerHeight of space above each item whose adapter position is a key in groupHeaders.
 * The header is drawn in that gap, and the current group's header is also pinned over the top of
 * the list.
 */
public class StickyHeaderDecoration<Group, Child> extends RecyclerView.ItemDecoration {

    protected Paint headerPaint;
    protected Paint textPaint;
    protected int headerHeight;
    protected float textBaseline;
    protected int textStart;

    protected boolean centered;
    protected int itemSpacing;

    /**
     * Keys are adapter positions where a group starts; the value's toString() is the header text.
     */
    protected @SuppressLint("UseSparseArrays")
    Map<Integer, Group> groupHeaders = new HashMap<>();

    public StickyHeaderDecoration() {
        this.initPaints();
    }

    private void initPaints() {
        headerPaint = new Paint();
        headerPaint.setColor(0xfff5f7f8);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(0xff353535);
        textPaint.setAntiAlias(true);
    }

    /**
     * Since we may not display header for each item position we have to search backwards from
     * our current position until we find a group header. We do this to properly position
     * and draw our headers during onDraw callbacks.
     */
    protected Group findGroupBefore(int position) {
        // Walks back one position at a time. It returns null when no header exists at or before
        // the position, including for negative input.
        while(position >= 0) {
            if(groupHeaders.containsKey(position)) {
                return groupHeaders.get(position);
            }
            --position;
        }
        return null;
    }

    /**
     * Sets the offsets for the list items given their position in the list. GroupHeaders will
     * have housing for the header bounds, while other list items will receive the spacing offset.
     *
     * @param rect Receives the offsets
     * @param view The list item
     * @param parent The list it is in
     * @param position The adapter position of the item
     */
    protected void setItemRect(Rect rect, View view, RecyclerView parent, int position) {
        // Bottom spacing is dropped when the next item starts a group, so spacing and header space
        // never stack. With headers at 0 and 3, items 0 and 1 get itemSpacing below, item 2 gets
        // 0, and item 3 gets headerHeight on top.
        if(groupHeaders.containsKey(position))
            rect.set(0, headerHeight, 0,
                    groupHeaders.containsKey(position+1)?0:itemSpacing);
        else
            rect.set(0, 0, 0,
                    groupHeaders.containsKey(position+1)?0:itemSpacing);
    }

    /**
     * Helper to measure half the text width
     *
     * @param str The text to measure
     * @return Half of the text width in pixels
     */
    protected float measureTextWidth(String str) {
        Rect r = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), r);
        // Integer half, so an odd width rounds down: 15 px gives 7.
        return r.width()/2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // While adapter updates are pending this can be -1 (NO_POSITION), which gets no header
        // space on top.
        setItemRect(outRect, view, parent, parent.getChildViewHolder(view).getAdapterPosition());
    }

    protected void drawHeaders(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();

        int right = parent.getWidth() - parent.getPaddingRight();

        final int ccount = parent.getChildCount();
        for(int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view .getLayoutParams();
            int position = params.getViewLayoutPosition();
            if(groupHeaders.containsKey(position)) {
                // The header fills the top offset reserved by setItemRect, ending at the view's
                // top edge minus its margin.
                int offset = view.getTop() - params.topMargin;
                // 标题画在该项上方
                canvas.drawRect(left,
                        offset - headerHeight,
                        right,
                        offset,
                        headerPaint);
                String headerText = groupHeaders.get(params.getViewLayoutPosition()).toString();
                canvas.drawText(
                        headerText,
                        centered ? parent.getMeasuredWidth()/2 - measureTextWidth(headerText): textStart,
                        offset - headerHeight + textBaseline,
                        textPaint);
            }

        }

    }

    protected void drawStickyHeader(Canvas canvas, RecyclerView parent) {
        // 当前的第一个position
        int firstChild = ((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        // -1 means no item is visible.
        if(firstChild == -1) return;
        // 获取第一个View的position对应的组数据
        Group group = findGroupBefore(firstChild);
        // No header at or before the first visible item means nothing is pinned.
        if(group == null) return;
        String headerText = group.toString();
        if(TextUtils.isEmpty(headerText))
            return;

        /**
         * If the next group starts right after the first visible item, the sticky header is
         * pushed up as that item scrolls out.
         */
        boolean unclip = false;
        // nextGroup是当前第一个可见的View
        View nextGroup;
        // This differs from group only when the item after the first visible one starts a new
        // group.
        Group nextGroupTitle = findGroupBefore(firstChild+1);
        if(nextGroupTitle != null) {
            // 判断是否为一个group，判断是否为同一个group
            if(!group.equals(nextGroupTitle)) {
                // 获取这个position对应的组View
                RecyclerView.ViewHolder nextHolder = parent.findViewHolderForAdapterPosition(firstChild);
                nextGroup = nextHolder != null ? nextHolder.itemView : null;
                // Push-up effect: once the first item's bottom rises above headerHeight, the
                // pinned header shifts up by the difference. With a header of 40 and a bottom at
                // 25, it moves up 15 px.
                if(nextGroup != null && nextGroup.getTop() + nextGroup.getMeasuredHeight() < headerHeight) {
                    // Paired with restore below so the translation does not leak into later
                    // drawing.
                    canvas.save();
                    unclip = true;
                    canvas.translate(0,
                            nextGroup.getTop()
                                    + nextGroup.getMeasuredHeight()
                                    - headerHeight);
                }
            }
        }
        // 画标题区域的背景
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The pinned header sits just inside the top padding.
        int bottom = parent.getPaddingTop() + headerHeight;
        canvas.drawRect(left,
                parent.getPaddingTop(),
                right,
                bottom,
                headerPaint);
        // 绘制标题文件
        canvas.drawText(headerText,
                centered ? parent.getMeasuredWidth()/2 - measureTextWidth(headerText) : textStart,
                parent.getPaddingTop() + textBaseline,
                textPaint);

        if(unclip) {
            canvas.restore();
        }
    }

    public void setHeaderColor(int color) {
        headerPaint.setColor(color);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
    }

    /**
     * Sets the height of the group headers in pixels
     *
     * @param headerHeight Height in pixels
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline centers the text in the header. headerHeight/2 is integer division, so 41
        // gives 20. setTextSize recomputes this too, so the result is right whichever of the two
        // setters is called last.
        textBaseline = headerHeight/2 - fm.descent + 0.5f*(fm.bottom-fm.top);
    }

    /**
     * Sets the position of the header text in pixels from the left edge.
     *
     * @param textStart The position of the header text in pixels
     * @param rtl Not used
     */
    public void setTextStart(int textStart, int rtl) {
        this.textStart = textStart;
    }

    /**
     * Has no effect.
     *
     * @param showHeaders Ignored
     */
    public void setShowHeaders(boolean showHeaders) {
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Drawn under the items, into the gaps reserved by getItemOffsets.
        this.drawHeaders(canvas, parent);
        }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
            // Drawn over the items so the pinned header covers scrolled content.
            this.drawStickyHeader(canvas, parent);

    }

    public void setTextColor(int newTextColor) {
        textPaint.setColor(newTextColor);
    }

    public void setTextSize(float textSizePx) {
        textPaint.setTextSize(textSizePx);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textBaseline = headerHeight/2 - fm.descent + 0.5f*(fm.bottom-fm.top);
    }

}
