// Stand-in for the vendor SDK's paged-list page base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.view.swipe.HHSoftSwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** Page holding a paged pull-to-refresh list in containerView; onPageLoad loads page getPageIndex(). */
public abstract class HHSoftBaseListActivity<T> extends HHSoftBaseActivity {
    private ListPager<T> pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ListPager<T>(containerView(), loadViewManager()) {
            @Override
            protected int pageSize() {
                return getPageSize();
            }

            @Override
            protected void request(LoadCallback callback) {
                getListData(callback);
            }

            @Override
            protected BaseAdapter adapter(List<T> list) {
                return instanceAdapter(list);
            }

            @Override
            protected void click(int position) {
                HHSoftBaseListActivity.this.onItemClick(position);
            }
        };
    }

    @Override
    protected void onPageLoad() {
        pager.load();
    }

    protected abstract int getPageSize();

    /** Requests page getPageIndex() and passes the rows (or null on failure) to callback.onLoaded. */
    protected abstract void getListData(LoadCallback callback);

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /** position is the row index in getPageDataList(), header rows excluded. */
    protected abstract void onItemClick(int position);

    public List<T> getPageDataList() {
        return pager.data;
    }

    public int getPageIndex() {
        return pager.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        pager.pageIndex = pageIndex;
    }

    public HHSoftSwipeRefreshListView getPageListView() {
        return pager.listView;
    }

    /**
     * The paging shared with BaseListFragment. Page 1 rebuilds the adapter; later pages append.
     * A full page (pageSize rows) shows the load-more footer, and scrolling to the end then loads
     * the next page. Pull-to-refresh loads page 1 again.
     */
    public abstract static class ListPager<T> implements LoadCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
        public final HHSoftSwipeRefreshListView listView;
        public final List<T> data = new ArrayList<>();
        public int pageIndex = 1;
        private final HHSoftLoadViewManager loadViewManager;
        private BaseAdapter adapter;
        private boolean loading, atEnd;
        private int lastSize;

        public ListPager(FrameLayout container, HHSoftLoadViewManager loadViewManager) {
            this.loadViewManager = loadViewManager;
            listView = new HHSoftSwipeRefreshListView(container.getContext());
            listView.setDividerHeight(0);
            listView.setCacheColorHint(0);
            listView.setSelector(new ColorDrawable(0));
            listView.setVerticalScrollBarEnabled(false);
            listView.setBackgroundColor(Color.WHITE);
            container.addView(listView, new FrameLayout.LayoutParams(-1, -1));
            listView.setOnRefreshListener(() -> {
                pageIndex = 1;
                load();
            });
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
        }

        protected abstract int pageSize();

        protected abstract void request(LoadCallback callback);

        protected abstract BaseAdapter adapter(List<T> list);

        protected abstract void click(int position);

        /** Requests page pageIndex unless a request is still pending. */
        public void load() {
            if (!loading) {
                loading = true;
                request(this);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoaded(Object object) {
            List<T> list = (List<T>) object;
            loading = false;
            lastSize = list == null ? 0 : list.size();
            listView.resetHeaderState();
            if (lastSize == pageSize()) {
                listView.addLoadMoreView();
            } else {
                listView.removeLoadMoreView();
            }
            if (lastSize > 0) {
                loadViewManager.changeLoadState(HHSoftLoadStatus.SUCCESS);
                if (pageIndex == 1 || adapter == null) {
                    data.clear();
                    data.addAll(list);
                    adapter = adapter(data);
                    listView.setAdapter(adapter);
                } else {
                    data.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else if (pageIndex == 1) {
                if (list != null) {
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                loadViewManager.changeLoadState(list == null ? HHSoftLoadStatus.FAILED : HHSoftLoadStatus.NODATA);
            } else {
                pageIndex--;
                ToastUtils.getInstance().showToast(listView.getContext(), list == null ? "Load failed" : "No more data");
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            listView.setFirstVisibleItem(firstVisibleItem);
            atEnd = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && atEnd && !loading && adapter != null && lastSize == pageSize()) {
                pageIndex++;
                load();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - listView.getHeaderViewsCount();
            if (index < 0) {
                listView.resetHeaderState();
            } else if (position < listView.getCount() - listView.getFooterViewsCount()) {
                click(index);
            }
        }
    }
}
