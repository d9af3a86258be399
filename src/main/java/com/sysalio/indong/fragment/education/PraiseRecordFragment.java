/*
 * Lists the current user's praise records page by page. Tapping a row opens the praised topic's
 * details, and tapping the avatar opens that user's community home.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.imp.AdapterViewClickListener;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.adapter.item.PraiseRecordAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.PraiseRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class PraiseRecordFragment extends BaseListFragment<PraiseRecordInfo> {
    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PraiseRecordInfo> dataList) {


        // The adapter's click listener acts only on the avatar view id and ignores every other
        // view.
        return new PraiseRecordAdapter(getPageContext(), dataList, new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int position, int flag, View view) {

            }

            @Override
            public void onAdapterViewClick(int position, View view) {
                // The user id is read from the tapped row before the view id is checked.
                String uerID = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.rv_community_avatar:
                        Intent inHome = new Intent(getPageContext(), CommunityHomeActivity.class);
                        inHome.putExtra("friendsID", uerID);
                        startActivity(inHome);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        // Details open with plain startActivity, so returning from them does not reload this list.
        startActivity(intent);
    }

    @Override
    protected void onPageLoad() {
        super.onPageLoad();
        topViewManager().topView().removeAllViews();

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_color_white));
        // Tapping the no-data view retries by switching the load view back to LOADING.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {

            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadCallback callBack) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());

        // The user id, the page index and the page size of 15 are sent, the last two as strings.
        addRequestCallToMap("praiseRecordList", ApiRequests.getPraiseRecordList(userID, getPageIndex() + "", getPageSize() + "", (call, response) -> {
            // Code 100 passes the parsed list, code 101 passes an empty list, and any other code
            // or a failed request passes null.
            if (response.code == 100) {
                callBack.onLoaded(response.object);
            } else if (101 == response.code) {
                callBack.onLoaded(new ArrayList<>());
            } else {
                callBack.onLoaded(null);
            }
        }, (call, exception) -> {
            callBack.onLoaded(null);
        }));
    }
}
