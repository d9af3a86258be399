/*
 * Shows the current user's community topics page by page, with several per-row actions. These are
 * a popup for praise, share and opening details, a confirmed delete, opening the author's home
 * from the avatar, and a swipe menu item for collecting. Delete and collect change server data and
 * then rebuild the page by calling onPageLoad when the response code is 100. Praise instead writes
 * the returned praise state and count into the row object. Returning from the details screen with
 * RESULT_OK also rebuilds the page. Every action looks its row up by position in getPageDataList.
 */
package com.sysalio.indong.fragment.education;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.zenvirix.view.swipe.SwipeMenuItem;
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

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityTopicFragment extends BaseListFragment<CommunityInfo> {
    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommunityInfo> dataList) {
        // The adapter receives the flag "2", a listener for the row's more button and a listener
        // for clicks on views inside the row.
        return new CommunityAdapter(getPageContext(), dataList, "2",
                new ItemActionListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // A new popup is built for every tap and placed beside the tapped view.
                        PostMorePopup morePopup = new PostMorePopup(getPageContext());
                        morePopup.setPosition(position);
                        // The first option's title reflects whether the row is already praised,
                        // which is when isPraise equals "1", together with its current praise
                        // count.
                        morePopup.setTitleAndIcon("1".equals(getPageDataList().get(position).getIsPraise()),
                                getPageDataList().get(position).getPraiseNum());
                        morePopup.setListener(new PostMorePopup.PostActionListener() {
                            @Override
                            public void onOptionOne(int position) {
                                praiseTopic(position);
                            }

                            @Override
                            public void onOptionTwo(int position) {
                                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                                shareInfo.setActivity(getActivity());
                                // The share sheet combines a local image path from PictureUtils
                                // with the row's share title, share text and link.
                                shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                                shareInfo.setShareTitle(getPageDataList().get(position).getShareTitle());
                                shareInfo.setShareDesc(getPageDataList().get(position).getShareContent());
                                shareInfo.setLinkUrl(getPageDataList().get(position).getTopicShareUrl());
                                ShareDialogHelper.showShareDialog(getPageContext(), containerView(), shareInfo);
                            }

                            @Override
                            public void onOptionThree(int position) {
                                Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                                intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
                                // Topics whose type is "3" open details with mark "2"; every other
                                // type opens with mark "1".
                                if ("3".equals(getPageDataList().get(position).getTopicType())) {
                                    intent.putExtra("mark", "2");
                                } else {
                                    intent.putExtra("mark", "1");
                                }
                                startActivity(intent);
                            }
                        });
                        morePopup.showBeside(view);
                    }
                }, new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int position, int flag, View view) {

            }

            @Override
            public void onAdapterViewClick(int position, View view) {
                // The user id is read before the switch because only the avatar branch needs it.
                String user_id = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.tv_item_community_delete:
                        confirmDelete(position);
                        break;
                    case R.id.iv_item_community_avatar:
                        Intent inHome = new Intent(getPageContext(), CommunityHomeActivity.class);
                        inHome.putExtra("friendsID", user_id);
                        startActivity(inHome);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void getListData(LoadCallback callBack) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        // Requests one page of topics for this user, using the current page index and the fixed
        // arguments "7", "0" and two empty strings.
        addRequestCallToMap("getPostList", TopicApi.getTopicList(getPageIndex(), "7", "0", userId, "", "", (call, response) -> {
            // Code 100 passes the parsed list, code 101 passes an empty list, and any other code
            // or a failed request passes null.
            if (response.code == 100) {
                callBack.onLoaded((List<CommunityInfo>) response.object);
            } else if (response.code == 101) {
                callBack.onLoaded(new ArrayList<>());
            } else {
                callBack.onLoaded(null);
            }
        }, (call, exception) -> {
            callBack.onLoaded(null);
        }));
    }


    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        // Request code 1 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. A cancelled return, or a result for another request code,
        // leaves the list as it is.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            onPageLoad();
        }
    }

    @Override
    protected void onPageLoad() {
        super.onPageLoad();
        // The top bar is cleared on every load, including the reloads triggered after delete,
        // collect or a result from the details screen.
        topViewManager().topView().removeAllViews();

        // The swipe menu is installed before the load starts, so rows drawn by this load already
        // have the collect item.
        initSwipeMenu();


        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background_color)));
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background_color)));
        // A 10dp divider in the background colour leaves visible gaps between topic cards.
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10.0F));
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void confirmDelete(int position) {
        // The dialog is cancelled before acting, and only the POSITIVE action sends the delete.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.str_delete_post), (dialog, action) -> {
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                // The progress dialog cannot be cancelled by the user; the success callback
                // dismisses it.
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
                // The topic id is taken from the row at confirm time, using the position captured
                // when the delete view was tapped.
                String topicID = getPageDataList().get(position).getTopicID();
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1", topicID, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // After a successful delete the whole page is rebuilt through onPageLoad.
                        onPageLoad();
                    }
                }, (call, exception) -> {
                    RequestErrorHandler.handleFailure(getPageContext(), call);
                }));
            }
        });
    }

    /*******     点赞操作    *******/
    private void praiseTopic(int position) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        String topicID = getPageDataList().get(position).getTopicID();
        // The request always sends "1" as the praise flag. The new state and count are taken from
        // the response fields "isPraise" and "praiseNum" and written into the row object.
        String isPraise = "1";
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(topicID, isPraise, userID, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                String praise = JsonUtils.getStringOrEmpty(response.result,
                        "isPraise");
                String praiseNum = JsonUtils.getStringOrEmpty(response.result,
                        "praiseNum");
                // Updating the row object in place lets the next popup for this row show the new
                // praise state and count.
                getPageDataList().get(position).setIsPraise(praise);
                getPageDataList().get(position).setPraiseNum(praiseNum);
            }
        }, (call, exception) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void initSwipeMenu() {
        //设置侧滑菜单
        getPageListView().setMenuCreator((menu, index) -> {
            SwipeMenuItem collectItem = new SwipeMenuItem(
                    getPageContext());
            // set item background
            collectItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.collect_pink));
            // set item width
            collectItem.setWidth(DensityUtils.dip2px(getPageContext(), 80.0F));
            // set item title
            collectItem.setTitle(R.string.collect_str);
            // set item title font color
            collectItem.setTitleColor(getResources().getColor(R.color.background_color_white));
            // set item title font size
            collectItem.setTitleSize(16);
            // add to menu
            menu.addMenuItem(collectItem);
            return true;
        });
        //设置侧滑列表的点击事件
        getPageListView().setOnMenuItemClickListener((position, menu, index) -> {
            // Tapping the swipe item always goes through the collect confirmation, and the
            // listener returns false.
            confirmCollect(position);
            return false;
        });
    }

    /*******     收藏操作    *******/
    private void confirmCollect(int position) {
        DialogUtil.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.confirm_collect_str), (dialog, action) -> {
            // The dialog is dismissed first, and collectTopic runs only for the POSITIVE action.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                collectTopic(position);
            }
        });
    }

    private void collectTopic(int position) {
        // The topic and user ids are read before the progress dialog opens, using the swiped
        // position.
        String topicID = getPageDataList().get(position).getTopicID();
        String userID = UserPrefs.getUserIdOrZero(getPageContext());

        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        addRequestCallToMap("addTopicCollectRecord", TopicApi.addTopicCollectRecord(userID, topicID, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            // A successful collect rebuilds the page through onPageLoad; other codes only show the
            // response message.
            if (100 == response.code) {
                onPageLoad();
            }
        }, (call, exception) -> {
            // The failure path also dismisses the progress dialog before handing the call to the
            // shared error handler.
            ToastUtils.getInstance().dismissProgressDialog();
            RequestErrorHandler.handleFailure(getPageContext(), call);
        }));
    }
}
