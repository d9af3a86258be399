/*
 * Shows the community home header: a banner carousel above four entry tiles (talk, my area, goods
 * area and suggestions). initView replaces the top bar with an empty placeholder, adds the header,
 * binds clicks and pull-to-refresh, and sets the LOADING state. onPageLoad and every
 * pull-to-refresh call loadCommunityInfo. A code-100 reply caches the CommunityInfo through
 * UserPrefs, switches to SUCCESS and fills the banner. Code 101 shows NODATA, and other codes or
 * failures show FAILED.
 */
package com.sysalio.indong.fragment.community;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityGoodsAreaListActivity;
import com.sysalio.indong.activity.community.CommunityMyAreaActivity;
import com.sysalio.indong.activity.community.CommunitySuggestListActivity;
import com.sysalio.indong.activity.community.CommunityTalkActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.AdvertBannerListener;
import com.sysalio.indong.helper.ThumbnailHolder;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.AdvertInfo;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;

public class CommunityHomeHeaderFragment extends BaseLoadFragment implements View.OnClickListener {

	private LinearLayout myAreaLayout;
	private BannerView bannerView;
	private LinearLayout talkLayout, goodsAreaLayout, suggestLayout;
	private String userSex;
	private TextView titleText,subtitleText;

	private View createEmptyView() {
		View view = View.inflate(getPageContext(), R.layout.empty_placeholder, null);
		return view;
	}

	/**
	 * The talk tile's background and texts depend on the stored "user_sex". Only "0" gets the
	 * men's variant, and any other value, including a missing one, gets the women's variant.
	 */
	private View createView(){
		View headerView = View.inflate(getPageContext(), R.layout.header_member_rating_index, null);
		bannerView = (BannerView)headerView.findViewById(R.id.banner_mri_fragment);
		talkLayout = (LinearLayout) headerView.findViewById(R.id.ll_mri_fragment);
		titleText = (TextView)headerView.findViewById(R.id.tv_mri_title);
		subtitleText = (TextView)headerView.findViewById(R.id.tv_mri_subtitle);
		myAreaLayout = (LinearLayout)headerView.findViewById( R.id.ll_mri_fragment_my_area);
		goodsAreaLayout = (LinearLayout)headerView.findViewById(R.id.ll_mri_fragment_goods_area);
		suggestLayout = (LinearLayout)headerView.findViewById( R.id.ll_mri_fragment_suggest);
		userSex=UserPrefs.getString(getPageContext(),"user_sex");
		if("0".equals(userSex)) {
			talkLayout.setBackground(ContextCompat.getDrawable(getPageContext(),R.drawable.me_apprise_bg_man));
			titleText.setText(R.string.mri_let_men_speak_title);
			subtitleText.setText(R.string.mri_let_men_speak_description);
		}else{
			talkLayout.setBackground(getPageContext().getDrawable(R.drawable.me_apprise_bg_woman));
			titleText.setText(R.string.mri_let_women_speak_title);
			subtitleText.setText(R.string.mri_let_women_speak_description);
		}
		return headerView;
	}

	private void bindListeners() {
		talkLayout.setOnClickListener(this);
		myAreaLayout.setOnClickListener(this);
		goodsAreaLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		// Pull-to-refresh reuses the same request as the first load, so both callbacks in
		// loadCommunityInfo must stop the refresh indicator.
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadCommunityInfo();
			}
		});
	}

	/**
	 * A null list hides the banner completely. An empty list still shows a single placeholder
	 * page.
	 */
	private void showBanners(List<AdvertInfo> bannerObjectList){
		if (bannerObjectList==null){
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		int screenWidth=ScreenUtils.getScreenWidth(getPageContext());
		LinearLayout.LayoutParams banner_params= (LinearLayout.LayoutParams)bannerView.getLayoutParams();
		int bannerMargin= DensityUtils.dip2px(getPageContext(),20);
		// The banner is 20dp narrower than the screen, and its height is two fifths of that width,
		// using integer division. For example, a 1080px screen at density 3 gives 1080 − 60 = 1020
		// wide and 1020*2/5 = 408 high.
		banner_params.width= screenWidth - bannerMargin;
		// 高度为宽度的 2/5
		int bannerWidth = banner_params.width;
		int bannerHeight=bannerWidth*2/5;
		banner_params.height=bannerHeight;
		if (bannerObjectList==null){
			bannerObjectList=new ArrayList<>();
		}
		// An empty list gets one placeholder advert with id "-1", an empty image and link, and
		// type "0", so the carousel always has a page to render.
		if (bannerObjectList.size()==0){
			AdvertInfo advertInfo=new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			advertInfo.setAdvertType("0");//没有跳转地址
			bannerObjectList.add(advertInfo);
		}

		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorRes(R.drawable.red_point, R.drawable.line);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);

		// The click listener receives the same list as the pages, so a page index maps to the
		// matching advert.
		bannerView.setBannerPageClickListener(new AdvertBannerListener(getPageContext(), bannerObjectList));

		bannerView.setPages(bannerObjectList, new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new ThumbnailHolder(2);
			}
		});

		// Auto-scrolling runs only with two or more pages. A single page, real or placeholder,
		// keeps the carousel paused.
		if (bannerObjectList.size()>1) {
			bannerView.start();
		}else{
			bannerView.pause();
		}

	}


	@Override
	public void onClick(View v) {
		// Only the my-area tile checks login and sends signed-out users to LoginActivity. The
		// other tiles open their screens directly.
		switch (v.getId()) {
			case R.id.ll_mri_fragment:
				startActivity(new Intent(getPageContext(), CommunityTalkActivity.class));
				break;
			case R.id.ll_mri_fragment_my_area:
				if (UserPrefs.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), CommunityMyAreaActivity.class));
				} else {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}
				break;
			case R.id.ll_mri_fragment_goods_area:
				startActivity(new Intent(getPageContext(), CommunityGoodsAreaListActivity.class));
				break;
			case R.id.ll_mri_fragment_suggest:
				startActivity(new Intent(getPageContext(), CommunitySuggestListActivity.class));
				break;
		}
	}

	private void loadCommunityInfo(){
		TopicApi.getTopicSetList(
				UserPrefs.getUserIdOrZero(getPageContext()),
				(call, response) -> {
					// The refresh indicator is stopped only if it is showing, because this
					// callback also serves the first load, when no refresh is running.
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					int code = response.code;
					if (code == 100 ) {
						CommunityInfo communityInfo = (CommunityInfo) response.object;
						// The community info is cached before the banner is drawn from its advert
						// list.
						UserPrefs.saveCommunityInfo(getPageContext(), communityInfo);
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						showBanners(communityInfo.getAdvertList());
					} else if (code == 101) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				},
				(call, e) -> {
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				});
	}



	@Override
	protected void initView() {
		// Order matters: the placeholder and header views must exist before bindListeners attaches
		// to them. The LOADING state is then set until onPageLoad's request answers.
		super.initView();
		topViewManager().topView().removeAllViews();
		topViewManager().topView().addView(createEmptyView());
		containerView().addView(createView());

		bindListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		loadCommunityInfo();
	}
}
