/*
 * Shows the user's training-experience entries in a swipeable list where each row reveals a delete
 * item. A delete asks for confirmation, sends the request with the entry's id and, on success,
 * reloads the page through onPageLoad. requestData maps server codes as follows: 100 gives data,
 * 101 an empty list, anything else null.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.TrainExperienceAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainExperienceInfo;

import app.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：实训经历<br>
 */
public class UserExperienceActivity extends BaseListActivity<TrainExperienceInfo> {

    /**
     * The position is the row index in getData(). It is captured when the menu item is tapped and
     * used only after the dialog closes with the positive action.
     */
    private void confirmDelete(final int position) {
        DialogUtil.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.confirm_to_delete), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                deleteExperience(position);
            }
        });
    }

    /**
     * The id is read from getData() by position when this runs. On code 100 the whole list is
     * reloaded rather than one row being removed.
     */
    private void deleteExperience(int pos) {
        String experienceID = getData().get(pos).getExperienceID();
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.being_loaded, false);
        addRequestCallToMap("TrainExperienceDel", ApiRequests.deleteTrainExperience(experienceID, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                onPageLoad();
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void setupSwipeMenu() {
        // Every row gets the same single delete item: red background, 80dp wide, title at size 16.
        getListView().setMenuCreator((menu, position) -> {
            com.zenvirix.view.swipe.SwipeMenuItem deleteItem = new com.zenvirix.view.swipe.SwipeMenuItem(getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.red));
            deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 80));
            deleteItem.setTitle(R.string.delete);
            deleteItem.setTitleColor(getResources().getColor(R.color.main_green));
            deleteItem.setTitleSize(16);
            menu.addMenuItem(deleteItem);
            return true;
        });
        // The item index is ignored because delete is the only menu item.
        getListView().setOnMenuItemClickListener((position, menu, index) -> {
            confirmDelete(position);
            return false;
        });
    }

    @Override
    protected void requestData(LoadCallback loadCallback) {
        // getPage() and getTotalCount() are sent as strings. Because getTotalCount returns a fixed
        // 15, the second argument is always "15". A network failure, like any code other than 100
        // or 101, hands null to the callback.
        addRequestCallToMap("trainExperienceList", ApiRequests.getTrainExperienceList(UserPrefs.getUserIdOrZero(getPageContext()), getPage() + "",
                getTotalCount() + "", (call, response) -> {
                    if (response.code == 100) {
                        loadCallback.onLoaded(response.object);
                    } else if (101 == response.code) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                }, (call, e) -> loadCallback.onLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<TrainExperienceInfo> dataList) {
        return new TrainExperienceAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.training_experience);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_fff));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_green));
        getListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
        setupSwipeMenu();
        // Tapping the no-data view sets LOADING again as a retry.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Returns a fixed 15, which requestData sends as its second paging argument.
     */
    @Override
    protected int getTotalCount() {
        return 15;
    }

    @Override
    protected void onItemClicked(int position) {
    }
}
