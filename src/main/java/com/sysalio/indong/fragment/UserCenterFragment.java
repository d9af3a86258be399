/*
 * Builds the personal-center screen by inflating a header layout into the base loading fragment
 * and filling it from the user-center API. The header's views are stored in fields by
 * createHeaderView. They are then used by setupDefaultState, setClickListeners and bindUserInfo,
 * so initView must inflate the header before calling the other two. Each response with code 100 is
 * stored in userInfo, bound to the views and saved to preferences. A reload happens on every
 * onResume, whenever the fragment is un-hidden, and on pull-to-refresh. Clicks on the header and
 * on the service grid open other activities, and most of them send a logged-out user to
 * LoginActivity first.
 */
package com.sysalio.indong.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.VersionCompare;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.activity.merchant.MallOrderActivity;
import com.sysalio.indong.activity.user.UserCollectionActivity;
import com.sysalio.indong.activity.user.UserExperienceActivity;
import com.sysalio.indong.activity.user.UserFansActivity;
import com.sysalio.indong.activity.user.UserFemaleMemberActivity;
import com.sysalio.indong.activity.user.UserFollowActivity;
import com.sysalio.indong.activity.user.UserHealthManagerSetActivity;
import com.sysalio.indong.activity.user.UserInActivity;
import com.sysalio.indong.activity.user.UserInMoneyActivity;
import com.sysalio.indong.activity.user.UserInvitationActivity;
import com.sysalio.indong.activity.user.UserLevelCenterActivity;
import com.sysalio.indong.activity.user.UserMedalActivity;
import com.sysalio.indong.activity.user.UserMemberActivity;
import com.sysalio.indong.activity.user.UserNewsActivity;
import com.sysalio.indong.activity.user.UserPersonInfoActivity;
import com.sysalio.indong.activity.user.UserPostActivity;
import com.sysalio.indong.activity.user.UserSetActivity;
import com.sysalio.indong.activity.user.UserTrainRecordActivity;
import com.sysalio.indong.activity.user.UserTrainStatisticsActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.UserServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:个人中心fragment
 */
public class UserCenterFragment extends com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment implements View.OnClickListener {

	/**
	 * Null until the first response with code 100 arrives. bindUserInfo assumes it is set, and the
	 * income click checks it before reading the balance.
	 */
	private UserInfo userInfo;
	private LinearLayout orderAllLayout;
	private FrameLayout unpaidLayout;
	private FrameLayout unreceivedLayout;
	private FrameLayout uncommentedLayout;
	private FrameLayout refundLayout;
	private TextView unpaidNum;
	private TextView unreceivedNum;
	private TextView uncommentedNum;
	private TextView refundNum;
	private TextView collectionNum;
	private TextView fansNum;
	private TextView followNum;
	private TextView nickName;
	private TextView accountId;
	private TextView memberJoinText;
	private TextView memberRenewText;
	private TextView topicNum;
	private TextView inCoinNum;
	private TextView levelName;
	private TextView newsBadge;
	private TextView loginText;
	private TextView stageHintText;
	private ImageView settingButton;
	private ImageView stageIcon;
	private ImageView maleAvatar;
	private ImageView femaleAvatar;
	private LinearLayout collectionLayout;
	private LinearLayout fansLayout;
	private LinearLayout followLayout;
	private LinearLayout postLayout;
	private LinearLayout levelLayout;
	private LinearLayout incomeLayout;
	private FrameLayout newsLayout;

	/**
	 * Filled from serviceList. Item clicks are resolved through that list by position.
	 */
	private HHAtMostGridView serviceGrid;
	/**
	 * Rebuilt by setupServiceGrid, and its order matches what the adapter shows. The click
	 * listener reads entries by position, so the list must not change after the adapter gets it.
	 */
	private List<UserServiceInfo> serviceList;

	@Override
	protected void initView() {
		// Runs the base class setup first, which provides topViewManager and containerView used
		// below.
		super.initView();
		//不需要标题栏
		topViewManager().topView().removeAllViews();
		//添加自己的布局
		containerView().addView(createHeaderView());

		//显示用户信息
		setupDefaultState();
		//点击事件
		setClickListeners();
	}

	/**
	 * Left empty. Data is loaded from onResume, onHiddenChanged and the refresh listener instead.
	 */
	@Override
	protected void onPageLoad() {

	}

