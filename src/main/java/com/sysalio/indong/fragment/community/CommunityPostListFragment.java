/*
 * Lists community posts page by page on top of BaseListFragment, which supplies the page index and
 * the data list; getListData fetches one page. The server codes become three callback outcomes: a
 * list, an empty list, or null. Tapping a row opens the post details, the avatar opens the
 * author's home page, and delete asks for confirmation first. The more button opens a
 * PostMorePopup whose actions PostActionHandler carries out, calling back into praisePost. A
 * ToggleHolder event with a true flag, posted after deletes here and in the comment fragment,
 * reloads from page 1.
 */
package com.sysalio.indong.fragment.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.adapter.community.CommunityAdapter;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社区帖子列表
 */
public class CommunityPostListFragment extends BaseListFragment<CommunityInfo>{
    /**
     * mark and markForChild come from the fragment arguments and are sent with every list request,
     * as is sortKey, which starts empty.
     */
    private String mark,markForChild,sortKey = "";

    @Override
    protected BaseAdapter instanceAdapter(List<CommunityInfo> list) {
        // The first lambda handles a row's more button: it fills a PostMorePopup from the row's
        // comment count and like state, then shows it beside the tapped view.
        CommunityAdapter adapter = new CommunityAdapter(getPageContext(), list, "2", (position, view) -> {
            PostMorePopup popup = new PostMorePopup(getPageContext());
            popup.setPosition(position);
            popup.setContent(getPageDataList().get(position).getCommentNum());
            popup.setTitleAndIcon("1".equals(getPageDataList().get(position).getIsPraise()), getPageDataList().get(position).getPraiseNum());
            // Inside the lambda, this is the fragment, so the handler can reach praisePost and the
            // data list.
            popup.setListener(new PostActionHandler(this));
            popup.showBeside(view);
        }, new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.iv_item_community_avatar:
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.tv_item_community_delete:
                        confirmDelete(position);
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int position, int location, View view) {

            }
        });
        return adapter;
    }

    private void confirmDelete(int position) {
        // The dialog is cancelled on either answer; only the positive action sends the delete,
        // using type "1".
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.determine_delete), (dialog, action) -> {
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1", getPageDataList().get(position).getTopicID(),
                        (call, response) -> {
                            ToastUtils.getInstance().dismissProgressDialog();
                            if (response.code == 100) {
                                // On success the list is not edited locally; the posted
                                // ToggleHolder(true) reaches receiveSticky, which reloads page 1.
                                // Failure codes show the server message.
                                EventBus.getDefault().post(new ToggleHolder(true));
                            } else {
                                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, error) -> {
                            RequestErrorHandler.handleFailure(getPageContext(), call);
                        }));
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        intent.putExtra("topicID", getPageDataList().get(position).getTopicID());
        // Topic type "3" opens the details with mark "2", and any other type uses mark "1";
        // PostActionHandler.onOptionThree applies the same rule.
        if ("3".equals(getPageDataList().get(position).getTopicType())){
            intent.putExtra("mark","2");
        }else {
            intent.putExtra("mark","1");
        }
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        // getArguments() must be set and carry "mark" and "markForChild", or this line throws.
        mark = getArguments().getString("mark");
        markForChild = getArguments().getString("markForChild");

        topViewManager().topView().removeAllViews();
        // EventBus throws on a second registration, so it is guarded; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.tab_default_color)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10.0f));
        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.tab_default_color)));
        // 加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Subscribe
    public void receiveSticky(ToggleHolder stickyEvent) {
        if (stickyEvent.getFlag()) {
            // Resets the base class's page counter before loading, so the reload starts from the
            // first page.
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    protected void getListData(LoadCallback callback) {
        // Reads the "user_sex" preference, defaulting to "0", and sends it as the fifth request
        // argument next to the logged-in user id.
        String userID = com.zenvirix.utils.PreferenceUtils.getString(getPageContext(), "user_sex", "0");
        addRequestCallToMap("getPostList", TopicApi.getTopicList(getPageIndex(), mark,markForChild, UserPrefs.getUserIdOrZero(getPageContext()),userID,sortKey,(call, response) -> {
            int code = response.code;
            // Code 100 hands over the rows, 101 gives an empty list, and any other code or a
            // transport error gives null.
            if (100 == code) {
                List<CommunityInfo> lsPost = (List<CommunityInfo>) response.object;
                callback.onLoaded(lsPost);
            } else if (101 == code) callback.onLoaded(new ArrayList<>());
            else callback.onLoaded(null);
        }, (call, error) -> callback.onLoaded(null)));
    }

    @Override
    protected int getPageSize() {
        // Reported to the base class as 15 rows per page; no page size is passed to getTopicList
        // here.
        return 15;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called from PostActionHandler. It toggles the like on the post at position and copies the
     * returned isPraise and praiseNum onto that item.
     */
    final void praisePost(int position) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(getPageDataList().get(position).getTopicID(),"1", UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                String isPraise = JsonUtils.getStringOrEmpty(response.result, "isPraise");
                String praiseNum = JsonUtils.getStringOrEmpty(response.result, "praiseNum");
                getPageDataList().get(position).setIsPraise(isPraise);
                getPageDataList().get(position).setPraiseNum(praiseNum);
            }
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }
}
