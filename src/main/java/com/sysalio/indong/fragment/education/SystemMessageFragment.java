/*
 * Lists the signed-in user's system messages in pages of 15 and sends a tapped message to a screen
 * chosen by its type. Tapping an unread message first marks it read on the server, sets the local
 * row to "1", redraws the adapter and only then opens it. A read message opens at once. A long
 * press on a data row asks for confirmation before deleting. markAllSystemRead marks all messages
 * read. Both the delete and mark-all paths set the page index to 1 and call onPageLoad.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.activity.merchant.MallOrderDetailActivity;
import com.sysalio.indong.activity.user.UserFansActivity;
import com.sysalio.indong.activity.user.UserFemaleMemberActivity;
import com.sysalio.indong.activity.user.UserInActivity;
import com.sysalio.indong.activity.user.UserMemberActivity;
import com.sysalio.indong.adapter.item.SystemMessageListAdapter;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.api.SystemApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.SystemInfo;

import java.util.List;

public class SystemMessageFragment extends BaseListFragment<SystemInfo> {

    /**
     * Set in instanceAdapter and used by markSystemRead to redraw a row after its read flag
     * changes, without reloading the page.
     */
    private SystemMessageListAdapter systemAdapter;

    @Override
    protected BaseAdapter instanceAdapter(List<SystemInfo> list) {
        return systemAdapter=new SystemMessageListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        // Any value other than "1", including null, counts as unread and goes through the server
        // first.
        if ("1".equals(getPageDataList().get(position).getIsRead()))//  1是已读
            openSystemMessage(position);
        else//0是未读
            markSystemRead(position);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    // 删除系统消息
    private void deleteSystemMessage(int position) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        // position is already a data index here, because the long-press handler subtracts the
        // header rows before calling.
        String systemID = getPageDataList().get(position).getInfoID();
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        addRequestCallToMap("delSingleSystemUserMsg", SystemApi.deleteSystemMessage(userID, systemID, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void markSystemRead(final int position) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        String systemID = getPageDataList().get(position).getInfoID();
        // The message opens only when the server answers with code 100. With any other code
        // nothing changes locally and nothing is shown.
        addRequestCallToMap("editSystemRead", SystemApi.markSystemRead(userID, systemID, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                getPageDataList().get(position).setIsRead("1");
                systemAdapter.notifyDataSetChanged();
                //打开系统消息
                openSystemMessage(position);
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    // 打开系统消息
    private void openSystemMessage(final int position) {
        SystemInfo systemInfo = getPageDataList().get(position);
        String type = systemInfo.getType();
        Intent toIntent;
        // Switching on a null type throws a NullPointerException. Types "1" to "3" open order
        // detail, using the logo ID as the order ID. Type "4" opens the fans list. Types 5 to 8
        // and 16 open a member page. Type "0", types 9 to 15 and any unlisted value open the
        // message URL in the web view.
        switch (type) {
            case "0":// 0、系统消息跳转h5界面
                toIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                toIntent.putExtra("title", getString(R.string.message_detail));
                toIntent.putExtra("url", systemInfo.getInfoUrl());
                break;
            case "1":// 1、2、3、进入订单详情
            case "2":
            case "3":
                toIntent = new Intent(getPageContext(), MallOrderDetailActivity.class);
                toIntent.putExtra("orderID", systemInfo.getLogoID());
                break;
            case "4":// 4、进入粉丝列表
                toIntent = new Intent(getPageContext(), UserFansActivity.class);
                break;
            case "5":// 按性别进入会员中心页面
            case "6":
            case "7":
            case "8":
            case "16":
                String sex = UserPrefs.getString(getPageContext(), "user_sex");
                // A user sex of "0" opens UserMemberActivity. Any other value, including a missing
                // one, opens UserFemaleMemberActivity.
                toIntent = "0".equals(sex) ? new Intent(getPageContext(), UserMemberActivity.class) : new Intent(getPageContext(), UserFemaleMemberActivity.class);
                break;

            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
            // The default label sits in the middle of the switch, but Java tries every case label
            // first. So "17", "18" and "19" still reach their own cases below, and only unlisted
            // types land in this web view branch.
            default:
                toIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                toIntent.putExtra("title", getString(R.string.message_detail));
                toIntent.putExtra("url", systemInfo.getInfoUrl());
                break;
            case "17":// 17、进入商家入驻页面
                toIntent = new Intent(getPageContext(), UserInActivity.class);
                break;
            case "18":
            case "19":
                toIntent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                // Types 18 and 19 reuse the logo ID as the topic ID, in the same way types 1 to 3
                // use it as the order ID.
                toIntent.putExtra("topicID", systemInfo.getLogoID());
                break;
        }

        startActivity(toIntent);
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray_F5F5F5));
        // 长按删除
        getPageListView().setOnItemLongClickListener((parent, view, position, id)->{
            // 判断是否是header
            if (checkHeaderPosition(position)) return true;
            DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.system_message_delete_tips),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // ListView positions include header views, so subtracting
                        // getHeaderViewsCount gives the index into the page data. For example,
                        // with one header, list position 3 deletes data item 2.
                        if (HHSoftDialogActionEnum.POSITIVE == which)
                            deleteSystemMessage(position - getPageListView().getHeaderViewsCount());
                    });
            // Returning true consumes the long press, so the item click handler does not also run.
            return true;
        });
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * True when position is not a data row, so the long press deletes nothing.
     */
    private boolean checkHeaderPosition(int position) {
        // Positions below the header count are header rows. The header state is reset and the
        // press is ignored.
        if (position < getPageListView().getHeaderViewsCount()) {
            getPageListView().resetHeaderState();
            return true;
        }
        // Positions after the last data row are rejected too. With 1 header and 10 items,
        // positions 1 to 10 are data rows, and position 11 returns true.
        return position > getPageListView().getHeaderViewsCount() + getPageDataList().size() - 1;
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        addRequestCallToMap("systemList", SystemApi.getSystemList(userID, "" + getPageIndex(), "" + getPageSize(), (call, response) -> {
                    // response.object is handed to the callback whatever the code. Only a failed
                    // request passes null.
                    callback.onLoaded(response.object);
                    if (response.code == 100) {

                    } else if (101 == response.code) {

                    }
                },
                (call, error) -> {
                    callback.onLoaded(null);
                }));
    }

    // 全部标为已读
    public void markAllSystemRead() {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        // Uses the same read request as a single tap, but with "0" in place of a message ID.
        // Unlike a single tap, it toasts the reply, and on code 100 it restarts from page 1.
        addRequestCallToMap("editSystemRead", SystemApi.markSystemRead(UserPrefs.getUserIdOrZero(getPageContext()), "0", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }
}
