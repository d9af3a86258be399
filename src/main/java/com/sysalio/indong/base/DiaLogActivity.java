/*
 * Shows a screen that tells the user they must log in again, and it cannot be dismissed. Each time
 * it is created or re-delivered, it shows the "msg" extra or a default text, clears the stored
 * user preferences and logs out. The only way forward is the button, which replaces the whole task
 * with LoginActivity.
 */
package com.sysalio.indong.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.helper.UserPrefs;

public class DiaLogActivity extends Activity implements OnClickListener {
	private TextView loginButton;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView());
		initData();
		setListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is needed because initData reads getIntent(); without it, a
		// re-delivered dialog would show the previous "msg".
		setIntent(intent);
		initData();
		setListeners();
	}

	private void setListeners() {
		loginButton.setOnClickListener(this);
	}

	private void initData() {
		String message = getIntent().getStringExtra("msg");
		if (TextUtils.isEmpty(message)) {
			messageView.setText(getString(R.string.relogin));
		} else {
			messageView.setText(message);
		}
		// This runs on every display, so the session is cleared even when the activity is reused
		// through onNewIntent.
		UserPrefs.clearUserPrefs(this);
		UserPrefs.logout(getApplicationContext(), null, null);
	}

	private View createView() {
		View view = View.inflate(this, R.layout.dia_log_layout, null);
		loginButton = (TextView) view.findViewById(R.id.tv_base_dialog);
		messageView = (TextView) view.findViewById(R.id.tv_base_dialog_content);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_base_dialog){
			Intent intent = new Intent(this, LoginActivity.class);
			//清空当前任务栈中的所有Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Back is swallowed so the user cannot return to screens that still assume the cleared
	 * session.
	 */
	@Override
	public void onBackPressed() {
        //不执行任何操作
	}
}
