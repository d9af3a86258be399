package com.sysalio.indong.fragment.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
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
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.adapter.community.CommunityAdapter;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.imp.ItemActionListener;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a paged topic list, 15 per page, filtered by the "mark" and "keyWords" values from the
 * fragment arguments. Each row offers a popup with praise, share and detail options, an avatar
 * that opens the author's home, and a delete action behind a confirmation. reload() and a
 * ToggleHolder(true) event both reset to page 1 and call onPageLoad, while a successful delete
 * calls onPageLoad without resetting the page. Praise and share require login and otherwise open
 * LoginActivity. getListData maps code 100 to the list, 101 to an empty list, and other codes or
 * failures to null.
 */
public class CommunityTopicListFragment extends BaseListFragment<CommunityInfo> {
    private String keyWords = "";
    private String mark;

    //删除话题
    private void confirmDeleteTopic(int i) {
        // The dialog is dismissed for either answer. Only the positive action sends the delete
        // request, with "1" and the row's topic id.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.delete_selected_posts), (dialog, action) -> {
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.accreditation_submiting);
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1", getPageDataList().get(i).getTopicID(), (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        // After a successful delete the current page index is reloaded, not page
                        // 1.
                        onPageLoad();
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
            }
        });
    }

    private void praiseTopic(int pos) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.accreditation_submiting);
        // Praises the row's topic as the current user. The reply message is shown whatever the
        // result.
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(getPageDataList().get(pos).getTopicID(), "1", UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // On success the new praise flag and count are copied from the reply into the
                // row's model, so the popup reflects them the next time it opens.
                String isPraise = JsonUtils.getStringOrEmpty(response.result, "isPraise");
                String praiseNum = JsonUtils.getStringOrEmpty(response.result, "praiseNum");
                getPageDataList().get(pos).setIsPraise(isPraise);
                getPageDataList().get(pos).setPraiseNum(praiseNum);
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * Restarts paging from the first page, as the ToggleHolder handler does.
     */
    public void reload() {
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommunityInfo> list) {
        return new CommunityAdapter(getPageContext(), list, "2", new ItemActionListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The popup stores the row position so that each option callback gets that index
                // back as i. Its title and icon show "1" in isPraise as already praised, next to
                // the praise count.
                PostMorePopup pop1 = new PostMorePopup(getPageContext());
                pop1.setPosition(position);//记录位置
                pop1.setTitleAndIcon("1".equals(getPageDataList().get(position).getIsPraise()), getPageDataList().get(position).getPraiseNum());
                pop1.setListener(new PostMorePopup.PostActionListener() {
                    @Override
                    public void onOptionOne(int i) {
                        if (UserPrefs.isLoggedIn(getPageContext())) {
                            praiseTopic(i);
                        } else {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                        }
                    }

                    @Override
                    public void onOptionTwo(int i) {
                        //分享
                        if (UserPrefs.isLoggedIn(getPageContext())) {
                            HHSoftShareInfo shareInfo=new HHSoftShareInfo();
                            shareInfo.setActivity(getActivity());
                            // The share uses a new local image path from PictureUtils along with
                            // the row's share title, text and URL.
                            shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                            shareInfo.setShareTitle(getPageDataList().get(i).getShareTitle());
                            shareInfo.setShareDesc(getPageDataList().get(i).getShareContent());
                            shareInfo.setLinkUrl(getPageDataList().get(i).getTopicShareUrl());
                            ShareDialogHelper.showShareDialog(getPageContext(), containerView(), shareInfo);
                        } else {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                        }
                    }

                    @Override
                    public void onOptionThree(int i) {
                        // Opens the details screen with only the topic id. Unlike onItemClick, it
                        // passes no "mark" extra.
                        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                        intent.putExtra("topicID", getPageDataList().get(i).getTopicID());
                        startActivity(intent);
                    }
                });

                pop1.showBeside(view);
            }
        }, new AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int groupPosition, int childPosition, View childView) {
            }

            @Override
            public void onAdapterViewClick(int position, View itemView) {
                // Only the avatar and delete views are handled, and clicks on any other child view
                // do nothing.
                switch (itemView.getId()) {
                    case R.id.iv_item_community_avatar:
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.tv_item_community_delete:
                        confirmDeleteTopic(position);
                        break;
                }

            }
        });
    }

    @Override
    protected void onItemClick(int i) {
        Intent intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
        // Topic type "3" opens the details screen with mark "2", and every other type with mark
        // "1".
        if("3".equals(getPageDataList().get(i).getTopicType())) {
            intent.putExtra("mark", "2");
        }else{
            intent.putExtra("mark", "1");
        }
        intent.putExtra("topicID", getPageDataList().get(i).getTopicID());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        // The fragment must be created with an arguments bundle. Without one, this line throws a
        // NullPointerException.
        mark = getArguments().getString("mark");
        keyWords=getArguments().getString("keyWords");
        topViewManager().topView().removeAllViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //分隔线
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.gray)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));

        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.gray)));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Subscribe
    public void receiveSticky(ToggleHolder toggle) {
        if(toggle.getFlag()) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    protected void getListData(LoadCallback callback) {
        String sex = UserPrefs.getString(getPageContext(), "user_sex");
        // A null or empty keyword becomes "", so the request always carries a non-null keyword.
        if (TextUtils.isEmpty(keyWords)){
            keyWords="";
        }
        // Requests the current page with the mark, a fixed "0", the user id, the stored sex and
        // the keywords.
        addRequestCallToMap("getPostList", TopicApi.getTopicList(getPageIndex(), mark,"0",UserPrefs.getUserIdOrZero(getPageContext()), sex,keyWords, (call, response) -> {
            int code = response.code;
            if(code == 100){
                // 成功
                callback.onLoaded((List<CommunityInfo>)response.object);
            }else if(code == 101){
                callback.onLoaded(new ArrayList<CommunityInfo>());
            }else{
                callback.onLoaded(null);
            }
        },((call, e) -> {
            callback.onLoaded(null);
        })));

    }



}
