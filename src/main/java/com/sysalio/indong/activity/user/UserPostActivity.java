/*
 * Lists the current user's own community posts page by page, with actions on each post.
 * getListData asks the topic list API for the page at getPageIndex, 15 rows per page, filtered by
 * the mark extra and the user id, and hands the result to the base list class through
 * LoadCallback. CommunityAdapter shows the rows and reports two kinds of taps: the row action
 * popup for praise, share and details, and taps on the avatar or delete view. A successful delete,
 * and a RESULT_OK return from the details screen opened by onItemClick, both reload the list
 * through onPageLoad.
 */
package com.sysalio.indong.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.adapter.community.CommunityAdapter;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.ItemActionListener;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区-- 我的帖子 页面
 *
 */
public class UserPostActivity extends HHSoftBaseListActivity<CommunityInfo> {
    /**
     * Value of the "mark" intent extra, read once in onCreate and passed unchanged to every topic
     * list request; it is null if the caller did not supply it.
     */
    private String mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getStringExtra("mark");
        topViewManager().titleTextView().setText(R.string.mine_community);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_main));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.base_main_bg)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));
        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.base_main_bg)));
        // A tap on the no-data view moves the page back to LOADING, the same state set when the
        // page first opens.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Number of posts requested per page.
        return 15;
    }

    @Override
    protected void getListData(LoadCallback loadCallback) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        // Code 100 passes the returned posts and code 101 passes an empty list, meaning there are
        // no posts. Any other code, or a network failure, passes null.
        addRequestCallToMap("getPostList", TopicApi.getTopicList(getPageIndex(), mark, "0", userId, "", "",
                (call, response) -> {
                    if (response.code == 100) {
                        loadCallback.onLoaded((List<CommunityInfo>) response.object);
                    } else if (response.code == 101) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                }, (call, e) -> loadCallback.onLoaded(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommunityInfo> values) {
        return new CommunityAdapter(getPageContext(), values, "2", new ItemActionListener() {
            @Override
            public void onItemClick(int position, View mItemView) {
                // A new popup is built on every tap. It receives the row position, the post's
                // praise state ("1" means praised) and its praise count, which set the popup's
                // title and icon.
                PostMorePopup fuBackActionPopupWindow = new PostMorePopup(getPageContext());
                fuBackActionPopupWindow.setPosition(position);
                fuBackActionPopupWindow.setTitleAndIcon("1".equals(getPageDataList().get(position).getIsPraise()), //点赞
                        getPageDataList().get(position).getPraiseNum());
                fuBackActionPopupWindow.setListener(new PostMorePopup.PostActionListener() {
                    @Override
                    public void onOptionOne(int position) {
                        //点赞
                        praisePost(position);
                    }

                    @Override
                    public void onOptionTwo(int position) {
                        //分享
                        HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                        shareInfo.setActivity((Activity) getPageContext());
                        shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                        shareInfo.setShareTitle(getPageDataList().get(position).getShareTitle());
                        shareInfo.setShareDesc(getPageDataList().get(position).getShareContent());
                        shareInfo.setLinkUrl(getPageDataList().get(position).getTopicShareUrl());
                        ShareDialogHelper.showShareDialog(getPageContext(), getRootLayout(), shareInfo);
                    }

                    @Override
                    public void onOptionThree(int position) {
                        //详情
                        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
                        if ("3".equals(getPageDataList().get(position).getTopicType())) {
                            intent.putExtra("mark", "2");
                        } else {
                            intent.putExtra("mark", "1");
                        }
                        startActivity(intent);
                    }
                });
                fuBackActionPopupWindow.showBeside(mItemView);
            }
        }, new AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(final int position, View contentView) {
                //删除 、跳转
                String authorId = getPageDataList().get(position).getUserID();
                switch (contentView.getId()) {
                    /*作者*/
                    case R.id.iv_item_community_avatar:
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", authorId);
                        startActivity(intent);
                        break;
                    /*删除*/
                    case R.id.tv_item_community_delete:
                        deletePost(position);
                        break;
                }

            }

            @Override
            public void onAdapterChildViewClick(int position, int childPosition, View contentView) {

            }
        });
    }

    /**
     * 点赞
     * 说明：点赞/取消点赞
     * 修改：刷新点赞状态和点赞数量
     *
     * @param position 位置
     */
    private void praisePost(final int position) {
        // Sends a praise toggle for the post with type "1" and the current user. On code 100, the
        // isPraise and praiseNum values read from the response replace those in the list item, so
        // the next popup for this row shows the new state.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(getPageDataList().get(position).getTopicID(), "1", UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                String isPraise = JsonUtils.getStringValue(response.result, "isPraise");
                String praiseNum = JsonUtils.getStringValue(response.result, "praiseNum");
                getPageDataList().get(position).setIsPraise(isPraise);
                getPageDataList().get(position).setPraiseNum(praiseNum);
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * 删除帖子
     *
     * @param position 位置
     */
    private void deletePost(final int position) {
        // The confirm dialog is cancelled for either button, and only the positive one sends the
        // delete request, with type "1" and the post's topic id.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.user_delete_post), (dialog, which) -> {
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1",
                        getPageDataList().get(position).getTopicID(),
                        (call, response) -> {
                            ToastUtils.getInstance().dismissProgressDialog();
                            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (response.code == 100) {
                                // After a successful delete the whole list is reloaded, rather
                                // than the row being removed locally.
                                onPageLoad();
                            }
                        },
                        (call, e) -> {
                            RequestErrorHandler.handleFailure(getPageContext(), call);
                        }));
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // Starting details with request code 1 lets onActivityResult reload the list when that
        // screen returns RESULT_OK.
        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (1 == requestCode) {
                //刷新数据
                onPageLoad();
            }
        }
    }

}
