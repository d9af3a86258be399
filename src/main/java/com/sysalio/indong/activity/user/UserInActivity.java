/*
 * Shows one activity's detail page and lets the user sign up for it. onPageLoad, which
 * pull-to-refresh also runs, fetches an ActivityInfo. On success it empties the top bar, keeps the
 * price in joinPrice and hands the data to bindActivityData, which fills the banner, web
 * description, counters, sign-up period, rule text and join button. The rule section shares state
 * through ruleMeasured, set after the first height check, and ruleExpanded, flipped by each expand
 * or collapse tap. joinActivity relies on activityInfo from a successful load and, on success,
 * opens UserActivityPayActivity with the order number and joinPrice.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.view.X5WebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.ThumbnailHolder;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ActivityInfo;
import com.sysalio.indong.model.AdvertInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 活动详情界面 </p>
 */
public class UserInActivity extends BaseRefreshActivity implements View.OnClickListener {
	/** 返回键 */
	private ImageView backButton;
	/** 轮播图 */
	private BannerView banner;
	/**
	 * Pictures from the latest banner load; the single page-change listener reads this list's
	 * size, so the "n/total" text follows refreshes.
	 */
	private List<AdvertInfo> bannerImages;
	/**
	 * Set once the page-change listener is registered, so later loads reuse that listener instead
	 * of stacking another.
	 */
	private boolean bannerPageListenerAdded;
	/** 轮播图指示器 */
	private TextView pageIndicator;
	/** 标题 */
	private TextView titleText;
	/** 已报名 */
	private TextView signedNumText;
	/** 已完成 */
	private TextView finishedNumText;
	/** 活动时间 */
	private TextView signUpTimeText;
	/** 底部layout */
	private LinearLayout bottomBar;
	/** 展开收起layout */
	private FrameLayout ruleContainer;
	/** 展开所有规则 */
	private TextView ruleText;
	/** 收起规则 */
	private TextView ruleTextCollapsed;
	/** 展开按钮 */
	private ImageView expandButton;
	/** 收起按钮 */
	private ImageView collapseButton;
	/** 活动内容 */
	private X5WebView descriptionWebView;
	/** 底部报名按钮 */
	private TextView joinButton;

	/**
	 * Set only by a code-100 load; bindActivityData and joinActivity both read it.
	 */
	private ActivityInfo activityInfo;

