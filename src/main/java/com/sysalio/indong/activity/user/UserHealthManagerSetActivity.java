/*
 * Shows a user's reminder settings for training, sitting, drinking and sleep, and saves each
 * change as soon as it is made. onCreate builds the views and listeners. onPageLoad, which
 * pull-to-refresh also runs, fetches the settings, and showButlerSettings copies them onto the
 * switches, the visible sections and the time texts. A switch tap or a picker choice updates the
 * screen first and then calls saveButlerSet with a type code from "1" to "10". That call sends one
 * value and, on success, writes it back to the matching view. Switch codes send the switch's
 * current selected state, so the toggle must happen before the save call.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserButlerSetInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 管家设置</p>
 */
public class UserHealthManagerSetActivity extends BaseRefreshActivity implements View.OnClickListener {
	/** 训练提醒开关 */
	private TextView trainRemindSwitch;
	/** 训练提醒layout */
	private LinearLayout trainRemindLayout;
	/** 晨起健身layout */
	private LinearLayout morningRemindLayout;
	/** 晨起健身 */
	private TextView morningRemindTime;
	/** 午餐后layout */
	private LinearLayout noonRemindLayout;
	/** 午餐后 */
	private TextView noonRemindTime;
	/** 晚餐后layout */
	private LinearLayout nightRemindLayout;
	/** 晚餐后 */
	private TextView nightRemindTime;
	/** 久坐提醒开关 */
	private TextView sedentarySwitch;
	/** 久坐提醒layout */
	private LinearLayout sedentaryLayout;
	/** 久坐选择时长layout */
	private LinearLayout sedentaryTimeLayout;
	/** 久坐时长 */
	private TextView sedentaryTimeText;
	/** 每日饮水开关 */
	private TextView drinkSwitch;
	/** 每日饮水layout */
	private LinearLayout drinkLayout;
	/** 每日饮水选择时长layout */
	private LinearLayout drinkTimeLayout;
	/** 饮水时长 */
	private TextView drinkTimeText;
	/** 睡眠提醒开关 */
	private TextView sleepSwitch;
	/** 睡眠提醒layout */
	private LinearLayout sleepLayout;
	/** 睡眠选择时长layout */
	private LinearLayout sleepTimeLayout;
	/** 睡眠时长 */
	private TextView sleepTimeText;

