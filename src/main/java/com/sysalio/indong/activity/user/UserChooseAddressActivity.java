/*
 * Lists the user's saved addresses in pages of 15 and lets them be added, edited, deleted or
 * picked. The add button and each row's edit view open UserEditAddressActivity for result, with
 * addressID "0" for a new address, and a RESULT_OK from either request code restarts loading at
 * page 1. Swiping a row shows a delete item that refuses the default address, asks for
 * confirmation, and after a successful delete posts the ID on EventBus and reloads. When opened
 * with isChooseAddress, tapping a row returns that UserAddressInfo and closes the page.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.UserAddressAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.TextWrapper;
import com.sysalio.indong.model.UserAddressInfo;

import app.ui.base.BaseListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：选择地址列表页面
 */
public class UserChooseAddressActivity extends BaseListActivity<UserAddressInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_address_title);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.common_text_color));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.common_bg_white));
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_address, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), UserEditAddressActivity.class);
            intent.putExtra("addressID", "0");
            // Request code 1 marks an add; onActivityResult treats it the same as the edit code 2.
            startActivityForResult(intent, 1);
        });
        getListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.common_bg_white));
        setupSwipeMenu();
        // Tapping the no-data view switches back to the loading state, the same state onCreate
        // enters last, after the list and swipe menu are set up.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalCount() {
        // Sent as the page size in requestData, so every page asks for 15 rows.
        return 15;
    }

    @Override
    protected void requestData(final LoadCallback loadCallback) {
        // Page and size are sent as strings: for the third page the request carries "3" and "15".
        addRequestCallToMap("userAddressInfoListAsync",
                ApiRequests.getUserAddressList(UserPrefs.getUserIdOrZero(getPageContext()), "" + getPage(),
                        "" + getTotalCount(), (call, response) -> {
                            // Code 100 passes the server list on, and 101 passes an empty list;
                            // any other code, or a network failure, passes null.
                            int code = response.code;
                            if (100 == code) {
                                loadCallback.onLoaded(response.object);
                            } else if (101 == code) {
                                loadCallback.onLoaded(new ArrayList<>());
                            } else {
                                loadCallback.onLoaded(null);
                            }
                        }, (call, e) -> loadCallback.onLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserAddressInfo> data) {
        return new UserAddressAdapter(getPageContext(), data, new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int parentPosition, int childPosition, View view) {

            }

            @Override
            public void onAdapterViewClick(int position, View view) {
                Intent intent = new Intent(getPageContext(), UserEditAddressActivity.class);
                // The row position indexes getData(), so the adapter's positions must line up with
                // the loaded list.
                intent.putExtra("addressID", getData().get(position).getUserAddressID());
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onItemClicked(int position) {
        // Read on every tap. Without the extra a tap does nothing, and the page works only as an
        // address manager.
        boolean isChooseAddress = getIntent().getBooleanExtra("isChooseAddress", false);
        if (isChooseAddress) {
            Intent intent = new Intent();
            // The address travels as a Serializable extra, so UserAddressInfo must implement
            // Serializable or the cast fails.
            intent.putExtra("address_info", (Serializable) getData().get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void setupSwipeMenu() {
        // Every row gets the same single item: 80dp wide, red background, white 16-size delete
        // title.
        getListView().setMenuCreator((swipeMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.common_red_text));
            deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 80));
            deleteItem.setTitle(R.string.app_delete);
            deleteItem.setTitleColor(getResources().getColor(R.color.common_bg_white));
            deleteItem.setTitleSize(16);
            swipeMenu.addMenuItem(deleteItem);
            return true;
        });
        getListView().setOnMenuItemClickListener((index, swipeMenu, i) -> {
            // The first argument is used as the row position in getData(). An address whose
            // isDefault is "1" cannot be deleted and only shows a toast; getIsDefault must not be
            // null.
            boolean isDefault = getData().get(index).getIsDefault().equals("1");
            if (isDefault) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.default_address_unable_delete);
            } else {
                confirmDeleteAddress(index);
            }
            return false;
        });
    }

    /**
     * Deletes only on the positive action; any other action just closes the dialog.
     */
    private void confirmDeleteAddress(final int position) {
        DialogUtil.showConfirmDialog(getPageContext(),
                getPageContext().getString(R.string.common_isDelete),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        deleteAddress(position);
                    }
                });
    }

    private void deleteAddress(int position) {
        // The ID is read before the request, so the later EventBus post uses the address that was
        // swiped even if the list reloads meanwhile.
        final String userAddressID = getData().get(position).getUserAddressID();
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.user_please_wait);
        addRequestCallToMap("userAddressInfoDeleteAsync",
                ApiRequests.deleteUserAddress(userAddressID, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for success and failure alike; only code 100
                    // posts the TextWrapper and reloads.
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        EventBus.getDefault().post(new TextWrapper(userAddressID));
                        onPageLoad();
                    }
                }, (call, e) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // Network failures are handed to RequestErrorHandler along with the failed
                    // call.
                    RequestErrorHandler.handleFailure(getPageContext(), call);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    // 添加、修改后
                    setPage(1);
                    onPageLoad();
                    break;
            }
        }
    }
}
