/*
 * Shows the goods detail screen and its paged comment list. getListData fetches one page of 15
 * comments for the "goodsID" extra and hands the comments to the base list through the callback.
 * It creates the goods header once, binds the goods fields and may add a "comment" button at the
 * bottom. Returning from the comment screen with RESULT_OK reloads the page.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.community.TopicListAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属会员详情
 */

public class CommunityMemberDetailsActivity extends HHSoftBaseListActivity<TopicInfo> {
    private String goodsId;
    private TextView goodsNameView, marketPriceView, memberPriceView, closeView;
    private TextView commentEmptyView, testCountView;
    private View headerView, commentButtonView;
    private ImageView goodsImageView;

    @Override
    protected int getPageSize() {
        // Page size used by the base list. Each request gets the page index from getPageIndex.
        return 15;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base top bar, because the header carries its own close button.
        topViewManager().topView().removeAllViews();
        // 设置背景色
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void getListData(final LoadCallback callback) {
        // The goods id is read again from the intent on every page request. The comment button
        // also uses it, so it must be set before that button can be tapped.
        goodsId = getIntent().getStringExtra("goodsID");
        addRequestCallToMap("getTopicGoodsCommentList", TopicApi.getGoodsCommentList(getPageIndex(), UserPrefs.getUserId(getPageContext()), goodsId, (call, response) -> {
            int code = response.code;
            if (code == 100) {
                TopicInfo object = (TopicInfo) response.object;
                callback.onLoaded(object.getCommentList());
                // The header is inflated once and added to the list view. bindGoodsInfo needs its
                // views, so this must run first.
                if (headerView == null) {
                    createHeaderView();
                }
                // On an empty first page the adapter is set and the success state forced here, so
                // the list view carrying the header and its empty-comment text is shown.
                if (object.getCommentList() != null && object.getCommentList().size() == 0 && 1 == getPageIndex()) {
                    getPageListView().setAdapter(instanceAdapter(object.getCommentList()));
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
                bindGoodsInfo(object);
                // The comment button is added only when isComment is "1". A request failure also
                // adds it.
                if (object.getIsComment().equals("1")) {
                    addCommentFooter();
                }
            } else if (code == 101) {
                callback.onLoaded(new ArrayList<>());
            } else {
                callback.onLoaded(null);
            }
        }, (call, e) -> {
            addCommentFooter();
            callback.onLoaded(null);
        }));

    }

    /**
     * 绑定数据
     */
    private void bindGoodsInfo(TopicInfo topicInfo) {
        // commentEmptyView is VISIBLE when the loaded list is empty and GONE otherwise.
        if (getPageDataList() != null && getPageDataList().size() == 0) {
            commentEmptyView.setVisibility(View.VISIBLE);
        } else {
            commentEmptyView.setVisibility(View.GONE);
        }
        // The goods image is sized as a square as wide as the screen.
        int width = ScreenUtils.getScreenWidth(getPageContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        goodsImageView.setLayoutParams(layoutParams);
        ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.icon_default_goods, topicInfo.getGoodsImg(), goodsImageView);
        String memberPriceString = getPageContext().getString(R.string.animation_flash_coins, topicInfo.getMemberPrice());
        SpannableString memberSs = new SpannableString(memberPriceString);
        // The first character of the formatted price is set to 10sp and bold.
        memberSs.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 10)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberSs.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Splits on a literal dot. For example, a formatted string "X12.50" splits into "X12" and
        // "50", so the last two characters get the 10sp span. With no dot, only the final
        // character is shrunk.
        String[] split = memberPriceString.split("\\.");
        if (split.length > 1) {
            memberSs.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 10)), memberPriceString.length() - split[1].length(),
                    memberPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            memberSs.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 10)), memberPriceString.length() - 1,
                    memberPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        memberPriceView.setText(memberSs);

        marketPriceView.setText(String.format(getString(R.string.animation_flash_coins), topicInfo.getMarketPrice()));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        testCountView.setText(String.format(getString(R.string.total_test), topicInfo.getTestCount()));
        goodsNameView.setText(topicInfo.getGoodsName());
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicInfo> list) {
        return new TopicListAdapter(getPageContext(), list);
    }

    /**
     * 添加评论按钮
     */
    private void addCommentFooter() {
        // The button is added at most once, and only while the first page is loading. A call from
        // a later page does nothing.
        if (commentButtonView == null) {
            if (1 == getPageIndex()) {
                commentButtonView = View.inflate(getPageContext(), R.layout.topic_item_comment_button, null);
                TextView commentView = getViewByID(commentButtonView, R.id.comment_view);
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getPageContext(), CommunityReleaseCommentsActivity.class);
                        intent.putExtra("goodsID", goodsId);
                        // Request code 10 is matched in onActivityResult to reload after a comment
                        // is posted.
                        startActivityForResult(intent, 10);
                    }
                });
                getBottomLayout().addView(commentButtonView);
            }
        }

    }

    /**
     * 创建头部
     */
    private View createHeaderView() {
        headerView = View.inflate(getPageContext(), R.layout.header_community_member_details, null);
        goodsImageView = getViewByID(headerView, R.id.goods_image_view);
        closeView = getViewByID(headerView, R.id.close_view);
        memberPriceView = getViewByID(headerView, R.id.member_price_text);
        marketPriceView = getViewByID(headerView, R.id.market_price_text);
        goodsNameView = getViewByID(headerView, R.id.goods_name_text);
        commentEmptyView = getViewByID(headerView, R.id.comment_empty_text);
        testCountView = getViewByID(headerView, R.id.test_count_text);
        // Close simply finishes the screen without setting a result.
        closeView.setOnClickListener(view -> finish());
        getPageListView().addHeaderView(headerView);
        return headerView;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the comment screen (request 10) reloads the list. Other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 10) {
            onPageLoad();
        }

    }

}
