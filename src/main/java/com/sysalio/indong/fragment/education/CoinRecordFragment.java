/*
 * Shows the signed-in user's coin change records in pages of 15. initView clears the top bar,
 * tints the list and enters LOADING, and tapping the no-data view enters LOADING again to retry.
 * getListData builds each page request from the stored user ID, the page index and a mark taken
 * from the fragment's "mark" argument.
 */
package com.sysalio.indong.fragment.education;

import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.MoneyLogAdapter;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.MoneyInfo;
import com.sysalio.indong.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordFragment extends BaseListFragment<MoneyInfo> {
    @Override
    protected BaseAdapter instanceAdapter(List<MoneyInfo> list) {
       return new MoneyLogAdapter(getPageContext(),list);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray_F5F5F5));
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        String mark;
        // The "mark" argument is swapped before it is sent: "0" becomes "1", "1" becomes "0", and
        // any other value becomes "-1". The fragment must carry a non-null "mark" string, or this
        // call throws a NullPointerException.
        if (getArguments().getString("mark").equals("0"))  mark = "1";
        else if (getArguments().getString("mark").equals("1")) mark = "0";
        else  mark = "-1";

        addRequestCallToMap("inCoinChangeRecordList", ApiRequests.getIncoinChangeRecordList(userId, getPageIndex() + "", getPageSize() + "", mark, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // Code 100 delivers the response's change list, 101 delivers an empty list,
                    // and any other code or a failed request delivers null.
                    if (response.code == 100) callback.onLoaded(((MoneyInfo) response.object).getChangeList());
                    else if (101 == response.code)
                        callback.onLoaded(new ArrayList<>());
                    else callback.onLoaded(null);
                },
                (call, error) ->
                        callback.onLoaded(null)));
    }
}
