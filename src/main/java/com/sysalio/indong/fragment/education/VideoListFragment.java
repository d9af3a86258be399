/*
 * Pages through science videos, filtered by the user's sex. getListData requests one page, using
 * the base class's page index and a fixed page size of 15, and ScienceVideoListAdapter draws the
 * rows. Tapping a row opens UserVideoActivity with that video's URL and duration. initView clears
 * the inherited top bar, turns the list white and starts the page in the loading state.
 */
package com.sysalio.indong.fragment.education;

import com.sysalio.indong.R;
import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.sysalio.indong.activity.user.UserVideoActivity;
import com.sysalio.indong.adapter.item.ScienceVideoListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ScienceVideoInfo;

import java.util.ArrayList;
import java.util.List;

//"视频"列表界面
public class VideoListFragment extends BaseListFragment<ScienceVideoInfo> {
    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }
    @Override
    protected BaseAdapter instanceAdapter(final List<ScienceVideoInfo> list) {
        return new ScienceVideoListAdapter(getPageContext(),list);
    }
    @Override
    protected void getListData(final LoadCallback callback) {
        String tag = "videoList";
        // The sex value is read from UserPrefs each time a page is requested, so the filter
        // follows whatever is stored at that moment.
        addRequestCallToMap(tag, ApiRequests.getVideoList(UserPrefs.getSex(getPageContext()),getPageIndex()+"",getPageSize()+"", (call, response) -> {
            // Code 100 passes the page on. Other codes give an empty list and a transport failure
            // gives null, two outcomes the base class receives separately.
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
        Intent intent = new Intent(getPageContext(),UserVideoActivity.class);
        // Both extras come from the same row of the base class's loaded list, chosen by the tapped
        // position.
        intent.putExtra("videoUrl",getPageDataList().get(position).getVideoUrl());
        intent.putExtra("videoDuration",getPageDataList().get(position).getVideoDuration());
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
        // Tapping the no-data view puts the page back into the loading state, the state that is
        // also set at start-up on the next line.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
