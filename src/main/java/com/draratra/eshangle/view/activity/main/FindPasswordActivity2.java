/*
 * Runs the second step of a password reset: it shows the chosen account as "label:account", takes
 * the SMS code and the new password typed twice, and sends request "001006". A daemon Timer posts
 * message 529 every second while isPause is false, and handleUiMessage counts time down from 60.
 * During the countdown it disables the resend label and shows the seconds; at zero it re-enables
 * the label and pauses the countdown. The countdown starts in initData and restarts after a
 * successful resend. A successful reset sets RESULT_OK, which FindPasswordActivity uses to close
 * itself.
 */
package com.draratra.eshangle.view.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.TimerTask;
import java.util.WeakHashMap;

public class FindPasswordActivity2 extends BaseActivity implements View.OnClickListener {
	private Button btnInject;
	private EditItem ediRePassword;
	private EditItem ediVerifyCode;
	private EditItem ediPassword;
	private EditItem ediAccount;

	private String account;
	private String phoneNo;
	private String userType;
	private TextView tvGetVerifyCode;
	/**
	 * Seconds left in the current countdown; it is set back to 60 when it reaches zero, ready for
	 * the next resend.
	 */
	private int time = 60;
	/**
	 * Read on the timer thread: the timer keeps running the whole time, and it posts ticks only
	 * while this is false.
	 */
	private boolean isPause = true;
	private java.util.Timer timer;
	/**
	 * Built by check() and sent by resetPassword(); it is only valid after check() has returned
	 * true.
	 */
	private WeakHashMap<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_find_password2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		btnInject = (Button) findViewById(R.id.btnInject);
		tvGetVerifyCode = (TextView) findViewById(R.id.tvGetVerifyCode);
		ediAccount = (EditItem) findViewById(R.id.ediAccount);
		ediRePassword = (EditItem) findViewById(R.id.ediRePassword);
		ediVerifyCode = (EditItem) findViewById(R.id.ediVerifyCode);
		ediPassword = (EditItem) findViewById(R.id.ediPassword);
	}

	@Override
	protected void initListener() {
		btnInject.setOnClickListener(this);
		tvGetVerifyCode.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("忘记密码");

		phoneNo = getIntent().getStringExtra("phoneNo");
		account = getIntent().getStringExtra("account");
		userType = getIntent().getStringExtra("userType");
		// For example, a user-type label and the account "abc" display as "label:abc".
		ediAccount.setValue(userType + ":" + account);

		ediRePassword.setAlwaysShowClear(true);
		ediVerifyCode.setAlwaysShowClear(true);

		ediPassword.setAlwaysShowClear(true);
		ediPassword.setEditInputTypePassword();
		ediRePassword.setEditInputTypePassword();

		isPause = false;
		// Timer(true) runs on a daemon thread; the first tick comes after 1 s and then one comes
		// every second.
		timer = new java.util.Timer(true);
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * Runs on the timer thread, so it touches no views and only posts message 529 for
	 * handleUiMessage to handle on the UI side.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			if (!isPause) {
				sendEmptyUiMessage(529);
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnInject) {
			// 重置密码
			resetPassword();
		} else if (v == tvGetVerifyCode) {
			// 再次获取重置密码的验证码
			getResetPasswordVerifyCode();
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 512:
			break;

		case 529:
			// Starting from 60, the first tick shows "59s", and the 60th tick brings time to 0,
			// which pauses the countdown and re-enables the label as resend.
			time--;
			if (time == 0) {
				time = 60;
				isPause = true;
				tvGetVerifyCode.setEnabled(true);
				tvGetVerifyCode.setText("重新发送");
			} else {
				tvGetVerifyCode.setEnabled(false);
				tvGetVerifyCode.setText(time + "s");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks, in order, the code, the password, the repeated password and that the two passwords
	 * match; the first failure shows a toast and returns false.
	 */
	private boolean check() {
		String pw = ediPassword.getText();
		String rpw = ediRePassword.getText();
		String vcode = ediVerifyCode.getText();
		if (StringUtil.isEmpty(vcode)) {
			ToastUtil.showToast("请输入验证码");
			return false;
		}
		if (StringUtil.isEmpty(pw)) {
			ToastUtil.showToast("请输入密码");
			return false;
		}
		if (StringUtil.isEmpty(rpw)) {
			ToastUtil.showToast("请再次输入密码");
			return false;
		}
		if (!rpw.equals(pw)) {
			ToastUtil.showToast("两次输入的密码密码不一样");
			return false;
		}
		// Side effect: the built params are stored in this.map, which resetPassword sends. The
		// account picked on the previous screen fills userName and the phone number fills mobi.
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("userName", account);
		map.put("userPwd", pw);
		map.put("mobi", phoneNo);
		map.put("verifyCode", vcode);
		this.map = RequestParamsManager.addParams(className, "001006", map);
		return true;
	}

	/**
	 * Resends request "001005" with only the stored phone number. On success it clears isPause to
	 * restart the countdown, which starts again at 60 because the previous countdown set time back
	 * to 60 when it ended.
	 */
	private void getResetPasswordVerifyCode() {
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("mobi", phoneNo);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001005", map), "001005", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String qCode, String dataJson) throws Exception {
						ToastUtil.showToast("验证码已经发送");
						isPause = false;
					}

					@Override
					public void onError(String qCode, String eMessage) throws Exception {
						ToastUtil.showToast(eMessage);
					}

					@Override
					public void onFailure() throws Exception {
					}
				});
	}

	/**
	 * check() both validates the fields and builds map, so it must run before the request. On
	 * success this screen returns RESULT_OK to the first step.
	 */
	private void resetPassword() {
		if (!check())
			return;
		RequestManager.reqAPI(this, map, "001006", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String qCode, String dataJson) throws Exception {
				ToastUtil.showToast("重置密码成功");
				setResult(RESULT_OK);
				finishToActivity();
			}

			@Override
			public void onError(String qCode, String eMessage) throws Exception {
				ToastUtil.showToast(eMessage);
			}

			@Override
			public void onFailure() throws Exception {
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Cancelling stops the timer thread, so no tick messages are posted after the activity
			// is gone.
			timer.cancel();
		}
		super.onDestroy();
	}
}
