/*
 * Lists comments on the signed-in user's topics in pages of 15. From a row the user can open the
 * topic, open a commenter's community home, or reply. A reply goes through two dialogs: tapping
 * the CommentDialog's content text opens the moments dialog, and that dialog's submitted "content"
 * is passed to pushComment together with the row position. pushComment posts the reply against
 * that row's topic and comment. On code 100 it closes the moments dialog and returns the list to
 * LOADING.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.adapter.item.CommentAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.CommentDialog;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;
import com.sysalio.indong.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class CommentMeFragment extends BaseListFragment<CommentFirstInfo> {

    @Override
    protected BaseAdapter instanceAdapter(List<CommentFirstInfo> list) {
        return new CommentAdapter(getPageContext(), list, "1", new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                // The user ID is read before the switch, so the avatar case and the nickname case
                // both open the same user's community home.
                String userID = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.rv_community_avatar:// 头像
                    case R.id.view_comment_nick_name:// 昵称
                        Intent toCommunityHomeIntent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        toCommunityHomeIntent.putExtra("friendsID", userID);
                        startActivity(toCommunityHomeIntent);
                        break;
                    case R.id.iv_comment_more:// 评论
                        // A new dialog is built on each tap and shown centred over the root
                        // layout. Its content text is what leads on to composing the reply.
                        final CommentDialog commentDialog = new CommentDialog(getPageContext(), "5", "", "");
                        if (!commentDialog.isShowing()) {
                            commentDialog.showAtLocation(getRootLayout(), Gravity.CENTER, 0, 0);
                        }
                        commentDialog.getContentText().setOnClickListener(v -> {
                            commentDialog.dismiss();
                            // The page context must be a FragmentActivity, or this cast throws a
                            // ClassCastException.
                            DialogUtil.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), data -> pushComment(position, data.getString("content")));
                        });

                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    // 评论动态
    private void pushComment(int position, String content) {
        // Every ID sent with the reply comes from the row at position when the reply is submitted.
        // An empty fileString means no attachment is sent.
        String commentManID = getPageDataList().get(position).getCommentID();
        String parentCommentID = getPageDataList().get(position).getCommentID();// 动态评论id
        String topicID = getPageDataList().get(position).getTopicID();// 动态id
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        String fileString = "";
        // The progress dialog shown here is dismissed when the server replies. The reply's message
        // is toasted whatever its code.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        addRequestCallToMap("pushComment", TopicApi.addTopicComment(topicID, userID, parentCommentID, commentManID, content, fileString, "0", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 closes the moments dialog and puts the list back into LOADING, the
            // same state initView uses to start the first load.
            if (response.code == 100) {
                DialogUtil.dismissMomentsDialog();
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void onItemClick(int position) {
        // Tapping a row opens the detail of the topic the comment belongs to.
        Intent toCommunityOfficialDetailsIntent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        toCommunityOfficialDetailsIntent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        startActivity(toCommunityOfficialDetailsIntent);
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray_F5F5F5));
        // Tapping the no-data view enters LOADING again, so the user can retry.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        // Sends the stored user ID, the page index, the page size and a fixed "2". Code 100
        // delivers the response's comment list, 101 an empty list, and other codes and failures
        // deliver null.
        addRequestCallToMap("topicCommentMeList", ApiRequests.getTopicCommentMeList(userID, "" + getPageIndex(), "" + getPageSize(), "2", (call, response) -> {
            if (response.code == 100) callback.onLoaded(((CommentFirstInfo) response.object).getCommentList());
            else if (101 == response.code)
                callback.onLoaded(new ArrayList<>());
            else callback.onLoaded(null);
        }, (call, error) -> callback.onLoaded(null)));
    }
}