	/**
	 * Builds the service grid, then shows placeholder values only when no one is logged in. A
	 * stored sex of exactly "0" shows the male avatar; any other value, including null, shows the
	 * female one. When logged in, the views keep their layout defaults until loadUserInfo binds
	 * real data.
	 */
	private void setupDefaultState() {
		setupServiceGrid();
		if (!UserPrefs.isLoggedIn(getPageContext())) {
			if ("0".equals(UserPrefs.getSex(getPageContext()))) {
				maleAvatar.setVisibility(View.VISIBLE);
				femaleAvatar.setVisibility(View.GONE);
			} else {
				femaleAvatar.setVisibility(View.VISIBLE);
				maleAvatar.setVisibility(View.GONE);
			}
			nickName.setVisibility(View.GONE);
			accountId.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
			topicNum.setText("0");
			followNum.setText("0");
			fansNum.setText("0");
			collectionNum.setText("0");
			inCoinNum.setText("0");
			levelName.setText("LV.0");
		}
	}

	/**
	 * Every header view that can be clicked is routed to onClick, which switches on the view ID.
	 */
	private void setClickListeners() {
		loginText.setOnClickListener(this);
		maleAvatar.setOnClickListener(this);
		femaleAvatar.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		postLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		memberJoinText.setOnClickListener(this);
		memberRenewText.setOnClickListener(this);
		unpaidLayout.setOnClickListener(this);
		unreceivedLayout.setOnClickListener(this);
		uncommentedLayout.setOnClickListener(this);
		refundLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		incomeLayout.setOnClickListener(this);
		orderAllLayout.setOnClickListener(this);
		// Pull-to-refresh reuses loadUserInfo. Both of its callbacks stop the refresh animation.
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadUserInfo();
			}
		});
	}

	/**
	 * The lint suppression covers inflating with a null parent. The root view is added to the
	 * container afterwards by initView.
	 */
	@SuppressLint("InflateParams")
	private View createHeaderView() {
		// With a null root the view is not attached here; initView attaches it by calling addView.
		View headerView = View.inflate(getPageContext(), R.layout.fragment_user_center, null);

		stageIcon = getViewByID(headerView, R.id.iv_center_icon);
		maleAvatar = getViewByID(headerView, R.id.iv_male_avatar);
		femaleAvatar = getViewByID(headerView, R.id.iv_female_avatar);
		loginText = getViewByID(headerView, R.id.tv_login);
		nickName = getViewByID(headerView, R.id.tv_nickname);
		accountId = getViewByID(headerView, R.id.tv_id);
		settingButton = getViewByID(headerView, R.id.iv_setting);
		newsLayout = getViewByID(headerView, R.id.fl_news);
		newsBadge = getViewByID(headerView, R.id.tv_news_badge);
		postLayout = getViewByID(headerView, R.id.ll_post);
		topicNum = getViewByID(headerView, R.id.tv_post_num);
		followLayout = getViewByID(headerView, R.id.ll_focus);
		followNum = getViewByID(headerView, R.id.tv_follow_num);
		fansLayout = getViewByID(headerView, R.id.ll_fans);
		fansNum = getViewByID(headerView, R.id.tv_fans_num);
		collectionLayout = getViewByID(headerView, R.id.ll_collection);
		collectionNum = getViewByID(headerView, R.id.tv_collected_num);
		stageHintText = getViewByID(headerView, R.id.tv_stage);
		memberJoinText = getViewByID(headerView, R.id.tv_member_join);
		memberRenewText = getViewByID(headerView, R.id.tv_member_renew);
		orderAllLayout = getViewByID(headerView, R.id.ll_orders);
		unpaidLayout = getViewByID(headerView, R.id.fl_unpaid);
		unpaidNum = getViewByID(headerView, R.id.tv_unpaid);
		unreceivedLayout = getViewByID(headerView, R.id.fl_unreceived);
		unreceivedNum = getViewByID(headerView, R.id.tv_unreceived);
		uncommentedLayout = getViewByID(headerView, R.id.fl_uncommented);
		uncommentedNum = getViewByID(headerView, R.id.tv_uncommented);
		refundLayout = getViewByID(headerView, R.id.fl_refund);
		refundNum = getViewByID(headerView, R.id.tv_refund);
		levelLayout = getViewByID(headerView, R.id.ll_level);
		levelName = getViewByID(headerView, R.id.tv_level);
		incomeLayout = getViewByID(headerView, R.id.ll_income);
		inCoinNum = getViewByID(headerView, R.id.tv_income);
		serviceGrid = getViewByID(headerView, R.id.gv_service);
		return headerView;
	}

	/**
	 * Requests the user-center data for the stored user ID, or zero. Both callbacks stop a running
	 * refresh, so the spinner also stops on a failed request or on a response whose code isn't
	 * 100. Only code 100 replaces userInfo, rebinds the views, saves the details and marks the
	 * load state as successful. On failure the screen keeps whatever it last showed.
	 */
	private void loadUserInfo() {
		ApiRequests.getUserCenter(UserPrefs.getUserIdOrZero(getPageContext()), (call, rootInfo) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			if (100 == rootInfo.code) {
				userInfo = (UserInfo) rootInfo.object;
				// Binding happens before saving, and bindUserInfo reads the fresh userInfo field
				// assigned just above.
				bindUserInfo();
				UserPrefs.saveUserDetail(getPageContext(), userInfo);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (call, throwable) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
		});
	}

	/**
	 * Requires a non-null userInfo; it is only called after a response with code 100. The first
	 * branch follows the stored login state. The later avatar and stage logic uses the sex from
	 * the response rather than preferences, so the avatar chosen here can be switched below.
	 */
	private void bindUserInfo() {
		if (!UserPrefs.isLoggedIn(getPageContext())) {
			if ("0".equals(UserPrefs.getSex(getPageContext()))) {
				maleAvatar.setVisibility(View.VISIBLE);
				femaleAvatar.setVisibility(View.GONE);
			} else {
				femaleAvatar.setVisibility(View.VISIBLE);
				maleAvatar.setVisibility(View.GONE);
			}
			nickName.setVisibility(View.GONE);
			accountId.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
			// These zero placeholders are overwritten further down by the response's counts. In
			// the logged-out case, only the visibility changes made here last.
			topicNum.setText("0");
			followNum.setText("0");
			fansNum.setText("0");
			collectionNum.setText("0");
			inCoinNum.setText("0");
			levelName.setText("LV.0");
		} else {
			loginText.setVisibility(View.GONE);
			nickName.setVisibility(View.VISIBLE);
			accountId.setVisibility(View.VISIBLE);
		}
		// Male users have three stage-day fields. The join prompt appears only when all three
		// equal "0". For example, basic "0", promotion "3" and strengthening "0" shows the stage
		// icon and the renew text instead.
		if ("0".equals(userInfo.getSex())) {
			maleAvatar.setVisibility(View.VISIBLE);
			femaleAvatar.setVisibility(View.GONE);
			// Loads the head image into the visible avatar, using the male drawable as the
			// placeholder image.
			ImageLoaderUtils.loadImage(getPageContext(),R.drawable.icon_male_head,
					userInfo.getHeadImg(), maleAvatar);

			if ("0".equals(userInfo.getBasicStageDay()) && "0".equals(userInfo.getPromotionStageDay()) && "0".equals(userInfo.getStrengtheningStageDay())) {
				// INVISIBLE rather than GONE keeps the icon's space in the layout while the hint
				// text is shown.
				stageIcon.setVisibility(View.INVISIBLE);
				stageHintText.setVisibility(View.VISIBLE);
				memberJoinText.setVisibility(View.VISIBLE);
				memberRenewText.setVisibility(View.GONE);
			} else {
				stageIcon.setVisibility(View.VISIBLE);
				stageHintText.setVisibility(View.INVISIBLE);
				memberJoinText.setVisibility(View.GONE);
				memberRenewText.setVisibility(View.VISIBLE);
			}
		} else {
			femaleAvatar.setVisibility(View.VISIBLE);
			maleAvatar.setVisibility(View.GONE);
			ImageLoaderUtils.loadImage(getPageContext(),R.drawable.icon_female_head,
					userInfo.getHeadImg(), femaleAvatar);

			// Female users use the single girls-day field. A value of exactly "0" shows the join
			// prompt; anything else shows the renew text.
			if ("0".equals(userInfo.getGirlsDay())) {
				stageIcon.setVisibility(View.INVISIBLE);
				stageHintText.setVisibility(View.VISIBLE);
				memberJoinText.setVisibility(View.VISIBLE);
				memberRenewText.setVisibility(View.GONE);
			} else {
				stageIcon.setVisibility(View.VISIBLE);
				stageHintText.setVisibility(View.INVISIBLE);
				memberJoinText.setVisibility(View.GONE);
				memberRenewText.setVisibility(View.VISIBLE);
			}
		}
		// Any value other than exactly "0" shows the badge. The value must then be an integer
		// string, because parseInt throws otherwise. Counts above 99 are capped for display: "150"
		// shows "99+", and "7" shows "7".
		if (!"0".equals(userInfo.getInfoNum())) {
			newsBadge.setVisibility(View.VISIBLE);
			if (Integer.parseInt(userInfo.getInfoNum()) > 99) {
				newsBadge.setText("99+");
			} else {
				newsBadge.setText(userInfo.getInfoNum());
			}
		} else {
			newsBadge.setVisibility(View.GONE);
		}

		// The four order-status counters follow the same rule as the news badge. An exact "0"
		// hides the badge, a value above 99 shows "99+", and anything else shows the number as it
		// is.
		if (!"0".equals(userInfo.getNoPayNum())) {
			unpaidNum.setVisibility(View.VISIBLE);
			if (Integer.parseInt(userInfo.getNoPayNum()) > 99) {
				unpaidNum.setText("99+");
			} else {
				unpaidNum.setText(userInfo.getNoPayNum());
			}
		} else {
			unpaidNum.setVisibility(View.GONE);
		}
		if (!"0".equals(userInfo.getNoReciveNum())) {
			unreceivedNum.setVisibility(View.VISIBLE);
			if (Integer.parseInt(userInfo.getNoReciveNum()) > 99) {
				unreceivedNum.setText("99+");
			} else {
				unreceivedNum.setText(userInfo.getNoReciveNum());
			}
		} else {
			unreceivedNum.setVisibility(View.GONE);
		}
		if (!"0".equals(userInfo.getNoCommentNum())) {
			uncommentedNum.setVisibility(View.VISIBLE);
			if (Integer.parseInt(userInfo.getNoCommentNum()) > 99) {
				uncommentedNum.setText("99+");
			} else {
				uncommentedNum.setText(userInfo.getNoCommentNum());
			}
		} else {
			uncommentedNum.setVisibility(View.GONE);
		}
		if (!"0".equals(userInfo.getRefundNum())) {
			refundNum.setVisibility(View.VISIBLE);
			if (Integer.parseInt(userInfo.getRefundNum()) > 99) {
				refundNum.setText("99+");
			} else {
				refundNum.setText(userInfo.getRefundNum());
			}
		} else {
			refundNum.setVisibility(View.GONE);
		}
		//昵称
		nickName.setText(userInfo.getNickName());
		//账号ID
		accountId.setText(String.format(getPageContext().getString(R.string.user_center_id), userInfo.getAccountID()));
		//长按复制
		accountId.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClipboardManager clipboard = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
				//创建一个新的文本clip对象
				ClipData clip = ClipData.newPlainText("Label",userInfo.getAccountID());
				//把clip对象放在剪贴板中
				clipboard.setPrimaryClip(clip);
				ToastUtils.getInstance().showToast(getPageContext(),getPageContext().getString(R.string.huahan_copy_success));
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		//帖子数
		topicNum.setText(userInfo.getTopicNum());
		//关注数
		followNum.setText(userInfo.getConcernsNum());
		//粉丝数
		fansNum.setText(userInfo.getFansNum());
		//收藏数
		collectionNum.setText(userInfo.getCollectNum());
		//会员等级
		if (TextUtils.isEmpty(userInfo.getLevelName())) {
			levelName.setText("LV.0");
		} else {
			levelName.setText(userInfo.getLevelName());
		}
		//账户余额
		if ("0".equals(userInfo.getInCoin())) {
			inCoinNum.setText(userInfo.getInCoin());
		} else {
			if (VersionCompare.toDouble(userInfo.getInCoin(),0)<10000) {
				inCoinNum.setText(userInfo.getInCoin());
			} else{
				SpannableString spanString = new SpannableString(formatCount(userInfo.getInCoin()));
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(),14));
				// The span covers the last two characters. formatCount compares against the same
				// 10000 threshold on the same string, so here it always returns a string ending in
				// "W+".
				spanString.setSpan(span, spanString.length()-2, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				inCoinNum.setText(spanString);
			}
		}
	}

	/**
	 * Builds a fresh list on each call. The display entry is added only when the host is
	 * MainActivity and the app's version name differs from MainActivity.getExplainContent(). This
	 * gives 10 entries, or 9 when the host is not MainActivity or the two strings match.
	 */
	private void setupServiceGrid() {
		serviceList = new ArrayList<>();
		//成长课程
		UserServiceInfo info1 = new UserServiceInfo(R.drawable.icon_mine_classroom,getString(R.string.vip_course));
		serviceList.add(info1);
		//风采展示
		if (getActivity()!=null&&getActivity() instanceof MainActivity) {
			if (!AppUtils.getVersionName(getPageContext()).equals(((MainActivity) getActivity()).getExplainContent())) {
				UserServiceInfo info2 = new UserServiceInfo(R.drawable.icon_mine_show,getString(R.string.user_enter_title));
				serviceList.add(info2);
			}
		}
		//勋章
		UserServiceInfo info3 = new UserServiceInfo(R.drawable.icon_mine_medal,getString(R.string.user_center_medal));
		serviceList.add(info3);
		//成长体验
		UserServiceInfo info4 = new UserServiceInfo(R.drawable.icon_mine_experience,getString(R.string.user_center_service_experience));
		serviceList.add(info4);
		//邀请好友
		UserServiceInfo info5 = new UserServiceInfo(R.drawable.icon_mine_invitation,getString(R.string.user_center_service_invitation));
		serviceList.add(info5);
		//健康管理
		UserServiceInfo info6 = new UserServiceInfo(R.drawable.icon_mine_health,getString(R.string.huahan_user_health));
		serviceList.add(info6);
		//拓客记录
		UserServiceInfo info7 = new UserServiceInfo(R.drawable.icon_mine_exfactor,getString(R.string.user_center_service_train_program));
		serviceList.add(info7);
		//拓客统计
		UserServiceInfo info8 = new UserServiceInfo(R.drawable.icon_mine_train,getString(R.string.user_center_service_train_statistics));
		serviceList.add(info8);
		UserServiceInfo info9 = new UserServiceInfo(R.drawable.icon_mine_scripture,getString(R.string.user_center_wang_qi_scripture));
		serviceList.add(info9);
		//艾灸
		UserServiceInfo info10 = new UserServiceInfo(R.drawable.icon_mine_moxibustion,getString(R.string.user_center_service_traditional_therapy));
		serviceList.add(info10);

		// UserServiceAdapter is created once per setup with the list just built.
		serviceGrid.setAdapter(new com.sysalio.indong.adapter.UserServiceAdapter(getPageContext(),serviceList));
		serviceGrid.setOnItemClickListener((parent, view, position, id) -> {
			// Dispatch compares getServiceId() with the drawable IDs passed to the constructors,
			// so an entry's icon works as its key. Because of this, clicks stay correct whether or
			// not the optional entry is present, but two entries sharing one icon could not be
			// told apart.
			int resId = serviceList.get(position).getServiceId();
			switch (resId) {
				case R.drawable.icon_mine_experience://成长体验
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						// A logged-out user is sent to login, and the requested page is not opened
						// afterwards.
						startActivity(new Intent(getPageContext(), LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(), UserExperienceActivity.class));
					break;
				case R.drawable.icon_mine_invitation://邀请好友
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(), UserInvitationActivity.class));
					break;
				case R.drawable.icon_mine_show://风采展示
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
						return;
					}
					Intent intent1 = new Intent(getPageContext(), UserPostActivity.class);
					// The same "mark" extra of "6" is sent by the post-count click in onClick.
					intent1.putExtra("mark", "6");
					startActivity(intent1);
					break;
				case R.drawable.icon_mine_medal://勋章
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(), UserMedalActivity.class));
					break;
				case R.drawable.icon_mine_moxibustion://传统艾灸
					// The only grid entry with no login check. It opens the web view with the
					// therapy title and the fixed explainId "41".
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.user_center_service_traditional_therapy));
					intent.putExtra("explainId", "41");
					startActivity(intent);
					break;
				case R.drawable.icon_mine_health://健康管理
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(), UserHealthManagerSetActivity.class));
					break;
				case R.drawable.icon_mine_classroom://成长课程
					if(!UserPrefs.isLoggedIn(getPageContext())){
						startActivity(new Intent(getPageContext(),LoginActivity.class));
						return;
					}
					// The member page is chosen from the stored sex, the same way as for the join
					// and renew texts in onClick.
					if("0".equals(UserPrefs.getSex(getPageContext()))){
						startActivity(new Intent(getPageContext(), UserMemberActivity.class));
					}else{
						startActivity(new Intent(getPageContext(), UserFemaleMemberActivity.class));
					}
					break;
				case R.drawable.icon_mine_exfactor://拓客记录
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(),LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(),UserTrainRecordActivity.class));
					break;
				case R.drawable.icon_mine_train://拓客统计
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(),LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(),UserTrainStatisticsActivity.class));
					break;
				case R.drawable.icon_mine_scripture:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(),LoginActivity.class));
						return;
					}
					startActivity(new Intent(getPageContext(),UserInActivity.class));
					break;
				default:
					break;
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Fragments shown or hidden by transactions get no onResume when they become visible
		// again. This reload keeps the counts current after switching back to this tab.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads every time the fragment resumes, for example after returning from login or from
		// editing the profile, so the header reflects changes made there.
		loadUserInfo();
	}

	@Override
	public void onClick(View view) {
		// The login text and the settings button open without a login check. Every other case
		// redirects a logged-out user to LoginActivity and stops there.
		switch (view.getId()) {
			case R.id.tv_login:
				startActivity(new Intent(getPageContext(),LoginActivity.class));
				break;
			case R.id.tv_member_join:
			// Join and renew share one destination, picked by the stored sex: "0" opens the male
			// member page, and any other value opens the female one.
			case R.id.tv_member_renew:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				if("0".equals(UserPrefs.getSex(getPageContext()))){
					startActivity(new Intent(getPageContext(), UserMemberActivity.class));
				}else{
					startActivity(new Intent(getPageContext(), UserFemaleMemberActivity.class));
				}
				break;
			case R.id.iv_male_avatar:
			// Both avatars share one handler, because only one of them is visible at a time.
			case R.id.iv_female_avatar:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(), UserPersonInfoActivity.class));
				break;
			case R.id.iv_setting:
				startActivity(new Intent(getPageContext(), UserSetActivity.class));
				break;
			case R.id.fl_news:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(), UserNewsActivity.class));
				break;
			case R.id.ll_post:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent2 = new Intent(getPageContext(), UserPostActivity.class);
				intent2.putExtra("mark", "6");
				startActivity(intent2);
				break;
			case R.id.ll_income:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				// Before the first response with code 100 there is no balance to pass, so the
				// click does nothing.
				if (userInfo == null) {
					return;
				}
				Intent intent3 = new Intent(getPageContext(), UserInMoneyActivity.class);
				// Passes the balance string as received, not the shortened "W+" text shown on
				// screen.
				intent3.putExtra("money", userInfo.getInCoin());
				startActivity(intent3);
				break;
			case R.id.ll_focus:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),UserFollowActivity.class));
				break;
			case R.id.ll_fans:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),UserFansActivity.class));
				break;
			case R.id.ll_collection:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),UserCollectionActivity.class));
				break;
			case R.id.ll_orders:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent4 = new Intent(getPageContext(),MallOrderActivity.class);
				// Each order entry opens the same activity with a different "position" extra. The
				// whole-orders row sends 0, and unpaid, unreceived, uncommented and refund send 1,
				// 3, 4 and 5.
				intent4.putExtra("position",0);
				startActivity(intent4);
				break;
			case R.id.fl_unpaid:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent5 = new Intent(getPageContext(),MallOrderActivity.class);
				intent5.putExtra("position",1);
				startActivity(intent5);
				break;
			case R.id.fl_unreceived:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent6 = new Intent(getPageContext(),MallOrderActivity.class);
				intent6.putExtra("position",3);
				startActivity(intent6);
				break;
			case R.id.fl_uncommented:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent7 = new Intent(getPageContext(),MallOrderActivity.class);
				intent7.putExtra("position",4);
				startActivity(intent7);
				break;
			case R.id.fl_refund:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				Intent intent8= new Intent(getPageContext(),MallOrderActivity.class);
				intent8.putExtra("position",5);
				startActivity(intent8);
				break;
			case R.id.ll_level:
				if(!UserPrefs.isLoggedIn(getPageContext())){
					startActivity(new Intent(getPageContext(),LoginActivity.class));
					return;
				}
				startActivity(new Intent(getPageContext(),UserLevelCenterActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 格式化余额
	 */
	private String formatCount(String count){
		double c = VersionCompare.toDouble(count,0);

		if (c < 10000 ){
			return count;
		}

		// The int cast drops the fraction, so the result never rounds up. bindUserInfo relies on
		// this return always ending in the two characters "W+".
		return (int)(c / 10000) + "W+";
	}
}
