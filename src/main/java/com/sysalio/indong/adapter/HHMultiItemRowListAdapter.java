/*
 * getCount turns the inner item count into a row count. getView builds a horizontal row of
 * equal-width cells, or reuses one, then fills each cell from the inner adapter at position row *
 * columns + i, and empties any cell past the end. Recycling of inner views works per cell: a
 * cell's current child is handed back to the inner getView as its convertView.
 */
package com.sysalio.indong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the items of an inner adapter several to a row (a grid inside a ListView). A tap on an
 * item reports the item's own position in the inner adapter.
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {

    private final Context context;
    private final BaseAdapter adapter;
    private final int columns;
    private final int spacing;
    private final AdapterView.OnItemClickListener listener;

    public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int columns, int spacing,
                                     AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.adapter = adapter;
        // Clamped to at least 1, so getCount never divides by zero.
        this.columns = Math.max(1, columns);
        this.spacing = spacing;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        return (adapter.getCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowLayout = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        // A recycled row is reused only when it has exactly as many cells as there are columns;
        // otherwise a fresh row is built.
        if (rowLayout == null || rowLayout.getChildCount() != columns) {
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns; i++) {
                LinearLayout cell = new LinearLayout(context);
                // Zero width with weight 1 gives every cell the same share of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // Neighbouring cells split the spacing between them. With spacing 11, the left
                // cell's right margin is 6 and the next cell's left margin is 5, which makes a gap
                // of 11. Outer edges get no margin.
                params.leftMargin = i == 0 ? 0 : spacing / 2;
                params.rightMargin = i == columns - 1 ? 0 : spacing - spacing / 2;
                rowLayout.addView(cell, params);
            }
        }
        // Full spacing on the sides and half on top and bottom, so two stacked rows are separated
        // by one full spacing.
        rowLayout.setPadding(spacing, spacing / 2, spacing, spacing / 2);
        for (int i = 0; i < columns; i++) {
            final int position = row * columns + i;
            LinearLayout cell = (LinearLayout) rowLayout.getChildAt(i);
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            // With 7 items and 3 columns, row 2 covers positions 6, 7 and 8; the cells for 7 and 8
            // are emptied and made unclickable.
            if (position >= adapter.getCount()) {
                cell.removeAllViews();
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            View itemView = adapter.getView(position, old, cell);
            // The cell's child is replaced only when the inner adapter returned a view other than
            // the one it was given.
            if (itemView != old) {
                cell.removeAllViews();
                cell.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener gets a null parent, the inner position and the inner adapter's
                    // id for that position.
                    listener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
        }
        return rowLayout;
    }
}
