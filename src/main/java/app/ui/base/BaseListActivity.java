/*
 * Base activity that shows a paged list in a swipe-refresh list view and drives loading through
 * onPageLoad. Subclasses supply requestData, which calls back with a page of items or null on
 * failure, along with getTotalCount as the full-page size, the adapter factory and the click
 * handler. The page counter, the loading flag and totalLoaded are shared by the refresh listener,
 * the scroll listener and the load callback. Refresh resets page to 1, reaching the bottom
 * increments it, and the callback either rebuilds the adapter for page 1 or appends to data. A
 * page whose size equals getTotalCount() means more pages may follow.
 */
package app.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.view.swipe.HHSoftSwipeRefreshListView;
import com.sysalio.indong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有List的Activity，
 * 实现了下拉刷新，分页加载的功能
 * 继承需要实现数据请求、拿到数据之后对Adapter的处理、以及Item的点击
 *
 * @param <T> 数据的类型
 */
public abstract class BaseListActivity<T> extends HHSoftBaseActivity {

    private HHSoftSwipeRefreshListView listView;
    private BaseAdapter adapter;
    /**
     * One-based page number; page 1 means a fresh load that replaces data instead of appending to
     * it.
     */
    private int page = 1;
    /**
     * data holds every row shown so far and is the list given to the adapter, while loadedData is
     * only the most recent page.
     */
    private List<T> data, loadedData;
    /**
     * lastVisibleIndex counts data rows up to the last visible one, without header and footer
     * views; totalLoaded is the size of the last page received.
     */
    private int lastVisibleIndex = 0, totalLoaded = 0;
    /**
     * loading blocks overlapping requests: it is set before requestData and cleared only in its
     * callback.
     */
    private boolean loading = false, loadMoreEnabled = true, refreshEnabled = true;

    protected int getPage() {
        return page;
    }

    protected List<T> getData() {
        return data;
    }

    protected HHSoftSwipeRefreshListView getListView() {
        return this.listView;
    }

    protected void setPage(int page) {
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = new HHSoftSwipeRefreshListView(getPageContext());
        listView.setDividerHeight(0);
        //去除边缘渐变阴影
        listView.setFadingEdgeLength(0);
        listView.setVerticalFadingEdgeEnabled(false);
        // 去掉滚动条
        listView.setVerticalScrollBarEnabled(false);
        // 不透明度
        listView.setCacheColorHint(00000000);
        // 选择器透明化
        listView.setSelector(new ColorDrawable(00000000));
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        containerView().addView(listView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        // Read once here, so later changes to these overrides have no effect on this instance.
        loadMoreEnabled = isLoadMoreEnabled();
        refreshEnabled = isRefreshEnabled();
        // 刷新
        if (refreshEnabled) {
            listView.setOnRefreshListener(() -> {
                // A pull-to-refresh starts again from the first page once no other page is pending.
                if (loading) {
                    // Collapses the pull header without starting a second request.
                    listView.resetHeaderState();
                    return;
                }
                page = 1;
                onPageLoad();
            });
        }
        // 滚动监听，当滚动时，判断当前滚是否到底
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 设置滚动首项
                listView.setFirstVisibleItem(firstVisibleItem);
                // 接收滚动最下项标
                lastVisibleIndex = firstVisibleItem
                    + visibleItemCount
                    - listView.getFooterViewsCount()
                    - listView.getHeaderViewsCount();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 正在加载数据的时候不进行加载，滚动到最底部的时候加载下一页数据
                if (!loading && loadMoreEnabled
                    && totalLoaded == getTotalCount()
                    && lastVisibleIndex == adapter.getCount()
                    && scrollState == SCROLL_STATE_IDLE) {
                    // 加载更多
                    ++page;
                    onPageLoad();
                }
            }
        });

        //设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a header only calls resetHeaderState(). Taps past the last data row, such as on the
                // footer, are ignored.
                if (position < listView.getHeaderViewsCount()) {
                    listView.resetHeaderState();
                    return;
                } else if (position > (listView.getHeaderViewsCount() + data.size() - 1)) {
                    return;
                }
                // Converts to an index into data, so position 3 with one header becomes 2.
                position = position - listView.getHeaderViewsCount();
                onItemClicked(position);
            }
        });
    }


    @Override
    protected void onPageLoad() {
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        requestData(object -> {
            // requestData must return a List of T, or null to signal failure.
            loadedData = (List<T>) object;
            totalLoaded = loadedData == null ? 0 : loadedData.size();
            loading = false;
            if (listView != null) {
                listView.resetHeaderState();
            }

            // removeLoadMoreView() runs when a footer is present and this page came back shorter than
            // getTotalCount().
            if (loadedData != null && listView != null && listView.getFooterViewsCount() > 0 && getTotalCount() != totalLoaded) {
                listView.removeLoadMoreView();
            }

            if (loadedData == null) {
                if (1 == page) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    // On a failed later page the counter steps back so the next bottom scroll
                    // retries the same page, and totalLoaded is set to a full page so the scroll
                    // check can pass again.
                    --page;
                    totalLoaded = getTotalCount();
                    ToastUtils.getInstance().showToast(getPageContext(),
                        R.string.read_data_failed);
                }
            } else if (loadedData.size() == 0) {
                // An empty first page clears the rows and shows the no-data state; an empty later
                // page keeps the rows and only shows a toast.
                if (page == 1) {
                    if (data == null) {
                        data = new ArrayList<T>();
                    } else {
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    ToastUtils.getInstance().showToast(getPageContext(),
                        R.string.no_more_data);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                if (page == 1) {
                    if (data == null) {
                        data = new ArrayList<T>();
                    } else {
                        data.clear();
                    }
                    data.addAll(loadedData);
                    // Every page-1 load, including a refresh, creates and sets a new adapter;
                    // later pages reuse it and only notify it.
                    adapter = createAdapter(data);
                    // The load-more footer is added only when the first page is full and no footer
                    // is present yet, and it is added before the adapter is set.
                    if (loadMoreEnabled && totalLoaded == getTotalCount() && listView.getFooterViewsCount() == 0) {
                        listView.addLoadMoreView();
                    }
                    listView.setAdapter(adapter);
                } else {
                    data.addAll(loadedData);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Implementations must call the callback, because only the callback clears loading; if it is
     * never called, every later onPageLoad returns early.
     */
    protected abstract void requestData(LoadCallback loadCallback);

    /**
     * Expected size of a full page; a loaded page of exactly this size allows the next page to
     * load.
     */
    protected abstract int getTotalCount();

    protected abstract BaseAdapter createAdapter(List<T> data);

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Receives a row index into getData(), with header views already subtracted.
     */
    protected abstract void onItemClicked(int position);
}
