/*
 * Sign-in calendar screen: it loads the user's sign records for a month, marks signed days on a
 * CalendarView, and shows the running experience and sign count. Records are cached in map under
 * the currentMonth key, so returning to a month already loaded reuses its list instead of sending
 * a request. The sign button posts a sign-in, updates signInfo locally, shows a reward dialog and
 * appends today to the calendar. The dialog's close button requests share text and opens the share
 * dialog. isLoadData separates the first load, whose failures change the load state, from later
 * loads, which only toast.
 */
package com.sysalio.indong.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.sch.calendar.CalendarView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserSignInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserSignUpActivity extends BaseRefreshActivity implements View.OnClickListener {

	private TextView signButton, empiricalValueText, signNumText;
	private ImageView backButton, rightImage;
	/**
	 * Starts as "yyyy-MM" from onCreate and is rewritten on month changes; loadSignInfo may append
	 * a day before sending, and refreshSignView caches under whatever value it then holds.
	 */
	private String currentMonth = "";
	private CalendarView calendarView;

	/**
	 * Sign lists by currentMonth key; an entry is added only when its key is absent, so the first
	 * list stored for a key stays.
	 */
	private Map<String,List<UserSignInfo>> map = new HashMap<>();
	private SignCalendarAdapter signCalendarAdapter;

	/**
	 * True until the first code 100 reply; after that, failures toast instead of replacing the
	 * page with a load state.
	 */
	private boolean isLoadData = true;

	/**
	 * Calendar cell binder whose data is the sign list of the shown month.
	 */
	class SignCalendarAdapter extends com.sch.calendar.adapter.VagueAdapter<List<UserSignInfo>> {

		public SignCalendarAdapter(int resourceId) {
			super(resourceId);
		}

		/**
		 * Today's cell shows the no_month_day string in place of its number, at text size 13.
		 */
		@Override
		public void flagToday(View view) {
			//非当月日期
			TextView day = view.findViewById(R.id.day);
			day.setText(getString(R.string.no_month_day));
			day.setTextSize(13);
		}

		@Override
		public void onBindVague(View view, int year, int month, int day) {
			ImageView imageView_finsh = view.findViewById(R.id.iv_finsh);
			ImageView imageView_nomal = view.findViewById(R.id.iv_nomal);
			TextView day_num = view.findViewById(R.id.day);

			// With no data the cell returns before any change, so it keeps its current image
			// visibility and text colour.
			if (data == null) {
				return;
			}

			boolean isSelect = false;
			// The cell date is formatted as yyyy-MM-dd and matched with contains, so a sign time
			// with a clock part after the date still marks the day.
			String sAddData = com.sch.calendar.util.DateUtil.formatDate(year, month, day, "yyyy-MM-dd");
			for (int i = 0; i < data.size(); i++) {
				LogUtils.log("dev", "dateStr==" + sAddData);
				LogUtils.log("dev", "getSignTime()==" + data.get(i).getSignTime());
				if (data.get(i).getSignTime().contains(sAddData)) {
					isSelect = true;
					break;
				}
			}
			// On a signed day both images show and the number turns #6B7FEF; otherwise the images
			// are hidden and the number is black.
			imageView_finsh.setVisibility(isSelect ? View.VISIBLE : View.GONE);
			imageView_nomal.setVisibility(isSelect ? View.VISIBLE : View.GONE);
			day_num.setTextColor(Color.parseColor(isSelect ? "#6B7FEF" : "#000000"));
		}

		/**
		 * Days other than today get a transparent background and text size 17.
		 */
		@Override
		public void flagNotToday(View view, com.sch.calendar.entity.Date date) {
			TextView day = view.findViewById(R.id.day);
			day.setBackgroundColor(Color.TRANSPARENT);
			day.setTextSize(17);
		}
	}

	// 用户签到信息
	private UserSignInfo signInfo;

	private void initCalendar(){
		// Drag and scale are off, fling between months is on, and days of neighbouring months are
		// shown.
		calendarView.setCanDrag(false);
		calendarView.setScaleEnable(false);
		calendarView.setShowOverflowDate(true);//显示上下月日期
		calendarView.setCanFling(true);//支持滑动

		//头部样式
		calendarView.setTitleFormat("yyyy年MM月", Locale.CHINA);

		//日历月份改变监听器
		calendarView.setOnMonthChangedListener(new com.sch.calendar.listener.OnMonthChangedListener() {
			@Override
			public void onMonthChanged(com.sch.calendar.entity.Date date) {
				//年-月
				if(null != date){
					// The month written is getMonth()+1, zero-padded to two digits: getMonth()=4 gives "-05",
					// getMonth()=10 gives "-11".
					if(date.getMonth()<9){
						currentMonth = date.getYear() +"-0"+ (date.getMonth()+1);
					}else{
						currentMonth = date.getYear() + "-" + (date.getMonth()+1);
					}

					// A month already in map is shown from the cache; any other month calls
					// loadSignInfo with the new currentMonth.
					if (map.containsKey(currentMonth)) {
						signCalendarAdapter.setData(map.get(currentMonth));
						signCalendarAdapter.notifyDataSetChanged();
					} else {
						loadSignInfo();
					}
				}

			}
		});

		calendarView.setOnDateClickedListener(new com.sch.calendar.listener.OnDateClickedListener() {
			@Override
			public void onDateClicked(View view, int year, int month, int day) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// tv_sign_close_pop is the close button in the success dialog, and this is its listener,
		// so closing it requests share data rather than only dismissing.
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_sign_button:// 签到
			requestSign();
			break;
		case R.id.tv_sign_close_pop://关闭签到积分弹窗
			// 分享签到
			shareSign();
			break;
		default:
			break;
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		signButton.setOnClickListener(this);

	}

	private void createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_sign_calendar,
				null);
		containerView().addView(view);
		backButton = getViewByID(view, R.id.iv_back);
		rightImage = getViewByID(view, R.id.iv_right);
		signButton = getViewByID(view, R.id.tv_sign_button);
		empiricalValueText = getViewByID(view, R.id.tv_empirical_value);
		signNumText = getViewByID(view, R.id.tv_sign_num);
		calendarView = getViewByID(view,R.id.calendar_view);
		tipText = getViewByID(view, R.id.tv_tips);

	}

	private TextView tipText;
	private Dialog signDialog;

	private void refreshSignView() {

		// After a sign-in the button is greyed, blanked and disabled; the other branch only sets
		// the normal background and does not re-enable the button.
		if ("1".equals(signInfo.getIsSign())) {// 签到
			signButton.setBackground(androidx.core.content.ContextCompat.getDrawable(
					getPageContext(), R.drawable.gray2));
			signButton.setText("");
			signButton.setEnabled(false);
		} else {
			signButton.setBackground(androidx.core.content.ContextCompat.getDrawable(
					getPageContext(), R.drawable.bg_sign_button));

		}
		// 经验
		int empiricalValue = VersionCompare.stringToInt(signInfo.getEmpiricalValue(), 0);
		empiricalValueText.setText(String.format(getString(R.string.user_empirical_values), empiricalValue + ""));
		// 签到天数
		int signNum = VersionCompare.stringToInt(signInfo.getSignNum(), 0);
		signNumText.setText(String.format(getString(R.string.user_sign_num), signNum + ""));

		// 日历
		if(signCalendarAdapter == null){
			signCalendarAdapter = new SignCalendarAdapter(R.layout.item_calendar_grid);

			List<UserSignInfo> singList = signInfo.getSignlist();

			signCalendarAdapter.setData(singList);
			//绑定适配器
			calendarView.setVagueAdapter(signCalendarAdapter);
		}
		else{
			List<UserSignInfo> singList = signInfo.getSignlist();
			signCalendarAdapter.setData(singList);
			signCalendarAdapter.notifyDataSetChanged();
		}

		//月份数据
		if (signInfo.getSignlist() != null) {
			// Stored only when the key is new, so later replies for the same key don't overwrite
			// the cached list.
			if (!map.containsKey(currentMonth)) {
				map.put(currentMonth, signInfo.getSignlist());
			}
		}

	}

	/**
	 * On code 100 the reward and the counters are applied locally instead of reloading; other
	 * codes only close the progress dialog.
	 */
	private void requestSign() {
		// 得到用户id
		final String userID = UserPrefs.getUserIdOrZero(getPageContext());
		ToastUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.please_wait, false);
		addRequestCallToMap("userSignAdd",ApiRequests.addUserSign(
				userID,
				(call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					int code = response.code;
					if (100 == code) {
						// 成功
						UserSignInfo singObject = (UserSignInfo) response.object;

						// 经验值
						int daySendExp = VersionCompare.stringToInt(singObject.getDaySendExp(), 0);
						int empiricalValue = VersionCompare.stringToInt(signInfo.getEmpiricalValue(), 0);
						empiricalValue += daySendExp;

						showSignSuccessDialog(singObject);

						// 刷新数据
						// 是否签到
						signInfo.setIsSign("1");
						// 累积签到次数
						int signNum = VersionCompare.stringToInt(signInfo.getSignNum(), 0);
						signNum++;
						signInfo.setSignNum(signNum + "");
						//连续签到次数
						int continueSignNum = VersionCompare.stringToInt(signInfo.getContinuousSignDay(), 0);
						continueSignNum++;
						signInfo.setContinuousSignDay(continueSignNum + "");
						// 经验
						signInfo.setEmpiricalValue(empiricalValue + "");
						refreshSignView();

						// Here currentMonth is a local int taken from today's date, not the string
						// field.
						com.sch.calendar.entity.Date a = com.sch.calendar.util.DateUtil.today();
						int currentYear = a.getYear();
						int currentMonth = a.getMonth();
						int currentDay = a.getDayOfMonth();

						// Today's record is appended to the adapter's list, or to a new list when
						// it has none, and only today's month is redrawn.
						List<UserSignInfo> lsSign = signCalendarAdapter.getData();
						if (lsSign == null) lsSign = new java.util.ArrayList<>();
						UserSignInfo singObject1 = new UserSignInfo();

						singObject1.setSignTime(com.sch.calendar.util.DateUtil.formatDate(currentYear,currentMonth,currentDay,"yyyy-MM-dd"));

						lsSign.add(singObject1);
						signCalendarAdapter.setData(lsSign);
						signCalendarAdapter.notifyDataSetChanged(currentYear,currentMonth);
					}
				},
				(call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	//签到成功弹窗
	private void showSignSuccessDialog(UserSignInfo singObject){
		// Each success builds a new dialog and keeps it in signDialog so that shareSign can
		// dismiss it.
		signDialog = new Dialog(getPageContext(),R.style.sign_Dialog);
		View signView = View.inflate(getPageContext(),R.layout.activity_sign_submit,null);
		signDialog.setContentView(signView);

		TextView tv_day_sign = signView.findViewById(R.id.tv_day_sign);
		TextView tv_money = signView.findViewById(R.id.tv_money);
		TextView tv_sign_close = signView.findViewById(R.id.tv_sign_close_pop);
		// 签到天数
		int signNum = VersionCompare.stringToInt(singObject.getSignNum(), 0);
		tv_day_sign.setText(String.format(getString(R.string.user_sign_num),signNum+""));
		tv_money.setText(String.format(getString(R.string.f_user_empirical),singObject.getDaySendExp()));
		tv_sign_close.setOnClickListener(this);
		signDialog.show();
	}

	//分享签到
	private void shareSign() {
		final String userID = UserPrefs.getUserIdOrZero(getPageContext());


		// Requests share text with type "0". On code 100 the dialog is dismissed and the title,
		// content and link from the result fill the share dialog; other codes change nothing on
		// screen.
		addRequestCallToMap("softShare",ApiRequests.shareSoft("0", userID, (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {

				// 分享的标题
				String shareTitle = JsonUtils.getStringOrEmpty(response.result,
						"shareTitle");
				// 分享的内容
				String shareContent = JsonUtils.getStringOrEmpty(response.result,
						"shareContent");
				// 分享的链接
				String shareUrl = JsonUtils.getStringOrEmpty(response.result,
						"shareUrl");
				if(null != signDialog){
					signDialog.dismiss();
				}

				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(this);
				shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
				shareInfo.setShareTitle(shareTitle);
				shareInfo.setShareDesc(shareContent);
				shareInfo.setLinkUrl(shareUrl);
				ShareDialogHelper.showShareDialog(getPageContext(), topViewManager().topView(), shareInfo);
			}

		}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}


	private void loadSignInfo() {
		// 得到用户id
		final String userID = UserPrefs.getUserIdOrZero(getPageContext());

		Calendar car = Calendar.getInstance();
		// A 7-character "yyyy-MM" value gets "-" plus today's day of the month appended, e.g. day
		// 9 gives "yyyy-MM-9", since getDate() is not zero-padded; longer values are sent
		// unchanged.
		if(currentMonth.length()==7){
			currentMonth = currentMonth +"-"+ car.getTime().getDate();
		}
		addRequestCallToMap("userSignInfo",ApiRequests.getUserSignList(userID,currentMonth,(call, response) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			int code = response.code;
			// Code 100 stores signInfo and redraws; 101 means no data, and any other code is a
			// failure. Each of these changes the page state only before the first success.
			if (100 == code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				signInfo = (UserSignInfo) response.object;

				if (isLoadData && signInfo.getSignlist() != null) {
					int point_size = signInfo.getSignlist().size();
				}

				// Cleared before refreshSignView, so every later reply is handled as a refresh.
				isLoadData = false;
				refreshSignView();

				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == code) {
				if (isLoadData) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					ToastUtils.getInstance().showToast(getPageContext(),
							response.msg);
				}
			} else {
				if (isLoadData) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else {
					ToastUtils.getInstance().showToast(getPageContext(),
							response.msg);
				}
			}

		}, (call, e) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			// A request failure switches to FAILED only before the first successful load.
			if (isLoadData) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else {
				RequestErrorHandler.handleFailure(getPageContext(), call);
			}
		}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentMonth is set here, before initCalendar and any load read it, so the first request
		// and its map key use the current month.
		currentMonth = DateUtils.convertDateToString(new Date(), "yyyy-MM");
		createContentView();
		bindClickListeners();
		initCalendar();
		// The page starts in the LOADING state; onPageLoad, which pull-to-refresh also calls, runs
		// loadSignInfo.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		// 刷新
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	@Override
	protected void onPageLoad() {
		loadSignInfo();
	}
}
