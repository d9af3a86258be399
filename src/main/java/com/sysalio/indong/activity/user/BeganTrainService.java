/*
 * Foreground service that keeps a training-playback notification shown and swaps its button
 * between two states. onStartCommand and the receiver registered in onCreate call
 * showPlayingNotification or showPausedNotification, which point the shared RemoteViews button at
 * PlayService or PauseService and set its icon, then showTrainNotification posts it with
 * startForeground. The receiver reacts to the two mediaplayer actions and to screen-off, when it
 * also takes a wake lock and picks the layout from TrainPlayer's playing state.
 */
package com.sysalio.indong.activity.user;

import com.sysalio.indong.R;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.helper.CommonUtils;
import com.sysalio.indong.helper.NotificationHelper;
import com.sysalio.indong.helper.TrainPlayer;
import com.sysalio.indong.model.TrainBeginInfo;
import com.sysalio.indong.view.PauseService;
import com.sysalio.indong.view.PlayService;

public class BeganTrainService extends Service {
	private LocalBinder binder;
	private ControlReceiver controlReceiver;
	private NotificationHelper analytics;
	private RemoteViews notificationView;

	/**
	 * Binding also creates the RemoteViews; a service that is only started has none yet, which is
	 * why the show methods create it when null.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		binder = new LocalBinder();
		analytics = NotificationHelper.getInstance(this);
		notificationView = new RemoteViews(getPackageName(), R.layout.notification_train_began);
		return binder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = NotificationHelper.getInstance(this);

		controlReceiver = new ControlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mediaplayer.player");
		filter.addAction("com.mediaplayer.pause");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(controlReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("zly==service--", "onDestroy:began_train_service ");
		unregisterReceiver(controlReceiver);
	}


	/**
	 * Needs notificationView to be set, which both callers ensure. The title falls back to a fixed
	 * string when TrainPlayer has no current training info; the same RemoteViews is used as normal
	 * content and, from API 16 where the field exists, as expanded content. Reusing id 10003 makes
	 * each call replace the earlier notification.
	 */
	private void showTrainNotification() {
		analytics.createChannel("in_dong", "in_dong_10004", "train_begin");
		TrainBeginInfo trainBeginInfo = TrainPlayer.getInstance().getTrainInfo();
		String title = trainBeginInfo != null ? trainBeginInfo.getSectionName() : "未知标题";
		notificationView.setTextViewText(R.id.tv_notification_title, title);
		Notification notification = analytics.buildNotification("in_dong", notificationView);

		if (Build.VERSION.SDK_INT >= 16) {
			notification.bigContentView = notificationView;
		}
		notification.contentView = notificationView;
		startForeground(10003, notification);
	}

	/**
	 * Wires the button to start PlayService and shows the notification_pause icon;
	 * showPausedNotification mirrors this with PauseService and notification_play.
	 * FLAG_UPDATE_CURRENT updates a matching PendingIntent instead of keeping a stale one.
	 */
	private void showPlayingNotification() {
		if (notificationView == null) {
			notificationView = new RemoteViews(getPackageName(), R.layout.notification_train_began);
		}
		Intent playIntent = new Intent(this, PlayService.class);
		PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.iv_notification_play, pendingPlayIntent);
		notificationView.setImageViewResource(R.id.iv_notification_play, R.drawable.notification_pause);
		showTrainNotification();
	}



	private void showPausedNotification() {
		if (notificationView == null) {
			notificationView = new RemoteViews(getPackageName(), R.layout.notification_train_began);
		}
		Intent pauseIntent = new Intent(this, PauseService.class);
		PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.iv_notification_play, pendingPlayIntent);
		notificationView.setImageViewResource(R.id.iv_notification_play, R.drawable.notification_play);
		showTrainNotification();
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed; each start posts
	 * the notification with the PauseService button.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		showPausedNotification();
		return START_STICKY;
	}

	public class ControlReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.log("BeganTraninSer.this", "onReceive==" + action);
			if ("com.mediaplayer.player".equals(action)) {
				LogUtils.log("BeganTraninSer.this", "player");
				showPausedNotification();
			} else if ("com.mediaplayer.pause".equals(action)) {
				LogUtils.log("BeganTraninSer.this", "pause");
				showPlayingNotification();
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				LogUtils.log("BeganTraninSer.this", "锁屏");
				CommonUtils commonUtils = new CommonUtils();
				commonUtils.acquireWakeLock(BeganTrainService.this);
				if (TrainPlayer.getInstance().isPlaying()) {
					Log.i("BeganTraninSer.this", "onReceive: ");
					showPausedNotification();
				} else {
					showPlayingNotification();
				}
			}
		}
	}

	public class LocalBinder extends Binder {
	}


}
