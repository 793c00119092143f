/*
 * Gives an AppCompatActivity the OnWorkerListener message API by forwarding each send and handle
 * call to a BaseWorkerClass. That worker is built in onCreate with this activity as listener and
 * quit in onDestroy. worker is null until onCreate runs, so no message may be sent before then.
 * Subclasses that override handleBackgroundMessage or handleUiMessage reach the worker's own
 * handling only by calling super.
 */
package com.draratra.eshangle.view.activity.base;

import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.frame.base.BaseWorkerClass;

/**
 * Activity基类，实现分发消息处理
 */
public abstract class BaseWorkerActivity extends AppCompatActivity implements BaseWorkerClass.OnWorkerListener {

	/**
	 * Public, so other code can reach the worker directly; it exists only from onCreate onward.
	 */
	public BaseWorkerClass worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		worker = new BaseWorkerClass(this);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		worker.handleBackgroundMessage(msg);
	}

	@Override
	public void sendBackgroundMessage(Message msg) {
		worker.sendBackgroundMessage(msg);
	}

	@Override
	public void sendBackgroundMessageDelayed(Message msg, long delayMillis) {
		worker.sendBackgroundMessageDelayed(msg, delayMillis);
	}

	@Override
	public void sendEmptyBackgroundMessage(int what) {
		worker.sendEmptyBackgroundMessage(what);
	}

	@Override
	public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
		worker.sendEmptyBackgroundMessageDelayed(what, delayMillis);
	}

	@Override
	public void handleUiMessage(Message msg) {
		worker.handleUiMessage(msg);
	}

	@Override
	public void sendUiMessage(Message msg) {
		worker.sendUiMessage(msg);
	}

	@Override
	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		worker.sendUiMessageDelayed(msg, delayMillis);
	}

	@Override
	public void sendEmptyUiMessage(int what) {
		worker.sendEmptyUiMessage(what);
	}

	@Override
	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		worker.sendEmptyUiMessageDelayed(what, delayMillis);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		worker.quit();
	}
}
