/*
 * Gives a Fragment the OnWorkerListener message API by forwarding each send and handle call to a
 * BaseWorkerClass. onCreate builds the worker with this fragment as listener and onDestroy quits
 * it. worker stays null until the fragment's onCreate, so no message may be sent earlier.
 */
package com.draratra.eshangle.view.activity.base;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.draratra.frame.base.BaseWorkerClass;

/**
 * Fragment基类，实现分发消息处理
 */
public abstract class BaseWorkerFragment extends Fragment implements BaseWorkerClass.OnWorkerListener {

	/**
	 * Null before onCreate; onDestroy quits it.
	 */
	public BaseWorkerClass worker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		worker = new BaseWorkerClass(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quit when the fragment is destroyed, matching the worker made in onCreate.
		worker.quit();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// BaseFragment's handleUiMessage calls super first, so the worker handles each UI message
		// before the dialog and login handling there.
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
}
