// Stand-in for the vendor SDK's paged-list fragment base class (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.fragment;

import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.view.swipe.HHSoftSwipeRefreshListView;

import java.util.List;

/** Fragment twin of HHSoftBaseListActivity: a paged pull-to-refresh list in containerView. */
public abstract class BaseListFragment<T> extends BaseLoadFragment {
    private HHSoftBaseListActivity.ListPager<T> pager;

    @Override
    void buildPage() {
        pager = new HHSoftBaseListActivity.ListPager<T>(containerView(), loadViewManager()) {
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
                BaseListFragment.this.onItemClick(position);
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
}
