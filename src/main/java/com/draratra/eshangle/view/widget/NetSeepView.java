/*
 * Displays upload or download throughput as text and refreshes it on a timer. start posts a
 * runnable that reschedules itself and samples the TrafficStats byte counters. The handler formats
 * each sample into seep and invalidates the view, and onDraw copies seep into the text. stop
 * removes the pending posts of that runnable.
 */
package com.draratra.eshangle.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class NetSeepView extends AppCompatTextView {

	private SpeedType type = SpeedType.UP;
	/**
	 * The baselines are captured when the view is constructed, so the first sample covers all
	 * bytes sent or received since then.
	 */
	private long total_tdata = TrafficStats.getTotalTxBytes();
	private long total_rdata = TrafficStats.getTotalRxBytes();
	/**
	 * count sets the period in seconds and is also the divisor that turns a byte difference into a
	 * per-second rate.
	 */
	private int count = 1;
	private String seep;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Integer division truncates the value. For example, 1,500,000 shows as "1Mb/s", 2048
			// as "2Kb/s", and exactly 1024 stays "1024b/s".
			if (msg.arg1 > (1024 * 1024)) {
				seep = (msg.arg1) / 1024 / 1024 + "Mb/s";
			} else if (msg.arg1 > 1024) {
				seep = msg.arg1 / 1024 + "Kb/s";
			} else {
				seep = msg.arg1 + "b/s";
			}

			invalidate();
		}
	};
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The next run is scheduled before sampling, which keeps the chain going. Each start
			// call begins another chain, and stop removes every pending post of this runnable.
			mHandler.postDelayed(NetSeepView.this.mRunnable, count * 1000);
			Message msg = mHandler.obtainMessage();
			msg.arg1 = getNetSpeed();
			mHandler.sendMessage(msg);
		}
	};

	public enum SpeedType {
		UP,
		DOWN
	}

	public NetSeepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		setTextColor(Color.WHITE);
		setTextSize(11);

	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setText(seep);
	}

	/**
	 * 获取当前网速
	 */
	private int getNetSpeed() {
		long data = 0;
		if (type == SpeedType.UP) {
			// Only the counter for the current type moves forward. After setType, the other
			// baseline is stale, so its first reading spans the whole time since it last advanced.
			data = TrafficStats.getTotalTxBytes() - total_tdata;
			total_tdata = TrafficStats.getTotalTxBytes();
		} else { // 下载
			data = TrafficStats.getTotalRxBytes() - total_rdata;
			total_rdata = TrafficStats.getTotalRxBytes();
		}

		return (int) (data / (count));
	}

	/**
	 * 开始刷新网速
	 */
	public void start() {
		mHandler.postDelayed(mRunnable, 0);
	}

	/**
	 * 开始刷新网速
	 * @param type 刷新上传网速或下载网速
	 */
	public void start(SpeedType type) {
		setType(type);
		mHandler.postDelayed(mRunnable, 0);
	}

	/**
	 * 停止刷新网速
	 */
	public void stop() {
		mHandler.removeCallbacks(mRunnable);
	}

	/**
	 *
	 * @param type 刷新上传网速或下载网速
	 */
	public void setType(SpeedType type) {
		this.type = type;
	}



}
