/*
 * Lists comments that concern the current user, filtered by a mark argument that defaults to "1".
 * From a row the user can reply, open the commenter's home, or open the parent topic. Replying
 * goes through the row's more icon, which shows a CommentDialog. Tapping that dialog's content
 * view closes it and opens the moments input dialog. The entered text is posted by pushComment,
 * and on code 100 the input dialog closes and the list is switched to LOADING.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.adapter.item.CommentAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.CommentDialog;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentFragment extends BaseListFragment<CommentFirstInfo> {


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentFirstInfo> dataList) {
        // The adapter receives the flag "0" and one listener that handles the more icon, both
        // avatar views and the parent-topic area.
        return new CommentAdapter(getPageContext(), dataList, "0", new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int position, int flag, View view) {

            }

            @Override
            public void onAdapterViewClick(int position, View view) {
                String uerID = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.iv_comment_more:
                        // A new popup is created on each tap of the more icon, with "5" and two
                        // empty strings.
                        final CommentDialog commentDialog = new CommentDialog(getPageContext(), "5","","");
                        if (!commentDialog.isShowing()) {
                            commentDialog.showAtLocation(getRootLayout(), Gravity.CENTER, 0, 0);
                        }
                        // Only the popup's content view starts the reply, by opening the moments
                        // input dialog.
                        View mPopView = commentDialog.getContentText();
                        mPopView.setOnClickListener(v -> {
                            commentDialog.dismiss();
                            // The page context is cast to FragmentActivity to reach its fragment
                            // manager; the input comes back under the key "content".
                            DialogUtil.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), dialogMap -> {
                                pushComment(position, dialogMap.getString("content"));
                            });
                        });
                        break;
                    // Both avatar views open the same home screen, using the row's user id.
                    case R.id.rv_community_avatar:
                    case R.id.rv_topic_avatar:
                        Intent inHome = new Intent(getPageContext(), CommunityHomeActivity.class);
                        inHome.putExtra("friendsID", uerID);
                        startActivity(inHome);
                        break;

                    // Tapping the parent-topic area opens that topic's details using the row's
                    // topic id.
                    case R.id.layout_parent_topic:
                        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onPageLoad() {
        super.onPageLoad();
        topViewManager().topView().removeAllViews();

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_color_white));
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {

            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadCallback callBack) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        String mark = "1";
        // The arguments may be absent, and a missing or empty mark keeps the default. For example
        // mark "" sends "1", while mark "2" sends "2".
        if (getArguments() != null) {
            String str = getArguments().getString("mark");
            if (!TextUtils.isEmpty(str)) {
                mark = str;
            }
        }
        addRequestCallToMap("topicCommentMeList", ApiRequests.getTopicCommentMeList(userId, getPageIndex() + "", getPageSize() + "", mark, (call, response) -> {
            if (response.code == 100) {
                // The response object is a single wrapper whose getCommentList holds the rows for
                // this page.
                CommentFirstInfo firstInfo = (CommentFirstInfo) response.object;
                List<CommentFirstInfo> firstLevel = firstInfo.getCommentList();
                callBack.onLoaded(firstLevel);
            } else if (101 == response.code) {
                callBack.onLoaded(new ArrayList<>());
            } else {
                callBack.onLoaded(null);
            }
        }, (call, exception) -> {
            callBack.onLoaded(null);
        }));
    }


    private void pushComment(int position, final String content) {

        // The row's comment id is used as both the first-level and the parent comment, so the
        // reply targets that comment directly.
        String FirstCommentID = getPageDataList().get(position).getCommentID();
        String parentComment = getPageDataList().get(position).getCommentID();
        String topicID = getPageDataList().get(position).getTopicID();
        String userID = UserPrefs.getUserIdOrZero(getPageContext());

        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        // The comment is sent with an empty string and "0" as its last two arguments.
        addRequestCallToMap("pushComment", TopicApi.addTopicComment(topicID, userID, FirstCommentID, parentComment, content, "", "0", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // The input dialog is closed only on code 100; with any other code it stays open
                // after the message is shown.
                DialogUtil.dismissMomentsDialog();
                // Switching to LOADING is what this fragment does after a successful reply, the
                // same state used to start the first load.
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }, (call, exception) -> {
            RequestErrorHandler.handleFailure(getPageContext(), call);
        }));
    }

}
