package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.UIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.sysalio.indong.activity.user.PopularScienceWordsDetailsActivity;
import com.sysalio.indong.adapter.item.ScienceArticleListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.model.ScienceArticleInfo;

import java.util.ArrayList;
import java.util.List;

//科普文章列表界面
public class ArticleListFragment extends UIBaseListFragment<ScienceArticleInfo> {
    public static ArticleListFragment newInstance() {
        return new ArticleListFragment();
    }
    @Override
    protected BaseAdapter instanceAdapter(final List<ScienceArticleInfo> list) {
        return new ScienceArticleListAdapter(getPageContext(),list);
    }
    @Override
    protected void getListData(final LoadCallback callback) {
        String tag = "articleList";
        // Same paging as the video list, but without a sex filter.
        addRequestCall(tag, ApiRequests.getArticleList(getPageIndex()+"",getPageSize()+"", (call, response) -> {
            // Code 100 passes the list through. Other codes pass an empty list; a request failure
            // passes null.
            if (100 == response.code) {
                callback.callBack(response.object);
            } else {
                callback.callBack(new ArrayList<>());
            }
        }, (call, error) -> {
            callback.callBack(null);
        }));
    }
    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), PopularScienceWordsDetailsActivity.class);
        // Only the article ID is passed on to the detail screen.
        intent.putExtra("articleID",getPageDataList().get(position).getArticleID());
        startActivity(intent);
    }
    @Override
    protected int getPageSize() {
        // Every page request asks for 15 items.
        return 15;
    }
    @Override
    protected void initListPage() {
        super.initListPage();
        getListTopViewManager().getTopView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), 2131099970));
        // Tapping the no-data view puts the page back into the loading state.
        getLoadViewManager().setOnLoadStateClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
