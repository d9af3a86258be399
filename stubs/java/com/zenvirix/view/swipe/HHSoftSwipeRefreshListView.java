// Stand-in for the vendor SDK's pull-to-refresh list view with swipe menus (not available); only the members the app calls.
package com.zenvirix.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (always the first header row), an optional load-more
 * footer and, once a MenuCreator is set, rows that scroll left to show their swipe menu.
 */
public class HHSoftSwipeRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface MenuCreator {
        boolean create(SwipeMenu menu, int position);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final TextView header, footer;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int firstVisibleItem;
    private float downY;
    private boolean refreshing, footerAdded;

    public HHSoftSwipeRefreshListView(Context context) {
        super(context);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        FrameLayout box = new FrameLayout(context);
        box.addView(header, new FrameLayout.LayoutParams(-1, 0));
        addHeaderView(box, null, false);
        setHeaderDividersEnabled(false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setHeight(headerHeight);
        footer.setText("Loading more...");
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** The first visible position, kept by the scroll listener; pulling works only at 0. */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    private void setHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        header.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshListener != null && !refreshing) {
            int pulled = (int) (ev.getY() - downY) / 2;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (firstVisibleItem == 0 && pulled > 0) {
                        setHeader(pulled, pulled > headerHeight ? "Release to refresh" : "Pull to refresh");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (header.getLayoutParams().height > headerHeight) {
                        refreshing = true;
                        setHeader(headerHeight, "Refreshing...");
                        refreshListener.onRefresh();
                    } else {
                        setHeader(0, null);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Ends a refresh and hides the pull header. */
    public void resetHeaderState() {
        refreshing = false;
        setHeader(0, null);
    }

    public void addLoadMoreView() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
    }

    public void removeLoadMoreView() {
        if (footerAdded) {
            footerAdded = false;
            removeFooterView(footer);
        }
    }

    /** Set before setAdapter. */
    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(menuCreator == null || adapter == null ? adapter : new MenuAdapter(adapter));
    }

    /** Puts each row beside its menu items in a horizontal scroller. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HorizontalScrollView row = (HorizontalScrollView) convertView;
            LinearLayout line = row == null ? new LinearLayout(getContext()) : (LinearLayout) row.getChildAt(0);
            View content = inner.getView(position, row == null ? null : line.getChildAt(0), line);
            if (row == null) {
                row = new HorizontalScrollView(getContext());
                row.setHorizontalScrollBarEnabled(false);
                row.addView(line);
            }
            line.removeAllViews();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            line.addView(content, new LinearLayout.LayoutParams(width, -2));
            HorizontalScrollView scroller = row;
            content.setOnClickListener(v -> performItemClick(scroller, position + getHeaderViewsCount(), getItemId(position)));
            SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu, position);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                int index = i;
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(item.title);
                view.setTextColor(item.titleColor);
                view.setTextSize(item.titleSize);
                view.setBackground(item.background);
                view.setOnClickListener(v -> {
                    scroller.scrollTo(0, 0);
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                line.addView(view, new LinearLayout.LayoutParams(item.width, -1));
            }
            row.scrollTo(0, 0);
            return row;
        }
    }
}
