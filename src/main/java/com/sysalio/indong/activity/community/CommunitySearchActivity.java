/*
 * Shows paged topic search results and the actions on each post: open details, praise, share, open
 * the author's home page, and delete. getListData requests page getPageIndex() with the "mark"
 * mode, the keyword, the user id and the sex saved in preferences. A row tap opens
 * CommunityOfficialDetailsActivity. The row's more button shows a PostMorePopup whose three
 * options praise, share, or open details, and the first two require login. A delete is confirmed
 * first, then the list reloads from page 1. A praise writes the server's new state into that item.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.adapter.community.CommunityAdapter;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.ItemActionListener;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果显示页面
 * 
 */
public class CommunitySearchActivity extends HHSoftBaseListActivity<CommunityInfo> {
    /**
     * Both come from the "mark" and "keyWords" extras in onCreate and are sent with every page
     * request.
     */
    private String pageMode, keyWords;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        Intent officialIntent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        officialIntent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        // Topic type "3" opens details with mark "2"; every other type uses mark "1".
        if ("3".equals(getPageDataList().get(position).getTopicType())) {
            officialIntent.putExtra("mark", "2");
        } else {
            officialIntent.putExtra("mark", "1");
        }
        startActivity(officialIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.search_results);
        pageMode = getIntent().getStringExtra("mark");
        keyWords = getIntent().getStringExtra("keyWords");
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadCallback loadCallback) {
        // The sex value comes from the "user_sex" preference and defaults to "0" when none is
        // stored.
        String sex = PreferenceUtils.getString(getPageContext(), "user_sex", "0");

        addRequestCallToMap("getPostList", TopicApi.getTopicList(getPageIndex(), pageMode, "1", UserPrefs.getUserIdOrZero(getPageContext()), sex,
                keyWords,
                (call, response) -> {
                    // Code 100 passes the page data, 101 passes an empty list, and any other code
                    // or a failure passes null.
                    if (response.code == 100) {
                        loadCallback.onLoaded(response.object);
                    } else if (response.code == 101) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                },
                (call, e) -> {
                    loadCallback.onLoaded(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommunityInfo> list) {
        return new CommunityAdapter(getPageContext(), list, "2", new ItemActionListener() {
            @Override
            public void onItemClick(int position, View view) {
                PostMorePopup popup = new PostMorePopup(getPageContext());
                popup.setPosition(position);
                // The popup's praise option reflects whether isPraise equals "1", together with
                // the current praise count.
                popup.setTitleAndIcon("1".equals(getPageDataList().get(position).getIsPraise()), getPageDataList().get(position).getPraiseNum());
                popup.setListener(new PostMorePopup.PostActionListener() {
                    @Override
                    public void onOptionOne(int position) {
                        // A logged-out user is sent to LoginActivity and no praise request is
                        // made.
                        if (!UserPrefs.isLoggedIn(getPageContext())) {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                        } else {
                            praisePost(position);
                        }
                    }

                    @Override
                    public void onOptionTwo(int position) {
                        if (!UserPrefs.isLoggedIn(getPageContext())) {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                        } else {
                            // The share data comes from the tapped post's title, content and share
                            // URL, with a new local photo path for the image.
                            HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                            shareInfo.setActivity(CommunitySearchActivity.this);
                            shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                            shareInfo.setShareTitle(getPageDataList().get(position).getShareTitle());
                            shareInfo.setShareDesc(getPageDataList().get(position).getShareContent());
                            shareInfo.setLinkUrl(getPageDataList().get(position).getTopicShareUrl());
                            ShareDialogHelper.showShareDialog(getPageContext(), topViewManager().topView(), shareInfo);
                        }
                    }

                    @Override
                    public void onOptionThree(int position) {
                        // Unlike a row tap, this opens details without a "mark" extra.
                        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
                        startActivity(intent);
                    }
                });
                popup.showBeside(view);
            }
        }, new AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                switch (view.getId()) {
                    // The avatar opens the author's home page, passing the post's userID as
                    // "friendsID".
                    case R.id.iv_item_community_avatar:
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.tv_item_community_delete:
                        confirmDeleteTopic(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int position, int childPosition, View view) {
            }
        });
    }

    /**
     * 删除帖子
     * 
     * @param position
     */
    private void confirmDeleteTopic(int position) {
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.delete_hint), (dialog, which) -> {
            // The dialog is closed before the choice is checked, and only the positive button
            // sends the delete.
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_submitting);
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1", getPageDataList().get(position).getTopicID(), (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        // After a successful delete, the page index goes back to 1 and the list
                        // reloads, so positions match the server again.
                        setPageIndex(1); onPageLoad();
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    RequestErrorHandler.handleFailure(getPageContext(), call);
                }));
            }
        });
    }

    /**
     * 点赞该文章
     * 
     * @param position
     */
    private void praisePost(int position) {
        // The position is captured when the request starts, and the response is written to
        // whatever item sits at that position when it returns.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_submitting);
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(getPageDataList().get(position).getTopicID(),
                "1", UserPrefs.getUserIdOrZero(getPageContext()),
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // isPraise and praiseNum are read from the response and stored in the
                        // item, so the next popup for it shows the new state.
                        String isGreat = JsonUtils.getStringOrEmpty(response.result, "isPraise");
                        String praiseNum = JsonUtils.getStringOrEmpty(response.result, "praiseNum");
                        getPageDataList().get(position).setIsPraise(isGreat);
                        getPageDataList().get(position).setPraiseNum(praiseNum);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }
}