	/** 标记规则文本是否已完成首次测量，防止预绘制监听器重复判断 */
	private boolean ruleMeasured = false;
	/** 追踪展开/收起状态，供点击事件使用 */
	private boolean ruleExpanded = true;
	/** 报名金额 */
	private String joinPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.activity_info);
		containerView().addView(createContentView());
		bindClickListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		addRequestCallToMap("activityInfo", ApiRequests.getActivityInfo(userID, (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			if (100 == response.code) {
				// Empties the top bar once data arrives; nothing in this class refills it, so
				// later loads leave it empty.
				topViewManager().topView().removeAllViews();
				activityInfo = (ActivityInfo) response.object;
				// joinPrice is what joinActivity later passes to the payment screen as totalPrice.
				joinPrice = activityInfo.getJoinPrice();
				bindActivityData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
			}
		}, (call, ex) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			RequestErrorHandler.handleFailure(getPageContext(), call);
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		collapseButton.setOnClickListener(this);
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	/**
	 * 绑定活动数据到控件
	 */
	private void bindActivityData() {
		setupBanner(activityInfo.getGalleryList());
		loadDescription(descriptionWebView, activityInfo.getActivityDescUrl());
		titleText.setText(activityInfo.getActivityTitle());
		signedNumText.setText(String.format(getPageContext().getString(R.string.activity_signed_num), activityInfo.getAlreadySignNum()));
		finishedNumText.setText(String.format(getPageContext().getString(R.string.activity_finished_num), activityInfo.getAlreadyFinishNum()));
		// The sign-up period is the start and end joined by "~" before being put into the format
		// string.
		signUpTimeText.setText(String.format(getPageContext().getString(R.string.sign_up_time), activityInfo.getSignUpStartTime() + "~" + activityInfo.getSignUpEndTime()));
		ruleText.setText(activityInfo.getActivityRule());
		// Both rule views get the same text; which one stays visible is decided after layout, when
		// their heights can be compared.
		ruleTextCollapsed.setText(activityInfo.getActivityRule());
		// 等布局完成后判断是否需要展开收起按钮
		ruleContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, and ruleMeasured stops any later listener
				// from rechecking. So the height check runs once per activity, even though each
				// refresh registers a new listener.
				ruleContainer.getViewTreeObserver().removeOnPreDrawListener(this);
				if (ruleMeasured) {
					return true;
				}
				boolean needExpand = updateRuleVisibility(ruleText, ruleTextCollapsed);
				if (needExpand) {
					expandButton.setVisibility(View.VISIBLE);
				} else {
					expandButton.setVisibility(View.GONE);
				}
				ruleMeasured = true;
				// Returning true lets the current frame draw.
				return true;
			}
		});
		// "0" shows the price on the button. Otherwise, states "1" and "2" disable it with their
		// own text, and any other state leaves the button as it was. Nothing here re-enables the
		// button.
		if ("0".equals(activityInfo.getIsJoin())) {
			joinButton.setText(String.format(getPageContext().getString(R.string.join_and_pay), activityInfo.getJoinPrice()));
		} else {
			if ("1".equals(activityInfo.getActivityState())) {
				joinButton.setText(R.string.activity_out_time);
				joinButton.setEnabled(false);
			} else if ("2".equals(activityInfo.getActivityState())) {
				joinButton.setText(R.string.already_full);
				joinButton.setEnabled(false);
			}
		}
	}

	/**
	 * 创建主布局
	 */
	private View createContentView() {
		View contentView = View.inflate(this.getPageContext(), R.layout.activity_user_in, null);
		// 最外层布局
		FrameLayout frameLayout = getViewByID(contentView, R.id.fl_content);
		// 返回键
		backButton = getViewByID(contentView, R.id.iv_back);
		// 轮播图
		banner = getViewByID(contentView, R.id.banner);
		// 轮播图指示器
		pageIndicator = getViewByID(contentView, R.id.tv_activity_tag);
		// 标题
		titleText = getViewByID(contentView, R.id.tv_title);
		// 已报名
		signedNumText = getViewByID(contentView, R.id.tv_sign_up_num);
		// 已完成
		finishedNumText = getViewByID(contentView, R.id.tv_finished_num);
		// 活动时间
		signUpTimeText = getViewByID(contentView, R.id.tv_time);
		// 底部右上
		ImageView bottomRightTopImage = getViewByID(contentView, R.id.iv_jc_qz);
		// 底部右下
		ImageView bottomRightBottomImage = getViewByID(contentView, R.id.iv_jc_qz_bo);
		// 底部layout
		bottomBar = getViewByID(contentView, R.id.ll_bottom);
		// 展开收起layout
		ruleContainer = getViewByID(contentView, R.id.fl_container);
		// 展开所有规则
		ruleText = getViewByID(contentView, R.id.tv_exp_unfolded);
		// 收起规则
		ruleTextCollapsed = getViewByID(contentView, R.id.tv_exp_folded);
		// 展开按钮
		expandButton = getViewByID(contentView, R.id.iv_more);
		// 收起按钮
		collapseButton = getViewByID(contentView, R.id.iv_close);
		// 右上
		ImageView topRightImage = getViewByID(contentView, R.id.iv_r_t_jc_qz);
		// 右下
		ImageView topRightBottomImage = getViewByID(contentView, R.id.iv_r_b_jc_qz);
		// 底部内容
		descriptionWebView = getViewByID(contentView, R.id.wv_introduction);
		// 底部报名按钮
		joinButton = getViewByID(contentView, R.id.tv_join_up);
		// 默认显示展开按钮
		expandButton.setVisibility(View.VISIBLE);
		// 分男女设置背景
		if ("0".equals(UserPrefs.getSex(getPageContext()))) {
			// Sex "0" picks the man backgrounds for the page, time badge, join button and bottom
			// bar, and any other value picks the woman set. The four decoration images get the
			// same drawables in both branches.
			frameLayout.setBackgroundResource(R.drawable.sign_up_hole_man_bj);
			signUpTimeText.setBackgroundResource(R.drawable.sign_up_time_man_bj);
			bottomRightTopImage.setImageResource(R.drawable.man_right_top_jc_qz);
			bottomRightBottomImage.setImageResource(R.drawable.man_bottom_jc_qz);
			topRightImage.setImageResource(R.drawable.man_right_top_jc_qz);
			topRightBottomImage.setImageResource(R.drawable.man_bottom_jc_qz);
			joinButton.setBackgroundResource(R.drawable.sign_up_state_bg_man);
			bottomBar.setBackgroundResource(R.drawable.bottom_bj_man);
		} else {
			frameLayout.setBackgroundResource(R.drawable.sign_up_hole_woman_bj);
			signUpTimeText.setBackgroundResource(R.drawable.sign_up_time_woman_bj);
			bottomRightTopImage.setImageResource(R.drawable.man_right_top_jc_qz);
			bottomRightBottomImage.setImageResource(R.drawable.man_bottom_jc_qz);
			topRightImage.setImageResource(R.drawable.man_right_top_jc_qz);
			topRightBottomImage.setImageResource(R.drawable.man_bottom_jc_qz);
			joinButton.setBackgroundResource(R.drawable.sign_up_state_bg_woman);
			bottomBar.setBackgroundResource(R.drawable.bottom_bj_woman);
		}
		return contentView;
	}

	/**
	 * 比较两个规则文本的高度，后者更高时显示前者、隐藏后者，否则相反
	 *
	 * @return true 表示后者更高，需要显示展开按钮
	 */
	private boolean updateRuleVisibility(TextView ruleText, TextView ruleTextCollapsed) {
		// Heights are the laid-out values read at pre-draw. Example: unfolded 120px and folded
		// 300px gives 300 > 120, so ruleText shows, the folded view hides, and true makes the
		// expand button visible. Equal heights, or both 0, return false and show the folded view.
		int height = ruleText.getHeight();
		if (ruleTextCollapsed.getHeight() > height) {
			ruleText.setVisibility(View.VISIBLE);
			ruleTextCollapsed.setVisibility(View.GONE);
			return true;
		} else {
			ruleText.setVisibility(View.GONE);
			ruleTextCollapsed.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * <p>加载活动详情网页</p>
	 */
	protected void loadDescription(X5WebView web, String contentUrl) {
		// 透明背景
		web.setBackgroundColor(0);
		// 开启硬件加速
		this.baseSetWindow();
		// The window flag is set before loading so the page renders with hardware acceleration;
		// baseSetWindow swallows any exception from setFlags.
		web.loadUrl(contentUrl);
		// The chrome client only forwards progress to the default handling.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(web, newProgress);
			}

		});
	}

	/**
	 * <p>为窗口开启硬件加速</p>
	 */
	private void baseSetWindow() {
		try {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		} catch (Exception e) {
		}
	}

	/**
	 * <p>初始化广告轮播</p>
	 */
	private void setupBanner(List<AdvertInfo> pictureInfoList) {
		if (null == pictureInfoList || 0 == pictureInfoList.size()) {
			banner.setVisibility(View.GONE);
		} else {
			banner.setVisibility(View.VISIBLE);
			// The banner width is the screen width less 26dp, and its height is half of that: a
			// 1080px screen at density 3 gives 1080 − 78 = 1002 by 501.
			int screenWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 26f);
			int screenHeight = screenWidth / 2;
			FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
			banner.setLayoutParams(headerLayoutParams);
			if (null == pictureInfoList) {
				pictureInfoList = new ArrayList<>();
			}
			if (0 == pictureInfoList.size()) {
				AdvertInfo pictureInfo = new AdvertInfo();
				pictureInfo.setKeyID("-1");
				pictureInfo.setBigImg("");
				pictureInfo.setLinkUrl("");
				pictureInfoList.add(pictureInfo);
			}
			final List<AdvertInfo> images = pictureInfoList;
			// The indicator starts at "1/" plus the picture count, for example "1/4".
			pageIndicator.setText("1/" + images.size());
			banner.setIndicatorVisible(true);
			banner.setIndicatorRes(R.drawable.ic_dot_selected,
					R.drawable.ic_yuan_dian);
			banner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
			// 设置适配器
			banner.setPages(images, new com.zenvirix.customview.banner.holder.BannerHolderCreator() {
				@Override
				public com.zenvirix.customview.banner.holder.BannerViewHolder createViewHolder() {
					return new ThumbnailHolder(9);
				}
			});
			// The one page listener reads the latest pictures from this field, so a refresh neither
			// adds another listener nor leaves the total stale.
			bannerImages = images;
			if (!bannerPageListenerAdded) {
				bannerPageListenerAdded = true;
				banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pos) {
						pageIndicator.setText((pos + 1) + "/" + bannerImages.size());
					}


					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
			}
			// Autoplay starts only with two or more pictures; a single picture is paused so the
			// banner stays still.
			if (images.size() > 1) {
				//大于1开始播放
				banner.start();
			} else {
				//否则停止
				banner.pause();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// 返回键
				finish();
				break;
			case R.id.tv_join_up:
				// 报名
				joinActivity();
				break;
			// iv_more and iv_close run the same swap: they pick views from ruleExpanded and then
			// flip it, differing only in which button becomes visible. With ruleExpanded starting
			// true, a first tap on iv_more shows ruleTextCollapsed and sets it to false. The
			// following iv_close tap shows ruleText and sets it back to true.
			case R.id.iv_more:
				// 展开
				if (ruleExpanded) {
					ruleText.setVisibility(View.GONE);
					ruleTextCollapsed.setVisibility(View.VISIBLE);
				} else {
					ruleText.setVisibility(View.VISIBLE);
					ruleTextCollapsed.setVisibility(View.GONE);
				}
				collapseButton.setVisibility(View.VISIBLE);
				expandButton.setVisibility(View.GONE);
				ruleExpanded = !ruleExpanded;
				break;
			case R.id.iv_close:
				// 收起
				if (ruleExpanded) {
					ruleText.setVisibility(View.GONE);
					ruleTextCollapsed.setVisibility(View.VISIBLE);
				} else {
					ruleText.setVisibility(View.VISIBLE);
					ruleTextCollapsed.setVisibility(View.GONE);
				}
				collapseButton.setVisibility(View.GONE);
				expandButton.setVisibility(View.VISIBLE);
				ruleExpanded = !ruleExpanded;
				break;
			default:
				break;
		}
	}

	/**
	 * 用户报名活动
	 */
	private void joinActivity() {
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_now, false);
		// Reads activityInfo, so this request needs a prior successful load.
		addRequestCallToMap("userJoinActivityAdd", ApiRequests.joinActivity(userID, activityInfo.getActivityID(), (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			if (response.code == 100) {
				ActivityInfo orderInfo = (ActivityInfo) response.object;
				// 成功了，跳转到支付界面
				Intent intent = new Intent(getPageContext(), UserActivityPayActivity.class);
				// The payment screen gets the returned order number and joinPrice from the last
				// load, under the keys "orderSn" and "totalPrice".
				intent.putExtra("orderSn", orderInfo.getOrderSN());
				intent.putExtra("totalPrice", joinPrice);
				startActivity(intent);
			} else {
				// Any other code only shows the server message and stays on this page.
				ToastUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, ex) -> {
			RequestErrorHandler.handleFailure(getPageContext(), call);
		}));
	}
}