	/**
	 * Last settings returned by the server. It is set only when the fetch answers with code 100
	 * and read only by showButlerSettings, so it stays null until the first success.
	 */
	private UserButlerSetInfo butlerSetInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.health_manager_set);
		topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.white));
		topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.blue_light));
		// The content view must be added before bindClickListeners, because createContentView is
		// what assigns every view field that the listeners are attached to.
		containerView().addView(createContentView());
		bindClickListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners(){
		trainRemindSwitch.setOnClickListener(this);
		trainRemindLayout.setOnClickListener(this);
		morningRemindLayout.setOnClickListener(this);
		noonRemindLayout.setOnClickListener(this);
		nightRemindLayout.setOnClickListener(this);
		sedentarySwitch.setOnClickListener(this);
		sedentaryLayout.setOnClickListener(this);
		sedentaryTimeLayout.setOnClickListener(this);
		drinkSwitch.setOnClickListener(this);
		drinkLayout.setOnClickListener(this);
		drinkTimeLayout.setOnClickListener(this);
		sleepSwitch.setOnClickListener(this);
		sleepLayout.setOnClickListener(this);
		sleepTimeLayout.setOnClickListener(this);
		// Pull-to-refresh reruns the same fetch as the first load, so a refresh replaces every
		// shown value with the server's.
		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	/**
	 * 创建主布局
	 */
	private View createContentView() {
		View contentView = View.inflate(this.getPageContext(), R.layout.activity_user_health_manager_set, null);
		// 训练提醒开关
		trainRemindSwitch = getViewByID(contentView, R.id.tv_train_remind_switch);
		// 训练提醒layout
		trainRemindLayout = getViewByID(contentView, R.id.ll_train_remind);
		// 晨起健身layout
		morningRemindLayout = getViewByID(contentView, R.id.ll_morning_remind);
		// 晨起健身
		morningRemindTime = getViewByID(contentView, R.id.tv_morning_remind_time);
		// 午餐后提醒layout
		noonRemindLayout = getViewByID(contentView, R.id.ll_noon_remind);
		// 午餐后提醒
		noonRemindTime = getViewByID(contentView, R.id.tv_noon_remind_time);
		// 晚餐后提醒layout
		nightRemindLayout = getViewByID(contentView, R.id.ll_night_remind);
		// 晚餐后提醒
		nightRemindTime = getViewByID(contentView, R.id.tv_night_remind_time);
		// 久坐提醒开关
		sedentarySwitch = getViewByID(contentView, R.id.tv_sedentary_remind_switch);
		// 久坐提醒layout
		sedentaryLayout = getViewByID(contentView, R.id.ll_sedentary_remind);
		// 久坐提醒时间
		sedentaryTimeLayout = getViewByID(contentView, R.id.ll_sedentary_remind_time);
		sedentaryTimeText = getViewByID(contentView, R.id.tv_sedentary_remind_time);
		// 每日饮水开关
		drinkSwitch = getViewByID(contentView, R.id.tv_drink_switch);
		// 每日饮水layout
		drinkLayout = getViewByID(contentView, R.id.ll_drink);
		// 每日饮水时间
		drinkTimeLayout = getViewByID(contentView, R.id.ll_drink_time);
		drinkTimeText = getViewByID(contentView, R.id.tv_drink_time);
		// 睡眠提醒开关
		sleepSwitch = getViewByID(contentView, R.id.tv_sleep_switch);
		// 睡眠提醒layout
		sleepLayout = getViewByID(contentView, R.id.ll_sleep);
		// 睡眠提醒时间
		sleepTimeLayout = getViewByID(contentView, R.id.ll_sleep_time);
		sleepTimeText = getViewByID(contentView, R.id.tv_sleep_time);

		// 初始化默认关闭状态
		trainRemindSwitch.setSelected(false);
		sedentarySwitch.setSelected(false);
		drinkSwitch.setSelected(false);
		sleepSwitch.setSelected(false);
		return contentView;
	}

	@Override
	protected void onPageLoad() {
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		// The response callback both ends a running pull-to-refresh and settles the page load
		// state, so the refresh spinner and the loading view close on the same answer.
		addRequestCallToMap("getUserButlerSetInfo", ApiRequests.getUserButlerSetInfo(userID, (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			// Only code 100 counts as success. Any other code shows the server message and puts
			// the page into the failed state.
			if (100 == response.code) {
				butlerSetInfo = (UserButlerSetInfo) response.object;
				showButlerSettings();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}else {
				ToastUtils.getInstance().showToast(getPageContext(), response.msg);
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, ex) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			// A transport failure carries no server message, so RequestErrorHandler reports the
			// call and the page goes to the failed state.
			RequestErrorHandler.handleFailure(getPageContext(), call);
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	/**
	 * 显示管家设置
	 */
	private void showButlerSettings() {
		// 显示训练提醒
		if ("0".equals(butlerSetInfo.getIsOpenTrainRemind())) {
			// Only the string "0" reaches this branch; any other value, including null, takes the
			// else branch and shows the section as on.
			trainRemindSwitch.setSelected(false);
			trainRemindLayout.setVisibility(View.GONE);
		} else {
			trainRemindSwitch.setSelected(true);
			trainRemindLayout.setVisibility(View.VISIBLE);
		}
		// Times are written whether or not the switch is on, so a hidden section already holds the
		// server value when the user turns it on.
		morningRemindTime.setText(butlerSetInfo.getMorningRemindTime());
		noonRemindTime.setText(butlerSetInfo.getNoonRemindTime());
		nightRemindTime.setText(butlerSetInfo.getNightRemindTime());
		if ("0".equals(butlerSetInfo.getIsOpenSedentaryRemind())) {
			sedentarySwitch.setSelected(false);
			sedentaryLayout.setVisibility(View.GONE);
		} else {
			sedentarySwitch.setSelected(true);
			sedentaryLayout.setVisibility(View.VISIBLE);
		}
		sedentaryTimeText.setText(butlerSetInfo.getSedentarySpaceTime());
		if ("0".equals(butlerSetInfo.getIsOpenDrink())) {
			drinkSwitch.setSelected(false);
			drinkLayout.setVisibility(View.GONE);
		} else {
			drinkSwitch.setSelected(true);
			drinkLayout.setVisibility(View.VISIBLE);
		}
		drinkTimeText.setText(butlerSetInfo.getDrinkSpaceTime());
		if ("0".equals(butlerSetInfo.getIsOpenSleep())) {
			sleepSwitch.setSelected(false);
			sleepLayout.setVisibility(View.GONE);
		} else {
			sleepSwitch.setSelected(true);
			sleepLayout.setVisibility(View.VISIBLE);
		}
		sleepTimeText.setText(butlerSetInfo.getSleepRemindTime());
	}

	@Override
	public void onClick(View v) {
		// Each switch case flips its selected state, shows or hides its section to match, and then
		// saves with its odd code (1, 5, 7, 9). saveButlerSet reads the flipped state, so these
		// steps must stay in this order. The row cases open a picker whose choice is saved with
		// the next even code or, for sleep, "10".
		switch (v.getId()) {
			case R.id.tv_train_remind_switch:
				trainRemindSwitch.setSelected(!trainRemindSwitch.isSelected());
				if (trainRemindSwitch.isSelected()) {
					trainRemindLayout.setVisibility(View.VISIBLE);
				} else {
					trainRemindLayout.setVisibility(View.GONE);
				}
				// The six time arguments stay empty because a switch code sends "1" or "0" taken
				// from trainRemindSwitch instead of any time.
				saveButlerSet("1", "", "", "", "", "", "");
				break;
			case R.id.ll_morning_remind:
				showMorningPicker();
				break;
			case R.id.ll_noon_remind:
				showNoonPicker();
				break;
			case R.id.ll_night_remind:
				showNightPicker();
				break;
			case R.id.tv_sedentary_remind_switch:
				sedentarySwitch.setSelected(!sedentarySwitch.isSelected());
				if (sedentarySwitch.isSelected()) {
					sedentaryLayout.setVisibility(View.VISIBLE);
				} else {
					sedentaryLayout.setVisibility(View.GONE);
				}
				saveButlerSet("5", "", "", "", "", "", "");
				break;
			case R.id.ll_sedentary_remind_time:
				showSedentaryPicker();
				break;
			case R.id.tv_drink_switch:
				drinkSwitch.setSelected(!drinkSwitch.isSelected());
				if (drinkSwitch.isSelected()) {
					drinkLayout.setVisibility(View.VISIBLE);
				} else {
					drinkLayout.setVisibility(View.GONE);
				}
				saveButlerSet("7", "", "", "", "", "", "");
				break;
			case R.id.ll_drink_time:
				showDrinkPicker();
				break;
			case R.id.tv_sleep_switch:
				sleepSwitch.setSelected(!sleepSwitch.isSelected());
				if (sleepSwitch.isSelected()) {
					sleepLayout.setVisibility(View.VISIBLE);
				} else {
					sleepLayout.setVisibility(View.GONE);
				}
				saveButlerSet("9", "", "", "", "", "", "");
				break;
			case R.id.ll_sleep_time:
				showSleepPicker();
				break;
			default:
				break;
		}
	}

	/**
	 * <p>显示晨起时间</p>
	 */
	private void showMorningPicker() {
		// Hours offered are 00 to 08 only, nine entries; every i is below 10, so each one gets a
		// leading zero.
		List<String> hour = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			hour.add("0" + i);
		}
		List<String> minute = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minute.add("0" + i);
			} else {
				minute.add("" + i);
			}
		}
		// Indices map straight into the two lists: options1 = 7 and option2 = 5 give "07" + ":" +
		// "05" = "07:05", which is shown at once and then sent as code "2".
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				String time = hour.get(options1) + ":" + minute.get(option2);
				morningRemindTime.setText(time);
				//进行保存的操作
				saveButlerSet("2", time, "", "", "", "", "");
			}
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView mPicker = biulder.build();
		// The third list is null, so the picker shows two independent wheels, hour and minute.
		mPicker.setNPicker(hour, minute, null);
		mPicker.show();
	}

	/**
	 * <p>显示中午时间</p>
	 */
	private void showNoonPicker() {
		List<String> hour = new ArrayList<>();
		// Hours 09 to 13, five entries; only 9 needs the leading zero, giving "09", "10" and so on
		// up to "13".
		for (int i = 9; i < 14; i++) {
			if (i < 10) {
				hour.add("0" + i);
			} else {
				hour.add("" + i);
			}
		}
		List<String> minute = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minute.add("0" + i);
			} else {
				minute.add("" + i);
			}
		}
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// For example, options1 = 0 and option2 = 30 give "09:30", sent as code "3" in the
				// noonTime slot.
				String time = hour.get(options1) + ":" + minute.get(option2);
				noonRemindTime.setText(time);
				//进行保存的操作
				saveButlerSet("3", "", time, "", "", "", "");
			}
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView mPicker = biulder.build();
		mPicker.setNPicker(hour, minute, null);
		mPicker.show();
	}

	/**
	 * <p>显示晚上的时间</p>
	 */
	private void showNightPicker() {
		List<String> hour = new ArrayList<>();
		// Hours 14 to 23 all have two digits, so no padding is needed; a choice is sent as code
		// "4".
		for (int i = 14; i < 24; i++) {
			hour.add("" + i);
		}
		List<String> minute = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minute.add("0" + i);
			} else {
				minute.add("" + i);
			}
		}
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				String time = hour.get(options1) + ":" + minute.get(option2);
				nightRemindTime.setText(time);
				//进行保存的操作
				saveButlerSet("4", "", "", time, "", "", "");
			}
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView mPicker = biulder.build();
		mPicker.setNPicker(hour, minute, null);
		mPicker.show();
	}

	/**
	 * <p>显示久坐的时长</p>
	 */
	private void showSedentaryPicker() {
		List<String> time = new ArrayList<>();
		time.add("1");
		time.add("2");
		time.add("3");
		time.add("4");
		time.add("5");
		time.add("6");
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this.getPageContext(), (options1, option2, options3, v) -> {
			// The value comes from the wheel index, not from the list: index 0 gives "1" and index
			// 5 gives "6", matching the six entries "1" to "6". It is sent as code "6".
			String result = "" + (options1 + 1);
			sedentaryTimeText.setText(result);
			//进行保存的操作
			saveButlerSet("6", "", "", "", result, "", "");
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView timePicker = biulder.build();
		timePicker.setPicker(time);
		timePicker.show();
	}

	/**
	 * <p>显示喝水的时间</p>
	 */
	private void showDrinkPicker() {
		List<String> time = new ArrayList<>();
		time.add("1");
		time.add("2");
		time.add("3");
		time.add("4");
		time.add("5");
		time.add("6");
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this.getPageContext(), (options1, option2, options3, v) -> {
			// Uses the same index-plus-one rule as the sitting picker, so index 2 gives "3", sent
			// as code "8" in the drinkTime slot.
			String result = "" + (options1 + 1);
			drinkTimeText.setText(result);
			//进行保存的操作
			saveButlerSet("8", "", "", "", "", result, "");
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView timePicker = biulder.build();
		timePicker.setPicker(time);
		timePicker.show();
	}

	/**
	 * <p>显示睡眠的时间</p>
	 */
	private void showSleepPicker() {
		List<String> hour = new ArrayList<>();
		// Hours 00 through 23, 24 entries in all.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hour.add("0" + i);
			} else {
				hour.add("" + i);
			}
		}
		List<String> minute = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minute.add("0" + i);
			} else {
				minute.add("" + i);
			}
		}
		com.bigkoo.pickerview.builder.OptionsPickerBuilder biulder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// A choice such as options1 = 22 and option2 = 0 gives "22:00", sent as code "10",
				// which is the code that lands in the final else of saveButlerSet.
				String time = hour.get(options1) + ":" + minute.get(option2);
				sleepTimeText.setText(time);
				//进行保存的操作
				saveButlerSet("10", "", "", "", "", "", time);
			}
		});
		biulder.setLineSpacingMultiplier(2.5F);
		com.bigkoo.pickerview.view.OptionsPickerView mPicker = biulder.build();
		mPicker.setNPicker(hour, minute, null);
		mPicker.show();
	}

	/**
	 * 保存管家设置
	 */
	private void saveButlerSet(String butlerType, String morningTime, String noonTime, String nightTime, String sedentaryTime, String drinkTime, String sleepTime) {
		// The progress dialog opens before the request; in this method only the success callback
		// dismisses it.
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_now, false);
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		// 根据设置类型取要提交的值，开关类型提交当前选中状态
		String userButlerType;
		// Maps the code to the one value sent. Codes 1, 5, 7 and 9 send "1" when their switch is
		// selected and "0" otherwise. Codes 2, 3, 4, 6 and 8 send the matching argument, while
		// "10" and any unlisted code fall to the else and send sleepTime. Example: a drink toggle
		// that leaves drinkSwitch selected sends ("7", "1").
		if ("1".equals(butlerType)) {
			if (!trainRemindSwitch.isSelected()) {
				userButlerType = "0";
			} else {
				userButlerType = "1";
			}
		} else if ("2".equals(butlerType)) {
			userButlerType = morningTime;
		} else if ("3".equals(butlerType)) {
			userButlerType = noonTime;
		} else if ("4".equals(butlerType)) {
			userButlerType = nightTime;
		} else if ("5".equals(butlerType)) {
			if (!sedentarySwitch.isSelected()) {
				userButlerType = "0";
			} else {
				userButlerType = "1";
			}
		} else if ("6".equals(butlerType)) {
			userButlerType = sedentaryTime;
		} else if ("7".equals(butlerType)) {
			if (!drinkSwitch.isSelected()) {
				userButlerType = "0";
			} else {
				userButlerType = "1";
			}
		} else if ("8".equals(butlerType)) {
			userButlerType = drinkTime;
		} else if ("9".equals(butlerType)) {
			if (!sleepSwitch.isSelected()) {
				userButlerType = "0";
			} else {
				userButlerType = "1";
			}
		} else {
			userButlerType = sleepTime;
		}
		addRequestCallToMap("editUserButlerSet", ApiRequests.editUserButlerSet(butlerType, userButlerType, userID, (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			// The server message is shown for every answer that arrives, whether or not it is a
			// success.
			ToastUtils.getInstance().showToast(getPageContext(),response.msg);
			// Any code other than 100 leaves the screen as the click or picker left it, so a
			// rejected change stays visible until the next load.
			if (100 == response.code) {
				// For a switch code, "0" clears the selection and hides the section, while "1"
				// only reselects, since onClick already made the section visible. For a time code,
				// the sent value is written again over the text the picker set.
				if ("1".equals(butlerType)) {
					//训练提醒开关
					if ("0".equals(userButlerType)) {
						trainRemindLayout.setVisibility(View.GONE);
						trainRemindSwitch.setSelected(false);
					} else {
						trainRemindSwitch.setSelected(true);
					}
				} else if ("2".equals(butlerType)) {
					morningRemindTime.setText(userButlerType);
				} else if ("3".equals(butlerType)) {
					noonRemindTime.setText(userButlerType);
				} else if ("4".equals(butlerType)) {
					nightRemindTime.setText(userButlerType);
				} else if ("5".equals(butlerType)) {
					if ("0".equals(userButlerType)) {
						sedentarySwitch.setSelected(false);
						sedentaryLayout.setVisibility(View.GONE);
					} else {
						sedentarySwitch.setSelected(true);
					}
				} else if ("6".equals(butlerType)) {
					sedentaryTimeText.setText(userButlerType);
				} else if ("7".equals(butlerType)) {
					if ("0".equals(userButlerType)) {
						drinkSwitch.setSelected(false);
						drinkLayout.setVisibility(View.GONE);
					} else {
						drinkSwitch.setSelected(true);
					}
				} else if ("8".equals(butlerType)) {
					drinkTimeText.setText(userButlerType);
				} else if ("9".equals(butlerType)) {
					if ("0".equals(userButlerType)) {
						sleepSwitch.setSelected(false);
						sleepLayout.setVisibility(View.GONE);
					} else {
						sleepSwitch.setSelected(true);
					}
				} else if ("10".equals(butlerType)) {
					sleepTimeText.setText(userButlerType);
				}
			}
		}, (call, ex)-> RequestErrorHandler.handleFailure(getPageContext(),call)));
	}
}
