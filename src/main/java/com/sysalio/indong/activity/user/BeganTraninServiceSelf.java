/*
 * Bound service that tracks a training session's playback time and opens the training end screen
 * when the user unlocks the device. onBind stores the section and log ids from the binding Intent,
 * registers ScreenReceiver and returns a TimeBinder holding the current and total times. The
 * receiver resets or updates those times from broadcasts and, on user-present, opens the end
 * screen when pendingOpenEnd is set.
 */
package com.sysalio.indong.activity.user;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.utils.PreferencesUtils;
import com.sysalio.indong.config.PreferenceKeys;

import java.util.HashMap;
import java.util.Map;

public class BeganTraninServiceSelf extends Service {
	private ScreenReceiver screenReceiver;
	Runnable timeTask;
	Handler handler = new Handler();

	private TimeBinder timeBinder;
	String sectionId, logId;

	boolean pendingOpenEnd = false;

	/**
	 * The receiver is registered only here, so the unregister in onDestroy relies on the service
	 * having been bound first.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		sectionId = intent.getStringExtra("sectionID");
		logId = intent.getStringExtra("logID");

		screenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.service.broadcastreceiver");
		filter.addAction("com.service.broadcastreceiver.sendvalue");
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, filter);

		timeBinder = new TimeBinder();
		return timeBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(timeTask);
		unregisterReceiver(screenReceiver);

	}

	public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The reset action zeroes the current time and cancels any pending timeTask; the value
			// action copies the currentTime and totalTime extras, each defaulting to 0, and runs
			// timeTask at once.
			if ("com.service.broadcastreceiver".equals(action)) {
				timeBinder.currentTime = 0;
				handler.removeCallbacks(timeTask);
			} else if ("com.service.broadcastreceiver.sendvalue".equals(action)) {
				timeBinder.currentTime = intent.getLongExtra("currentTime", 0);
				timeBinder.totalTime = intent.getLongExtra("totalTime", 0);
				if (timeTask != null) {
					timeTask.run();
				}

			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				LogUtils.log("service", "开屏");
				// The flag is cleared after launching so a later unlock does not open the end
				// screen again.
				if (pendingOpenEnd) {
					openTrainEnd();
					pendingOpenEnd = false;
				}
			}

		}
	}

	public class TimeBinder extends Binder {
		long currentTime;
		long totalTime;

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. The four
	 * saved train preferences are blanked before launch, while the ids still travel as extras.
	 */
	private void openTrainEnd() {
		Intent intent = new Intent(this, UserTrainEndActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("logID", logId);
		intent.putExtra("sectionID", sectionId);
		Map<String, String> trainInfoMap = new HashMap<>();
		trainInfoMap.put(PreferenceKeys.TRAIN_SECTION_ID, "");
		trainInfoMap.put(PreferenceKeys.TRAIN_LOG_ID, "");
		trainInfoMap.put(PreferenceKeys.TRAIN_CURRENT_TIME, "");
		trainInfoMap.put(PreferenceKeys.TRAIN_TOTAL_TIME, "");
		PreferencesUtils.saveInfo(getApplicationContext(), trainInfoMap);
		startActivity(intent);

	}
}
