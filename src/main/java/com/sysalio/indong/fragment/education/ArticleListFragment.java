/*
 * Pages through science articles in a list. getListData asks the API for one page, using the base
 * class's page index and a fixed page size of 15, and ScienceArticleListAdapter draws the rows.
 * Tapping a row opens the detail screen with that article's ID. initView clears the inherited top
 * bar, turns the list white and starts the page in the loading state.
 */
package com.sysalio.indong.fragment.education;

import com.sysalio.indong.R;
import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.sysalio.indong.activity.user.PopularScienceWordsDetailsActivity;
import com.sysalio.indong.adapter.item.ScienceArticleListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.model.ScienceArticleInfo;

import java.util.ArrayList;
import java.util.List;

//科普文章列表界面
public class ArticleListFragment extends BaseListFragment<ScienceArticleInfo> {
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
        addRequestCallToMap(tag, ApiRequests.getArticleList(getPageIndex()+"",getPageSize()+"", (call, response) -> {
            // Code 100 hands the returned page to the callback. Any other code reports an empty
            // list, while a transport failure below reports null, so the base class gets two
            // different outcomes.
            if (100 == response.code) {
                callback.onLoaded(response.object);
            } else {
                callback.onLoaded(new ArrayList<>());
            }
        }, (call, error) -> {
            callback.onLoaded(null);
        }));
    }
    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), PopularScienceWordsDetailsActivity.class);
        // position indexes the base class's list of rows already loaded, and the article ID of
        // that row is what the detail screen receives.
        intent.putExtra("articleID",getPageDataList().get(position).getArticleID());
        startActivity(intent);
    }
    @Override
    protected int getPageSize() {
        return 15;
    }
    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        // Tapping the no-data view puts the page back into the loading state, the same state set
        // at start-up on the next line.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
