/*
 * Shows a screen whose title and body come from the launching intent: "title" goes into the
 * inherited tvTitle, and the layout id in "viewId" is inflated and handed to tipLayout.
 */
package com.draratra.eshangle.view.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.TipsLayout;

public class TipActivity extends BaseActivity implements OnClickListener {

	private TipsLayout tipLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_tip);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		// Without the extra, the id is 0, which names no layout, so the inflate below fails.
		int viewId = getIntent().getIntExtra("viewId", 0);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View cusView = inflater.inflate(viewId, null);
		
		tvTitle.setText(title);
		tipLayout.showCusView(cusView);
	}
}
