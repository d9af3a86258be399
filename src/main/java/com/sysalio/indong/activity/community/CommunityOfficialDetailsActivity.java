/*
 * Shows one official topic: a header bar, an image banner, the content and a goods block, with two
 * comment-list fragments in a ViewPager underneath. onPageLoad fetches the topic by the "topicID"
 * extra; on code 100 it stores the result in topicInfo and calls bindData. On the first bind,
 * bindData also builds the header and bottom bar, so their click handlers can rely on topicInfo
 * being set. Praise, collect and comment requests update topicInfo and the views from the server
 * reply. A ToggleHolder event from EventBus with a true flag closes the comment popup and reloads
 * the topic.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.fragment.community.CommunityCommentFragment;
import com.sysalio.indong.goodspec.CommentPopup;
import com.sysalio.indong.goodspec.TopicMorePopupWindow;
import com.sysalio.indong.helper.CommentGalleryBannerListener;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.ThumbnailHolder;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.model.GoodsCommentGallery;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import app.ui.adapter.FragmentListAdapter;
import app.ui.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>Title: CommunityOfficialDetailsActivity</p>
 * <p>Description: 圈子-官方话题详情</p>
 */
public class CommunityOfficialDetailsActivity extends BaseRefreshActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private ImageView backView;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView viewNumView;
	private TextView levelNameView;
	private ImageView moreView;
	private FrameLayout levelLayout;
	/**
	 * Also serves as the "header already built" marker: bindData creates the title view only while
	 * this is null.
	 */
	private View headerView;

	private BannerView bannerView;
	/**
	 * Current banner list. The single banner page listener reads its size, so a rebind with a new
	 * list updates the indicator total.
	 */
	private List<GoodsCommentGallery> galleryList;
	/**
	 * Makes sure the banner page listener is added only once, however many times bindData runs.
	 */
	private boolean bannerPageListenerAdded;
	private TextView pageIndicatorView;
	private TextView contentView;
	private TextView addTimeView;

	/**
	 * Sort flag for the comment lists, toggled between "0" and "1" by img_sdc_collect and passed
	 * to setSortType.
	 */
	private String collectFlag = "0";
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private CommentPopup commentPopup;

	// 商品布局
	private ImageView goodsImageView;
	private TextView goodsNameView;
	private TextView goodsPriceView;
	private LinearLayout topicTypeLayout;

	private TextView commentButton;
	private TextView commentNumView;
	private TextView praiseView;
	private TextView shareButton;

	private ImageView collectView;
	private AppBarLayout appBarLayout;

	private String topicId;
	/**
	 * Like headerView, non-null only after createBottomBar, which keeps the bottom bar from being
	 * added twice on refresh.
	 */
	private View bottomView;
	/**
	 * Replaced on every successful load. Header and bottom-bar clicks read it, and those views
	 * exist only after bindData, which runs after this is set.
	 */
	private CommunityInfo topicInfo;

	private View createTitleView() {
		// The chained assignment also stores the view in headerView, which bindData checks.
		View returnView = headerView = View.inflate(getPageContext(),
				R.layout.activity_community_topic_details_title, null);
		backView = getViewByID(returnView,R.id.iv_ctdt_back);
		avatarView = getViewByID(returnView,R.id.iv_ctdt_avatar);
		nicknameView = getViewByID(returnView,R.id.tv_ctdt_nickname);
		viewNumView = getViewByID(returnView,R.id.tv_ctdt_view_num);
		levelNameView = getViewByID(returnView,R.id.tv_ctdt_send_duration);
		moreView = getViewByID(returnView,R.id.iv_ctdt_more);
		levelLayout = getViewByID(returnView,R.id.fl_levelNameLayout);
		backView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		return returnView;
	}

	/**
	 * <p>Description: 初始化fragmentViewPage</p>
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		// i runs 1..2, so the pages get marks "1" and "2". Both carry topicId, so onCreate must
		// read topicId before calling this.
		for (int i = 1; i < 3; i++) {
			Fragment fragment = new CommunityCommentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mark", i + "");
			bundle.putString("topicID", topicId);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		updateTabStyle(0);
		tabGroup.check(tabGroup.getChildAt(0).getId());
		// Keeps both comment pages alive, so the sort and scroll state of the hidden page survive
		// tab switches.
		viewPager.setOffscreenPageLimit(fragments.size());
	}

	/**
	 * <p>Description: 创建内容布局</p>
	 */
	private View createContentView() {
		View returnView = View.inflate(getPageContext(),
				R.layout.activity_community_official_details, null);
		bannerView = getViewByID(returnView,R.id.bv_bvLayout);
		pageIndicatorView = getViewByID(returnView,R.id.tv_coi_details_page);
		contentView = getViewByID(returnView,R.id.tv_ctdt_content);
		addTimeView = getViewByID(returnView,R.id.tv_ctdt_addTime);
		tabGroup = getViewByID(returnView,R.id.rg_ctdt);
		viewPager = getViewByID(returnView,R.id.vp_ctdt);
		topicTypeLayout = getViewByID(returnView,R.id.ll_topicTypeLayout);
		goodsNameView = getViewByID(returnView,R.id.tv_ctdt_goods_name);
		goodsPriceView = getViewByID(returnView,R.id.tv_ctdt_market_price);
		goodsImageView = getViewByID(returnView,R.id.iv_goodsImageView);
		collectView = getViewByID(returnView,R.id.img_sdc_collect);
		appBarLayout = getViewByID(returnView,R.id.appBarLayout);
		// 布局完成后为AppBarLayout设置拖动回调
		appBarLayout.post(() -> {
			AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
					((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
			if (behavior != null) {
				behavior.setDragCallback(new OfficialDetailsDragCallback(
						CommunityOfficialDetailsActivity.this));
			}
		});
		return returnView;
	}

	/**
	 * <p>Description: 点赞</p>
	 */
	private void requestPraise() {
		// The progress dialog is dismissed in the success callback before the server message is
		// shown.
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
		addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(topicId, "1", UserPrefs.getUserId(getPageContext()),
				(call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					// Code 100 means success. Both topicInfo and the view take the server's
					// isPraise and praiseNum, so a later click or bindData sees the same state;
					// for example, a reply of isPraise "1" with praiseNum "8" shows 8 with the
					// praised icon.
					if (response.code == 100) {
						String isPraise = JsonUtils.getStringValue(response.result,"isPraise");
						String praiseNum = JsonUtils.getStringValue(response.result,"praiseNum");
						topicInfo.setIsPraise(isPraise);
						topicInfo.setPraiseNum(praiseNum);
						praiseView.setText(praiseNum);
						if ("1".equals(isPraise)) {
							praiseView.setCompoundDrawablesWithIntrinsicBounds(
									R.mipmap.white_praised, 0, 0, 0);
						} else {
							praiseView.setCompoundDrawablesWithIntrinsicBounds(
									R.mipmap.white_no_praised, 0, 0, 0);
						}
					}
				},(call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	/**
	 * <p>Description: 更替选中时的Tab效果</p>
	 */
	private void updateTabStyle(int position) {
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			RadioButton childView = (RadioButton) tabGroup.getChildAt(i);
			if (position == i) {
				childView
						.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				childView.setTextSize(16);
			} else {
				childView
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				childView.setTextSize(13);
			}
		}
	}

	private void bindData() {
		// 添加头部、底部布局
		if (headerView == null) {
			topViewManager().topView().addView(createTitleView());
		}
		if (bottomView == null) {
			createBottomBar();
		}
		// 头像设置
		if ("0".equals(UserPrefs.getString(getPageContext(), "user_sex"))) {
			ImageLoaderUtils.loadHeadImage(getPageContext(), R.drawable.pic_default_circle_f,
					topicInfo.getHeadImg(), avatarView);
		} else {
			ImageLoaderUtils.loadHeadImage(getPageContext(), R.drawable.pic_default_circle_m,
					topicInfo.getHeadImg(), avatarView);
		}
		nicknameView.setText(topicInfo.getNickName());
		// 等级显示
		if (!TextUtils.isEmpty(topicInfo.getLevelName())) {
			levelLayout.setVisibility(View.VISIBLE);
			levelNameView.setText(topicInfo.getLevelName());
		} else {
			levelLayout.setVisibility(View.GONE);
		}
		// 话题类型为3时显示置顶图标及商品布局
		if ("3".equals(topicInfo.getTopicType())) {
			addTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.community_stick,0);
			topicTypeLayout.setVisibility(View.VISIBLE);
		}else {
			addTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0,0);
			topicTypeLayout.setVisibility(View.GONE);
		}
		viewNumView.setText(topicInfo.getViewNum());

		// Only a non-empty gallery reaches initBanner from here; otherwise the banner and its
		// indicator are hidden.
		if (null == topicInfo.getGalleryList()
				|| topicInfo.getGalleryList().size() == 0) {
			bannerView.setVisibility(View.GONE);
			pageIndicatorView.setVisibility(View.GONE);
		} else {
			bannerView.setVisibility(View.VISIBLE);
			pageIndicatorView.setVisibility(View.VISIBLE);
			initBanner(topicInfo.getGalleryList());
		}

		contentView.setText(topicInfo.getTopicContent());
		commentNumView.setText(topicInfo.getCommentNum());
		praiseView.setText(topicInfo.getPraiseNum());
		if (topicInfo.getIsPraise().equals("1")) {
			praiseView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.white_praised, 0, 0, 0);
		} else {
			praiseView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.white_no_praised, 0, 0, 0);
		}
		addTimeView.setText(topicInfo.getAddTime());

		ImageLoaderUtils.loadImage(getPageContext(), R.drawable.pic_default_banner,
				topicInfo.getGoodsImg(), goodsImageView);
		goodsNameView.setText(topicInfo.getGoodsName());
		// The market price is inserted into the R.string.money format string.
		goodsPriceView.setText(String.format(getString(R.string.money),
				topicInfo.getMarketPrice()));
	}

	/**
	 * <p>Description: 收藏/取消收藏</p>
	 */
	private void requestCollect(final String mark) {
		String userID = UserPrefs.getUserId(getPageContext());
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
		// The request carries no mark. mark only decides the local isCollect after code 100, which
		// the more popup reads the next time it opens.
		addRequestCallToMap("addTopicCollectRecord", TopicApi.addTopicCollectRecord(userID,
				topicId, (call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					if (response.code == 100) {
						if ("1".equals(mark)) {
							topicInfo.setIsCollect("1");
						} else {
							topicInfo.setIsCollect("0");
						}
					}
				},(call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	private void requestUserInfo() {
		// Fetches the user's community info and saves it to preferences on code 100. Failure is
		// ignored, and this call is not added to the request map.
		TopicApi.getTopicSetList(UserPrefs.getUserId(getPageContext()), (call1, response) -> {
			if (response.code == 100) {
				CommunityInfo object = (CommunityInfo) response.object;
				UserPrefs.saveCommunityInfo(getPageContext(), object);
			}
		},(call, error) -> {
		});
	}

	/**
	 * <p>
	 * Description:初始化Banner
	 * </p>
	 */
	private void initBanner(List<GoodsCommentGallery> picList) {
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The banner is a square with each side equal to the screen width.
		int bannerHeight = screenWidth;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth, bannerHeight);
		bannerView.setLayoutParams(params);
		if (null == picList) {
			picList = new ArrayList<>();
		}
		// An empty list gets one placeholder item with galleryID "-1" and an empty big image, so
		// the banner always has a page and the indicator reads "1/1".
		if (picList.size() == 0) {
			GoodsCommentGallery model = new GoodsCommentGallery();
			model.setGalleryID("-1");
			model.setBigImg("");
			picList.add(model);
		}
		// The indicator resets to page 1 on every bind; for example, three images show "1/3".
		pageIndicatorView.setText("1/" + picList.size());
		// The single page listener reads the current list from this field, so a rebind updates
		// the indicator total.
		galleryList = picList;
		if (!bannerPageListenerAdded) {
			bannerPageListenerAdded = true;
			bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					pageIndicatorView.setText((position + 1)
							+ "/" + galleryList.size());
				}

				@Override
				public void onPageScrollStateChanged(int position) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			});
		}
		bannerView.setIndicatorVisible(false);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
		bannerView.setPages(picList, new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new ThumbnailHolder(1);
			}
		});
		bannerView.setBannerPageClickListener(new CommentGalleryBannerListener(
				getPageContext(), picList));
		// Auto-play only with two or more pages; a single page, including the placeholder, stays
		// paused.
		if (picList.size() > 1) {
			bannerView.start();
		} else {
			bannerView.pause();
		}
	}

	/**
	 * <p>
	 * Description:创建底部栏
	 * </p>
	 */
	private void createBottomBar() {
		bottomView = View
				.inflate(getPageContext(), R.layout.activity_community_post_bottom_view, null);
		commentButton = getViewByID(bottomView,R.id.tv_cpb_comment);
		commentNumView = getViewByID(bottomView,R.id.tv_cpb_comment_num);
		praiseView = getViewByID(bottomView,R.id.tv_cpb_praise);
		shareButton = getViewByID(bottomView,R.id.tv_cpb_share);
		commentButton.setOnClickListener(this);
		commentNumView.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of the root layout, over the content.
		params.gravity = Gravity.BOTTOM;
		getRootLayout().addView(bottomView, params);
	}

	/**
	 * <p>Description: 将所有受监听事件添加</p>
	 */
	private void setListeners() {
		viewPager.addOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		collectView.setOnClickListener(this);
		// Pull-to-refresh reruns the full load. Both callbacks in onPageLoad end the refresh
		// animation.
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 移除相同的listener
		viewPager.clearOnPageChangeListeners();
		// Same idea as onPageSelected: page listeners are cleared so setCurrentItem does not
		// re-check the tab, then this listener is added back.
		viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
		updateTabStyle(group.indexOfChild(group.findViewById(checkedId)));
		// 重新添加上listener
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ctdt_back:
			finish();
			break;
		case R.id.iv_ctdt_avatar:// 头像跳转到个人首页
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
				intent.putExtra("friendsID", topicInfo.getUserID());
				startActivity(intent);
			}
			break;
		case R.id.iv_ctdt_more:// 更多
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				String userID = UserPrefs.getUserId(getPageContext());
				String isSelf = "1";
				// isSelf is "1" only when the logged-in user wrote the topic. It goes to the popup
				// together with "2" and the current isCollect.
				if (!userID.equals(topicInfo.getUserID())) {
					isSelf = "0";
				}
				final TopicMorePopupWindow morePopup = new TopicMorePopupWindow(getPageContext(), "2",
						topicInfo.getIsCollect(), isSelf);
				if (!morePopup.isShowing()) {
					morePopup.showAtLocation(containerView(),
							Gravity.BOTTOM, 0, 0);
				}

				// Report opens CommunityReportActivity with reportType "1" and this topic's id as
				// keyID.
				morePopup.getReportView().setOnClickListener(v1 -> {
					morePopup.dismiss();
					Intent intent1 = new Intent(getPageContext(), CommunityReportActivity.class);
					intent1.putExtra("reportType", "1");
					intent1.putExtra("keyID", topicId);
					startActivity(intent1);
				});
				morePopup.getCollectView().setOnClickListener(v12 -> {
					morePopup.dismiss();
					// Sends the opposite of the current state: "1" (collected) leads to
					// requestCollect("0"), anything else to requestCollect("1").
					if ("1".equals(topicInfo.getIsCollect())) {
						requestCollect("0");
					} else {
						requestCollect("1");
					}
				});
			}
			break;
		case R.id.img_sdc_collect:// 评论列表排序方式
			// Toggles the flag and its icon, then applies the new sort only to the visible comment
			// page; the other page keeps its previous sort until it is visible when the toggle is
			// used.
			if ("0".equals(collectFlag)) {
				collectFlag = "1";
				collectView.setImageResource(R.mipmap.de_collect);
			} else {
				collectFlag = "0";
				collectView.setImageResource(R.mipmap.de_uncollect);
			}
			((CommunityCommentFragment) fragments.get(viewPager.getCurrentItem()))
					.setSortType(collectFlag);
			break;
		case R.id.tv_cpb_comment:// 评论
		case R.id.tv_cpb_comment_num:
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				// 针对是否可以留言提示
				if ("1".equals(topicInfo.getTopicType())) {
					if ("0".equals(UserPrefs.getString(getPageContext(),
							PreferenceKeys.isAddMinEmpirical))) {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.landlord_back);
						return;
					}
				}else if ("2".equals(topicInfo.getTopicType())) {
					if ("0".equals(UserPrefs.getString(getPageContext(),
							PreferenceKeys.offReplaceMinEmpirical))) {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.landlord_back);
						return;
					}
				}else if ("3".equals(topicInfo.getTopicType())) {
					if ("0".equals(UserPrefs.getString(getPageContext(),
							PreferenceKeys.topicReplaceMinEmpirical))) {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.landlord_back);
						return;
					}
				}
				// The popup is created once and reused, keeping the topicId and topic type it was
				// built with.
				if (commentPopup == null) {
					commentPopup = new CommentPopup(getPageContext(), getSupportFragmentManager(),topicId,topicInfo.getTopicType());
				}
				commentPopup.showAtLocation(getRootLayout(),
						Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_cpb_praise:// 点赞
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				requestPraise();
			}
			break;
		case R.id.tv_cpb_share:// 分享
			if (!UserPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(this);
				// The share carries a local image path from PictureUtils.newPhotoPath plus the
				// topic's share title, description and link.
				shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
				shareInfo.setShareTitle(topicInfo.getShareTitle());
				shareInfo.setShareDesc(topicInfo.getShareContent());
				shareInfo.setLinkUrl(topicInfo
						.getTopicShareUrl());
				ShareDialogHelper.showShareDialog(getPageContext(), getRootLayout(), shareInfo);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().topView().removeAllViews();
		// The guard avoids a second registration; onDestroy unregisters with the same check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Must be read before initFragments, which copies topicId into each fragment's arguments.
		topicId = getIntent().getStringExtra("topicID");
		getIntent().getStringExtra("mark");
		containerView().addView(createContentView());
		setListeners();
		initFragments();
		// The LOADING state stays until the getTopicInfo callback switches it to SUCCESS, NODATA
		// or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(tabGroup.getChildAt(arg0).getId());
		updateTabStyle(arg0);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onPageLoad() {
		// 获取并保存用户信息
		requestUserInfo();
		addRequestCallToMap("getTopicInfo", TopicApi.getTopicInfo(topicId,
				UserPrefs.getUserId(getPageContext()), (call, response) -> {
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					int code = response.code;
					// Code 100 binds the topic, 101 shows the no-data state, and any other code or
					// a network failure shows FAILED. Each path first ends a running refresh.
					if (code == 100) {
						topicInfo = (CommunityInfo) response.object;
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						bindData();
					} else if (code == 101) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				},(call, error) -> {
					if (getRefreshLayout().isRefreshing()) {
						getRefreshLayout().finishRefresh();
					}
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}

	@Subscribe
	public void receiveSticky(ToggleHolder holder) {
		if (holder.getFlag()) {
			if (commentPopup != null) {
				commentPopup.dismiss();
				onPageLoad();
			}
		}
	}
}
